// Stands in for Google Maps Android API v1 (com.google.android.maps, not on Maven Central): turns points into the
// MapView's pixels and back, for the view's current centre, zoom and size.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
