package tw.com.rallatia.mingtai.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix for Robolectric 4.18.1 on SDK 35: LocalActivityManager.startActivity asks whether the intent
 * is an SDK-sandbox activity intent, and that call fails on this host. An app's own intent never is one,
 * which is the platform's answer on a device.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
