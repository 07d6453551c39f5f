/*
 * Shared map screen. onCreate inflates the map layout and takes its MapView and controller.
 * setupActivity then runs initSource, showLocations and setupOverlays in that order, with each
 * subclass supplying the two hooks and the title. showLocations turns the locations list into one
 * pin overlay and centres the map on the selected entry. finish goes through releaseResources,
 * which clears the overlays and nulls the shared fields before the activity closes.
 */
package tw.com.rallatia.mingtai.map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;
import java.util.Vector;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.RootChildMapActivity;
import tw.com.rallatia.mingtai.util.NavBarHelper;

/**
 * Map base view
 * @see android.app.Activity
 * @see RootChildMapActivity
 */

public abstract class BaseMapActivity extends RootChildMapActivity {

	protected MapView mapView;
	protected MapController mapController;
	protected Drawable marker;
	protected List<Overlay> overlays;
	protected MapPinOverlay markerOverlay;
	protected Vector<PlaceInfo> locations;
	protected int selectedIndex;

	/**
	 * initSource runs first so that subclasses can read the intent data that getTitleText needs
	 * inside showLocations.
	 */
	protected void setupActivity() {
		initSource();
		showLocations();
		setupOverlays();
	}

	protected void showLocations() {
		NavBarHelper.setCenterText(this, getTitleText());
		NavBarHelper.setLeftIcon(this, NavBarHelper.Icons.LeftIcon.Back);

		// Without this extra, locations keeps whatever value the field already holds, so a
		// subclass can fill it before calling this method.
		MapLocationList locList = (MapLocationList) (getIntent().getParcelableExtra("MAP_LOCATION_INFO"));
		if (locList != null)
			locations = locList.getLocations();

		selectedIndex = getIntent().getIntExtra("MAP_LOCATION_INDEX", -1);

		mapView.setBuiltInZoomControls(true);
		mapController.setZoom(16);


		PlaceInfo currItem;

		GeoPoint locPoint = null;

		if (locations != null) {
			overlays = mapView.getOverlays();
			// Clearing the overlay list means each call replaces every overlay, including any that
			// a subclass added earlier.
			overlays.clear();

			marker = getResources().getDrawable(R.drawable.im_map_marker);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());

			markerOverlay = new MapPinOverlay(mapView, marker);
			markerOverlay.setSelectedIndex(selectedIndex);
			markerOverlay.setInfoLayoutRes(marker.getIntrinsicHeight());

			for (int i = 0; i < locations.size(); ++i) {
				currItem = locations.get(i);
				locPoint = new GeoPoint(currItem.getLongitude(),
						currItem.getLatitude());

				// Each pin's title is name plus phone and its snippet is address plus note;
				// addItem receives the list index so that the selection matches
				// MAP_LOCATION_INDEX.
				String name = currItem.getName() + " " + currItem.getPhone();
				String address = currItem.getAddress() + " "
						+ currItem.getNote();

				OverlayItem item = new OverlayItem(locPoint, name, address);
				markerOverlay.addItem(i, item, currItem);
			}
			overlays.add(markerOverlay);
		}

		// The index comes from MAP_LOCATION_INDEX and defaults to -1, which leaves the map where
		// it is.
		if (selectedIndex >= 0) {
			currItem = locations.get(selectedIndex);
			locPoint = new GeoPoint(currItem.getLongitude(),
					currItem.getLatitude());
			mapController.animateTo(locPoint);

		}
	}

	protected void closeMap() {
		releaseResources();
		super.finish();

	}

	/**
	 * Nulls the map fields, so nothing may touch mapView or the overlays after finish.
	 */
	protected void releaseResources() {
		if (markerOverlay != null) {
			markerOverlay.clearItems();
			markerOverlay = null;
		}

		if (overlays != null) {
			overlays.clear();
			overlays = null;
		}

		if (locations != null) {

			locations = null;
		}

		if (mapView != null) {
			mapView.clearDisappearingChildren();
			mapView = null;
		}
	}

	protected abstract void initSource();

	protected abstract void setupOverlays();

	@Override
	protected void finalize() {

		super.finalize();
	}

	@Override
	public void finish() {

		closeMap();
	}

	protected abstract String getTitleText();

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_map_view);

		mapView = (MapView) findViewById(R.id.mt_mapview_mapview);
		mapController = mapView.getController();

		setupActivity();

	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.gc();
		super.onPause();
	}
}
