// Stands in for Google Maps Android API v1 (com.google.android.maps, not on Maven Central): shows the device's
// position, taken from the platform LocationManager (GPS and network providers), as a dot while it is enabled.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final MapView mapView;
	private final LocationManager locationManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location fix;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		paint.setColor(0xFF2A7FFF);
	}

	/**
	 * Listens to each enabled provider, starting from its last known fix. False when no provider can be used
	 * (none enabled, or no location permission).
	 */
	public synchronized boolean enableMyLocation() {
		for (String provider : PROVIDERS) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
					enabled = true;
					onLocationChanged(locationManager.getLastKnownLocation(provider));
				}
			} catch (SecurityException e) {
				// without the permission this provider stays unused
			}
		}
		return enabled;
	}

	public synchronized void disableMyLocation() {
		locationManager.removeUpdates(this);
		enabled = false;
		mapView.invalidate();
	}

	public synchronized boolean isMyLocationEnabled() {
		return enabled;
	}

	/** Keeps the newest fix. */
	@Override
	public void onLocationChanged(Location location) {
		if (location != null && (fix == null || location.getTime() >= fix.getTime())) {
			fix = location;
			mapView.invalidate();
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || !enabled || fix == null)
			return;
		Point p = mapView.getProjection().toPixels(
				new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6)), null);
		canvas.drawCircle(p.x, p.y, 8 * mapView.getResources().getDisplayMetrics().density, paint);
	}
}
