// Stands in for Google Maps Android API v1 (com.google.android.maps, not on Maven Central): a layer drawn over the
// map. MapView draws each one (shadow pass first) and offers it taps, topmost first.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Returns true when the tap is used up. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
