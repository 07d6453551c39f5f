/*
 * Holds static state shared by GalleryActivity and its callers. startGallery clears launched
 * before opening the activity, the activity sets it while the picker is open and clears it on
 * return, and setPickedUri holds the saved file until clearPickedUri resets it.
 */
package tw.com.rallatia.mingtai.fc.crash.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drateto.android.phone.app.tab.AnimatorRoot;

public class GalleryState {
	public static boolean launched = false;

	private static Uri pickedUri;
	private static int resultCode;

	public static Uri getPickedUri() {
		return pickedUri;
	}

	public static void setResultCode(int resultCode) {
		GalleryState.resultCode = resultCode;
	}

	public static void startGallery(Context context) {
		launched = false;
		Intent intent = new Intent(context, GalleryActivity.class);
		intent.putExtra(AnimatorRoot.TAG_START_BY_CONTROL, false);
		context.startActivity(intent);
	}

	public static void setPickedUri(Uri uri) {
		pickedUri = uri;
	}

	public static void clearPickedUri() {
		if (null != pickedUri) {
			pickedUri = null;
		}
	}
}
