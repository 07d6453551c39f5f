/*
 * Exercises the repair-shop pages reached from the home grid's FixIndex page against a CmsHost
 * server that each test starts and keeps in the inherited cms field. FixIndex rows 0, 1 and 2 lead
 * to the near-me map, the city picker and the full list; list rows open a single-shop map. The
 * near-me tests stage a GPS fix with deviceAt, grant fine location through Tabs.allow, and then
 * use Host.await to wait for the MapPinOverlay or the toast that appears once the shop data has
 * arrived. Every wait polls, because the lists and pins are filled after asynchronous fetches.
 */
package tw.com.rallatia.mingtai.fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.fix.FixLocationList;
import tw.com.rallatia.mingtai.fc.fix.FixSpecifiedQuery;
import tw.com.rallatia.mingtai.fc.more.FixIndex;
import tw.com.rallatia.mingtai.host.CmsHost;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.CmsCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.map.CurLocationMapView;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.map.MapPinOverlay;
import tw.com.rallatia.mingtai.tab.TabParent;

/** Repair shops: from the home grid's repair cell (FixIndex): all, by city, near me; map and call. */
@RunWith(HostRunner.class)
public class FixTest extends CmsCase {

	/**
	 * Position of the repair cell in the home grid.
	 */
	private static final int HOME_FIX = 6;

	@Test
	public void allRepairShopsListAndOneOpensOnTheRepairMap() throws Exception {
		cms = CmsHost.start();
		TabParent tabs = Tabs.open(HOME_FIX);
		// Row 2 of FixIndex opens the list of every shop.
		Tabs.tapRow(Tabs.<FixIndex>page(tabs), 2);
		final FixLocationList list = Tabs.page(tabs);
		// The list fills after the server answers, so the test waits for all six rows before
		// reading any of them.
		Host.await(() -> Tabs.rowCount(list) == 6);
		assertEquals("大安汽車修護廠", Tabs.rowText(list, 1, R.id.view_index_chind_list_item_name_textview));

		Tabs.tapRow(list, 1);
		LocationMapView map = Tabs.page(tabs);
		assertEquals(map.getString(R.string.fix_location), Tabs.title(map));
		assertEquals("106 台北市大安區信義路四段200號", Tabs.text(map, R.id.balloon_item_address));
	}

	@Test
	public void aCityPickedFromThePickerListsItsRepairShops() throws Exception {
		cms = CmsHost.start();
		TabParent tabs = Tabs.open(HOME_FIX);
		// Row 1 opens the city query page, which shows its city picker straight away.
		Tabs.tapRow(Tabs.<FixIndex>page(tabs), 1);
		final FixSpecifiedQuery query = Tabs.page(tabs);
		AlertDialog picker = Tabs.picker();
		assertEquals(4, picker.getListView().getCount()); // 台南市 and 花蓮縣 have no repair shop

		Tabs.pick(picker, 0);
		Host.await(() -> Tabs.rowCount(query) == 4);
		// The title is the picked city's name followed by the fix_location string.
		assertEquals("台北市" + query.getString(R.string.fix_location), Tabs.title(query));
		assertEquals("內湖汽車保修廠", Tabs.rowText(query, 3, R.id.view_index_chind_list_item_name_textview));
	}

	@Test
	public void nearMePinsTheShopsWithin2kmAndTheSelectedPinCallsAfterThePermission() throws Exception {
		cms = CmsHost.start();
		deviceAt(121.5645, 25.0340); // Taipei, Xinyi
		TabParent tabs = Tabs.open(HOME_FIX);
		FixIndex index = Tabs.page(tabs);
		// Row 0 is near me; it needs fine location, which is requested through the tab host.
		Tabs.tapRow(index, 0);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, Tabs.allow(tabs, index.getParent()));
		final CurLocationMapView map = Tabs.page(tabs);
		final MapView mapView = (MapView) map.findViewById(R.id.mt_mapview_mapview);
		// The overlay is added only after the fix and the shop list are both in; returning null
		// while the overlays are empty keeps Host.await polling.
		MapPinOverlay pins = Host.await(() -> mapView.getOverlays().isEmpty() ? null : (MapPinOverlay) mapView.getOverlays().get(0));
		assertEquals(3, pins.size()); // 內湖 (6 km) and the other cities' shops are farther

		GeoPoint daan = new GeoPoint(25033000, 121552000);
		// The first tap on a pin selects it and fills the balloon; the name ends with a trailing
		// space, as on the service map.
		Tabs.tapPin(mapView, daan);
		assertEquals("大安汽車修護廠 ", Tabs.text(map, R.id.balloon_item_name));

		// Clearing the recorded starts lets the null checks below see only intents caused by the
		// second tap.
		Tabs.forgetStarts();
		// A tap on the already selected pin asks to dial; the call starts only after both OK and
		// the permission grant, and it starts exactly once.
		Tabs.tapPin(mapView, daan);
		assertEquals("確定撥出: 大安汽車修護廠 02-2700-5678", Tabs.message(Tabs.dialog()));
		Tabs.ok(Tabs.dialog());
		assertNull(Tabs.started()); // nothing is dialled before the answer
		assertEquals(Manifest.permission.CALL_PHONE, Tabs.allow(tabs, map.getParent()));
		Intent call = Tabs.started();
		assertEquals("tel:02-2700-5678", call.getDataString());
		assertNull(Tabs.started());

		// another tab and back, then away again: the map no longer asks for fixes
		Tabs.tapTab(tabs, 2);
		// Going from tab 2 to tab 4 and back to tab 2 leaves the map page, and once it is left no
		// location listener may stay registered.
		Tabs.tapTab(tabs, 4);
		Tabs.tapTab(tabs, 2);
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void nearMeWithoutAKnownFixPinsTheShopsWhenTheFirstFixComes() throws Exception {
		cms = CmsHost.start();
		Location fix = deviceAt(121.5645, 25.0340);
		// Removing the last known fix makes the map wait for a live update instead of pinning at
		// once.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		TabParent tabs = Tabs.open(HOME_FIX);
		FixIndex index = Tabs.page(tabs);
		Tabs.tapRow(index, 0);
		Tabs.allow(tabs, index.getParent());
		final MapView mapView = (MapView) Tabs.page(tabs).findViewById(R.id.mt_mapview_mapview);
		// simulateLocation reaches only listeners that are already registered, so this proves the
		// map registers for updates after the permission grant.
		shadowOf(locationManager()).simulateLocation(fix);
		assertEquals(3, Host.await(() -> mapView.getOverlays().isEmpty() ? null : (MapPinOverlay) mapView.getOverlays().get(0)).size());
	}

	@Test
	public void nearMeWithNoShopWithin2kmSaysSo() throws Exception {
		cms = CmsHost.start();
		deviceAt(121.6014, 23.9769); // Hualien
		TabParent tabs = Tabs.open(HOME_FIX);
		FixIndex index = Tabs.page(tabs);
		Tabs.tapRow(index, 0);
		Tabs.allow(tabs, index.getParent());
		// The toast appears after the shop data arrives, so its text is awaited rather than read
		// at once.
		assertEquals("目前位置2km內，並無其他據點。", Host.await(() -> ShadowToast.getTextOfLatestToast()));
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The device's last fix, from GPS. */
	private static Location deviceAt(double longitude, double latitude) {
		LocationManager lm = locationManager();
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		return fix;
	}
}
