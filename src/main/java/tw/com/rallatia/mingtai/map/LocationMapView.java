/*
 * Map screen for locations passed in the intent, titled by the LOCATION_TYPE extra, which
 * re-centres on the selected pin after repeated still taps.
 */
package tw.com.rallatia.mingtai.map;

import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;

import tw.com.rallatia.mingtai.R;

public class LocationMapView extends BaseMapActivity {
	public static enum LocationType {
		ELT_SERVICE, ELT_FIX
	}

	private LocationType locationType = null;

	private boolean tapPending = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_UP:
			// a tap without movement re-centers the map on the selected item
			if (!tapPending) {
				tapPending = true;
			} else if (tapPending && selectedIndex >= 0) {
				PlaceInfo selectedItem = locations.get(selectedIndex);

				GeoPoint point = new GeoPoint(selectedItem.getLongitude(),
						selectedItem.getLatitude());

				mapController.animateTo(point);

			}
			break;

		case MotionEvent.ACTION_MOVE:
			tapPending = false;
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void initSource() {
		// Must run before getTitleText, which switches on this value; setupActivity calls
		// initSource first.
		locationType = (LocationType) getIntent().getSerializableExtra(
				"LOCATION_TYPE");
	}

	@Override
	protected void setupOverlays() {
		mapView.setClickable(true);
	}

	@Override
	protected String getTitleText() {
		String title = null;
		switch (locationType) {
		case ELT_SERVICE:
			title = getString(R.string.service_location);
			break;
		case ELT_FIX:
			title = getString(R.string.fix_location);
			break;
		}
		return title;
	}
}
