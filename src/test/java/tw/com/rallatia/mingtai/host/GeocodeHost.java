package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import geocode.GeocodeServer;

/** The device's position and the reverse geocoding replacement (maps.googleapis.com → 127.0.0.2:80). */
public final class GeocodeHost {

	private GeocodeHost() {
	}

	public static GeocodeServer start() throws Exception {
		GeocodeServer server = new GeocodeServer();
		server.start("127.0.0.2", 80);
		return server;
	}

	/** GPS on, with this last fix (the system's location state, see ShadowSystemLocation). */
	public static Location fix(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		return location;
	}
}
