/*
 * Shows the device's position and the repair strongholds near it. initSource picks an enabled
 * location provider and tries its last known fix; if there is none, onResume listens on that
 * provider until a fix arrives. The first fix becomes currentItem, centres the map and starts a
 * NearbyStrongholdParser. When that parse posts, its items are pinned, the my-location overlay is
 * added, and continuous network and GPS listeners start refining lastLocation.
 */
package tw.com.rallatia.mingtai.map;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MyLocationOverlay;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.common.BaseParseNetXML;
import tw.com.rallatia.mingtai.fc.service.stronghold.NearbyStrongholdParser;
import tw.com.rallatia.mingtai.util.CoordinateUtil;
import tw.com.rallatia.mingtai.util.NavBarHelper;

/**
 * 目前位置
 */
public class CurLocationMapView extends BaseMapActivity {
	private MyLocationOverlay locationOverlay = null;
	private LocationManager locationManager = null;

	private NearbyStrongholdParser nearbyParser = null;
	private String bestProvider = null;

	private Location lastLocation = null;
	/**
	 * Stays null until the first usable fix; onLocationFound and onResume both test it so that the
	 * first-fix steps run once.
	 */
	private PlaceInfo currentItem = null;

	private FirstFixListener firstFixListener = new FirstFixListener();
	private LocationUpdateListener gpsListener = new LocationUpdateListener();
	private LocationUpdateListener networkListener = new LocationUpdateListener();

	private class FirstFixListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (currentItem == null) {
				onLocationFound(location);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	private void onLocationFound(Location location) {
		// Proceeds only for a non-null location when no fix has been taken yet, so a null
		// last-known location from pickBestProvider is simply ignored.
		if (!(location == null || currentItem != null)) {

			String longitude = String.valueOf(CoordinateUtil
					.toCoordinate(location.getLongitude()));
			String latitude = String.valueOf(CoordinateUtil.toCoordinate(location
					.getLatitude()));

			currentItem = new PlaceInfo("", "", "", "",
					longitude, latitude);

			// After the first fix this listener is no longer needed; onResume registers it only
			// while there is none.
			locationManager.removeUpdates(firstFixListener);

			GeoPoint point = new GeoPoint(currentItem.getLongitude(),
					currentItem.getLatitude());
			mapController.setCenter(point);

			// The query uses the raw degrees from the Location, while currentItem holds the
			// CoordinateUtil-converted values used for the map centre.
			nearbyParser = new NearbyStrongholdParser(this, "repair");
			nearbyParser.setLocation(location.getLongitude(),
					location.getLatitude());

			nearbyParser
					.setOnPostListener(new BaseParseNetXML.OnPostListener() {
						@Override
						public void onTaskPost() {
							// showLocations keeps this list unless the intent carries
							// MAP_LOCATION_INFO.
							locations = nearbyParser.getItems();
							selectedIndex = -1;

							if (locations != null && !locations.isEmpty()) {
								showLocations();
							} else {

								Toast.makeText(CurLocationMapView.this,
										"目前位置2km內，並無其他據點。",
										Toast.LENGTH_LONG).show();
							}
							// Runs after showLocations because that method clears the map's
							// overlays; in the other order, the my-location overlay would be
							// removed.
							setupOverlays();

							startLocationUpdates();

						}

					});

			nearbyParser.startParse();
		}
	}

	private boolean stringEquals(String A, String B) {
		return (A == null) ? (B == null) : A.equals(B);
	}

