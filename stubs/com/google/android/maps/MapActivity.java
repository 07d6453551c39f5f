// Stands in for Google Maps Android API v1 (com.google.android.maps, the "Google APIs" SDK add-on's maps.jar; not
// on Maven Central): the base class of the app's map screens. A MapView works in any Activity here.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the screen shows a route (the real service's terms ask for it). */
	protected abstract boolean isRouteDisplayed();
}
