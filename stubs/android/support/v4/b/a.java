// Stands in for android.support.v4.content.ContextCompat under its ProGuard-shrunk name (no library ships this
// name). Hands on to the real class (support-compat).
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a {

	/** ContextCompat.checkSelfPermission. */
	public static int a(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