	private void checkLocationProviders() {
		if (locationManager != null) {
			boolean gpsEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// GPS counts on its own, while the network route also needs an active connection,
			// which isNetworkConnected checks.
			if (gpsEnabled || isNetworkConnected()) {
				pickBestProvider();
			} else {
				Toast.makeText(this,
						"無可用的定位裝置，請確認GPS/3G網路/WiFi已啟動。", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	private boolean isNetworkConnected() {
		boolean connected = false;
		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			ConnectivityManager connMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if (connMan != null) {
				NetworkInfo netInfo = connMan.getActiveNetworkInfo();
				connected = netInfo != null ? netInfo.isConnected() : false;
			}
		}
		return connected;
	}

	private void startLocationUpdates() {
		if (locationManager != null) {
			// Network updates come every 3 s and GPS updates every 5 s, each after a move of at
			// least 1 m; onPause removes both.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 3000, 1, networkListener);
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 5000, 1, gpsListener);
		}
	}

	private void pickBestProvider() {
		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		// Prefers coarse accuracy when the network provider is on and fine accuracy when only GPS
		// is on; getBestProvider with true then returns only an enabled provider.
		if (locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		} else if (locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
		}

		bestProvider = locationManager.getBestProvider(criteria, true);
		// getLastKnownLocation may return null, in which case onLocationFound does nothing and the
		// onResume listener waits for a fix.
		onLocationFound(locationManager.getLastKnownLocation(bestProvider));
	}

	@Override
	protected void setupActivity() {
		NavBarHelper.setCenterText(this, getTitleText());
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

		initSource();
	}

	/**
	 * Example: a fix 40 s newer wins outright. A fix 10 s newer whose accuracy radius is 50 m
	 * against 30 m (delta 20) wins only if both come from the same provider. A delta above 200 m
	 * loses unless the fix is over 30 s newer. With no current best, the new fix wins.
	 */
	protected boolean isBetterLocation(Location location,
			Location currentBestLocation) {
		boolean change = true;
		if (currentBestLocation != null) {
			long timeDelta = location.getTime() - currentBestLocation.getTime();

			final int THIRTY_SECONDS = 1000 * 30;
			boolean isSignificantlyNewer = timeDelta > THIRTY_SECONDS;
			boolean isSignificantlyOlder = timeDelta < -THIRTY_SECONDS;
			boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				change = true;
			} else if (isSignificantlyOlder) {
				change = false;
			} else {

				// Larger accuracy values mean worse radii, and the int cast drops fractions, so a
				// 0.5 m difference counts as equal.
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
						.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				boolean isFromSameProvider = stringEquals(
						location.getProvider(), currentBestLocation
								.getProvider());

				if (isMoreAccurate) {
					change = true;
				} else if (isNewer && !isLessAccurate) {
					change = true;
				} else if (isNewer && !isSignificantlyLessAccurate
						&& isFromSameProvider) {
					change = true;
				} else {
					change = false;
				}
			}
		}

		return change;
	}

	@Override
	protected void initSource() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		checkLocationProviders();
	}

	@Override
	protected void setupOverlays() {
		// enableMyLocation starts the overlay's own tracking; onPause disables it and onResume
		// turns it back on.
		locationOverlay = new MyLocationOverlay(this, mapView);
		locationOverlay.enableMyLocation();
		mapView.getOverlays().add(locationOverlay);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.fix_location);
	}

	/**
	 * Stops both continuous listeners and firstFixListener; onResume re-registers only
	 * firstFixListener, while there is no fix yet.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(networkListener);
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(firstFixListener);
		}
		if (locationOverlay != null) {
			locationOverlay.disableMyLocation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Until the first fix sets currentItem (also when no last-known location was cached),
		// firstFixListener waits for it, updated every 1 s.
		if (currentItem == null && bestProvider != null) {
			// locationManager is non-null here, because bestProvider is only set by
			// pickBestProvider, which needs it.
			locationManager.requestLocationUpdates(bestProvider, 1000, 1,
					firstFixListener);
		}
		// Runs only once setupOverlays has created the overlay.
		if (locationOverlay != null && !locationOverlay.isMyLocationEnabled()) {
			locationOverlay.enableMyLocation();
		}
	}

	private class LocationUpdateListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// A fix that reports an accuracy radius above 1000 m unregisters only the listener
			// that received it, so that provider stops updating.
			if (locationManager != null
					&& location.getAccuracy() > 1000.0f
					&& location.hasAccuracy()) {
				locationManager.removeUpdates(this);
			} else {
				// 判斷最新的座標是否較佳
				if (lastLocation != null) {
					if (CurLocationMapView.this.isBetterLocation(location,
							lastLocation)) {
						lastLocation = location;
					}
				} else {
					// Only the first accepted fix moves the map; later, better fixes only replace
					// lastLocation.
					lastLocation = location;
					GeoPoint p = new GeoPoint(
							(int) (location.getLatitude() * 1E6),
							(int) (location.getLongitude() * 1E6));

					mapController.animateTo(p);

				}
			}

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}

}
