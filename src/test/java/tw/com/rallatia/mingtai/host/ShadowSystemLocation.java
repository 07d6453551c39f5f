package tw.com.rallatia.mingtai.host;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host fix for Robolectric 4.18.1: on a device the location state (enabled providers, last fixes) belongs
 * to the system and every context sees the same; Robolectric keeps it in each LocationManager, and each
 * activity context makes its own. Every context gets the application's LocationManager here.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowSystemLocation extends ShadowContextImpl {

	@RealObject
	private Context self;

	@Implementation
	@Override
	protected Object getSystemService(String name) {
		Application app = RuntimeEnvironment.getApplication();
		if (Context.LOCATION_SERVICE.equals(name) && app != null && app.getBaseContext() != null && self != app.getBaseContext())
			return app.getSystemService(name);
		return super.getSystemService(name);
	}
}
