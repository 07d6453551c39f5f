package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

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

	/**
	 * GPS on, with this last fix, as the platform LocationManager of the page reports it (on this host each
	 * Context has its own LocationManager, so the fix is given to the page that asks).
	 */
	public static Location fix(Context page, double latitude, double longitude) {
		LocationManager lm = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		return location;
	}
}
