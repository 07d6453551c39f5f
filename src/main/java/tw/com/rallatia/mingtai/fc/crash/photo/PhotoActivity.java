/*
 * imageUri and captureDate are the state its methods share. launchCamera fixes both before the
 * camera opens, and onSaveInstanceState and onCreate carry them across a recreation.
 * processCapturedImage then reads back the same file and stamps the same time. CameraHelper gets
 * onPhotoTaken after any processing attempt, and onPhotoCancelled otherwise.
 */
package tw.com.rallatia.mingtai.fc.crash.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import mma.security.component.diagnostics.Debuk;

/**
 * Opens the camera on first create, then resizes, rotates, stamps and recompresses the shot in
 * place before finishing.
 */
public class PhotoActivity extends Activity {
	private static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MingTai";
	private static final String photoDir = appDir + "/Photo";

	/**
	 * The file the camera writes into, which processCapturedImage later overwrites.
	 */
	private Uri imageUri;
	/**
	 * Set on the first getCaptureTime call, so the file name and the watermark show the same
	 * second.
	 */
	private Date captureDate;

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. A missing tag, any other value such as a
	 * mirrored one, or any exception gives 0, which the caller treats as no rotation.
	 */
	private int readExifRotation(Context context, Uri imageUri) {
		int rotate = 0;
		try {
			context.getContentResolver().notifyChange(imageUri, null);
			File imageFile = new File(imageUri.getPath());
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			}
		} catch (Exception e) {
			Debuk.WriteLine("" + e);
		}
		return rotate;
	}

	private Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		// For 90 or 270 the returned bitmap has its width and height swapped. The input bitmap is
		// not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private Bitmap loadScaledBitmap(String imagePath, int reqWidth, int reqHeight) {
		return BitmapLoader.loadFromPath(reqWidth, reqHeight, imagePath);
	}

	/**
	 * Creates the photo directory if needed. A failing createNewFile is ignored, so the returned
	 * File may not exist yet.
	 */
	private File createOutputFile(String fileName) {
		new File(photoDir).mkdirs();
		File outputFile = new File(photoDir, fileName);
		try {
			outputFile.createNewFile();
		} catch (IOException e) {
			// Do nothing.
		}
		return outputFile;
	}

	private void launchCamera() {
		String fileName = createFileName();
		imageUri = Uri.fromFile(createOutputFile(fileName));
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes its image to this file, so the result Intent is
		// never read. Request code 0 is the case onActivityResult handles.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 0);
	}

	/**
	 * Encodes at JPEG quality 75 in memory, replaces the file's contents, and recycles the bitmap
	 * it was given.
	 */
	private void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		FileOutputStream fileOutputStream = new FileOutputStream(filePath);
		fileOutputStream.write(byteArray);
		fileOutputStream.close();
		byteArrayOutputStream.flush();
		byteArrayOutputStream.close();
		bitmap.recycle();
		System.gc();
	}

	/**
	 * Returns a new ARGB_8888 copy with captionText in red 20px text and recycles the input. The
	 * text sits 10px in from the bottom-right corner: for a 640x480 image with bounds right 180
	 * and bottom 4, it is drawn at x 450, baseline 466.
	 */
	private Bitmap drawWatermark(Bitmap bitmap, String captionText) {
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setColor(Color.RED);
		paint.setTextSize(20);
		Rect bounds = new Rect();
		paint.getTextBounds(captionText, 0, captionText.length(), bounds);
		Canvas canvas = new Canvas();
		Bitmap workingBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(workingBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		int right = bounds.right;
		int bottom = bounds.bottom;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		canvas.drawText(captionText, width - right - 10, height - bottom - 10, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		bitmap.recycle();
		System.gc();
		return workingBitmap;
	}

	private void processCapturedImage() throws IOException {
		final int reqWidth = 640;
		final int reqHeight = 480;
		String imagePath = imageUri.getPath();

		// Need to do these:
		// 1.resize image to proper size
		// 2.rotate the image when needed
		// 3.compress image by jpeg format
		Bitmap bitmap = loadScaledBitmap(imagePath, reqWidth, reqHeight);
		// Rotation is read from the original file and applied after downsampling but before
		// stamping. This keeps the work on the small bitmap and puts the text in the corner of the
		// upright image.
		int orientation = readExifRotation(this, imageUri);
		if (0 != orientation) {
			bitmap = rotateBitmap(orientation, bitmap);
		}
		String captionText = getWatermarkText();
		bitmap = drawWatermark(bitmap, captionText);
		saveBitmap(bitmap, imagePath);
		bitmap.recycle();
		System.gc();
	}

	private String getWatermarkText() {
		Date captureTime = getCaptureTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return dateFormat.format(captureTime);
	}

	private String createFileName() {
		Date captureTime = getCaptureTime();
		// Produces names of the form MT-yyyy-MM-dd-HH-mm-ss.jpg. If a file with that name already
		// exists, createOutputFile reuses it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return "MT-" + dateFormat.format(captureTime) + ".jpg";
	}

	private Date getCaptureTime() {
		if (null == captureDate) {
			captureDate = GregorianCalendar.getInstance().getTime();
		}
		return captureDate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// onPhotoTaken receives imageUri even when processing threw, so the file may still
			// hold the camera's unprocessed output.
			if (RESULT_OK == resultCode) {
				try {
					processCapturedImage();
				} catch (Exception e) {
					Debuk.WriteLine("" + e);
				}
				CameraHelper.onPhotoTaken(imageUri);
			} else {
				CameraHelper.onPhotoCancelled();
			}
			// Finish this activity on result return, whether or not the capture succeeded.
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
		outState.putSerializable("captureDate", captureDate);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated while the camera is open: its shot comes back to the same file.
		if (savedInstanceState == null) {
			launchCamera();
		} else {
			imageUri = savedInstanceState.getParcelable("imageUri");
			captureDate = (Date) savedInstanceState.getSerializable("captureDate");
		}
	}
}
