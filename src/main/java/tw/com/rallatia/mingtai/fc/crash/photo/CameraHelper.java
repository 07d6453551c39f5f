package tw.com.rallatia.mingtai.fc.crash.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drateto.android.phone.app.tab.AnimatorRoot;

/**
 * Static state shared between PhotoActivity and its callers.
 */
public class CameraHelper {

	private static Uri capturedUri;

	public static boolean isCameraAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/**
	 * Clears the last shot and starts PhotoActivity outside the tab stack.
	 */
	public static void startCamera(Context context) {
		capturedUri = null;
		Intent intent = new Intent(context, PhotoActivity.class);
		intent.putExtra(AnimatorRoot.TAG_START_BY_CONTROL, false);
		context.startActivity(intent);
	}

	/**
	 * Null until a shot is stored, and again after a cancel or clearCapturedUri.
	 */
	public static Uri getCapturedUri() {
		return capturedUri;
	}

	public static void clearCapturedUri() {
		capturedUri = null;
	}

	public static void onPhotoTaken(Uri uri) {
		capturedUri = uri;
	}

	public static void onPhotoCancelled() {
		capturedUri = null;
	}
}
