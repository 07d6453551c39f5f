// Stands in for android.support.v4.app.ActivityCompat under its ProGuard-shrunk name (the code calls the support
// library as it was renamed in a shrunk build; no library ships this name). Hands on to the real class (support-compat).
package android.support.v4.a;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class a {

	/** ActivityCompat.finishAffinity: closes this task's activities (the "quit" buttons). */
	public static void a(Activity activity) {
		ActivityCompat.finishAffinity(activity);
	}

	/** ActivityCompat.requestPermissions. */
	public static void a(Activity activity, String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
