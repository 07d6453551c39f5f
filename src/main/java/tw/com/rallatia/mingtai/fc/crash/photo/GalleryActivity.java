/*
 * Opens the image picker on creation, saves the chosen image as a downsampled JPEG under the photo
 * directory, and records that path in GalleryState. The static launched flag is set before
 * picking, which lets onRestart close this activity once the picker returns.
 */
package tw.com.rallatia.mingtai.fc.crash.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;

import mma.security.component.diagnostics.Debuk;

public class GalleryActivity extends Activity {
	private void launchGallery() {
		GalleryState.launched = true;
		Intent pickIntent = new Intent(Intent.ACTION_PICK);
		pickIntent.setData(Uri.parse("content://media/internal/images/media"));
		// Request code 1012 is the code onActivityResult matches.
		startActivityForResult(pickIntent, 1012);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1012:
			if (Activity.RESULT_OK == resultCode) {
				GalleryState.setResultCode(resultCode);
				// The picked content Uri is mapped to a file path before decoding. The output file
				// is named by the current time in milliseconds.
				Uri resolvedPath = PhotoUtils.resolveFilePath(data.getData(), this);
				long timeSuffix = System.currentTimeMillis();
				Uri outputPath = Uri.parse(PhotoUtils.getPhotoDirectory() + timeSuffix + ".png");
				try {
					Bitmap bitmap = BitmapLoader.loadFromUri(640, 480, resolvedPath);
					byte[] bytes = PhotoUtils.compressToJpeg(bitmap, 75);
					// Store output file.
					PhotoUtils.writeBytesToFile(bytes, outputPath.getPath());
				} catch (IOException e) {
					Debuk.WriteLine("" + e);
				}
				// This runs even when decoding or writing throws, because the catch only logs.
				GalleryState.setPickedUri(outputPath);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchGallery();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (GalleryState.launched) {
			// Returning from the gallery: close this activity.
			GalleryState.launched = false;
			finish();
		}
	}
}
