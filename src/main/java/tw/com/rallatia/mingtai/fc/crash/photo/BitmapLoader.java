/*
 * Decodes a bitmap at reduced resolution from a resource, a Uri or a file path. Each public loader
 * wraps its input in a BitmapSource and passes it to one shared routine that reads the size, picks
 * a sample factor and decodes again.
 */
package tw.com.rallatia.mingtai.fc.crash.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import tw.com.rallatia.mingtai.fc.crash.photo.bitmap.BitmapSource;
import tw.com.rallatia.mingtai.fc.crash.photo.bitmap.FileBitmapSource;
import tw.com.rallatia.mingtai.fc.crash.photo.bitmap.ResourceBitmapSource;
import tw.com.rallatia.mingtai.fc.crash.photo.bitmap.UriBitmapSource;

public class BitmapLoader {
	public static Bitmap loadFromResource(int reqWidth, int reqHeight, Context context, int resId) {
		return decodeSampled(reqWidth, reqHeight, new ResourceBitmapSource(context, resId));
	};

	public static Bitmap loadFromUri(int reqWidth, int reqHeight, Uri uri) {
		return decodeSampled(reqWidth, reqHeight, new UriBitmapSource(uri));
	}

	public static Bitmap loadFromPath(int reqWidth, int reqHeight, String filePath) {
		return decodeSampled(reqWidth, reqHeight, new FileBitmapSource(filePath));
	}

	/**
	 * Decodes the same source twice. While inJustDecodeBounds is set, BitmapFactory fills only
	 * outWidth and outHeight. Example: a 2560x1920 image with 640x480 requested gives
	 * max(round(4.0), round(4.0)) = 4.
	 */
	private static Bitmap decodeSampled(int reqWidth, int reqHeight, BitmapSource bitmapSource) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmapSource.decode(options);

		final float width = options.outWidth;
		final float height = options.outHeight;
		int sample = 1;
		// Sampling applies only when a requested side exceeds 1 and the source is wider than
		// reqWidth. Otherwise sample stays 1 and the full-size image is decoded.
		if (1 < reqWidth || 1 < reqHeight) {
			if (width > reqWidth) {
				sample = Math.max(Math.round(width / reqWidth), Math.round(height / reqHeight));
			}
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return bitmapSource.decode(options);
	}
}
