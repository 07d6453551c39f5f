/*
 * Static helpers for the gallery path: mapping a media content Uri to its file path, building the
 * photo directory, JPEG encoding, writing bytes to external storage, and Base64 encoding.
 */
package tw.com.rallatia.mingtai.fc.crash.photo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
	/**
	 * Reads the DATA column from the first row and returns it as a Uri without a scheme, so
	 * getPath yields the plain file path.
	 */
	public static Uri resolveFilePath(Uri data, Context context) {
		String[] colData = { MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(data, colData, null, null, null);
		int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		String filePath = cursor.getString(columnIndex);
		cursor.close();
		return Uri.parse(filePath);
	}

	public static String getPhotoDirectory() {
		// Ends in a slash so callers can append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Mingtai/Photo/";
	}

	public static String encodeBase64(byte[] bytes) {
		// DEFAULT inserts line breaks into the output.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Throws IOException unless external storage is mounted and the parent directory exists or can
	 * be made. The file is opened in append mode, so the bytes go after any existing content. The
	 * given path is returned.
	 */
	public static String writeBytesToFile(byte[] bytes, String uri) throws IOException {
		String storage = Environment.getExternalStorageState();
		if (!storage.equals(Environment.MEDIA_MOUNTED)) {
			throw new IOException("SD Card is not mounted.  It is " + storage + ".");
		}
		File directory = new File(uri).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Path to file could not be created.");
		}
		FileOutputStream fileOutputStream = new FileOutputStream(uri, true);
		fileOutputStream.write(bytes);
		fileOutputStream.close();
		return uri;
	};

	public static byte[] compressToJpeg(Bitmap bitmap, int quality) {
		// A null bitmap gives null, not an empty array.
		byte[] result = null;
		if (null != bitmap) {
			ByteArrayOutputStream binaryOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, binaryOutputStream);
			result = binaryOutputStream.toByteArray();
		}
		return result;
	}
}
