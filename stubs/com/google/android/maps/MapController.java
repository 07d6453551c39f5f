// Stands in for Google Maps Android API v1 (com.google.android.maps, not on Maven Central): moves and zooms its
// MapView.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Moves the centre there; with no tiles to show on the way, it moves at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** Returns the zoom level set, kept within the levels the map has. */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}
}
