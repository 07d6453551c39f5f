/*
 * Follows the service-location pages from ServiceIndex against a CmsHost server: the paged list of
 * all places, the city picker and its results, the single-place map and its call. Lists show five
 * places a page, and a sixth "more" row appears only while further places remain. Several tests
 * copy the server data to a temporary folder and rewrite strongholds.txt, either before opening a
 * page or while the picker is open; they rely on the server reading that file when each request
 * arrives.
 */
package tw.com.rallatia.mingtai.fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.maps.MapView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.ServiceIndex;
import tw.com.rallatia.mingtai.fc.service.LocationList;
import tw.com.rallatia.mingtai.fc.service.SpecifiedQuery;
import tw.com.rallatia.mingtai.host.CmsHost;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.CmsCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.map.LocationMapView;
import tw.com.rallatia.mingtai.map.MapPinOverlay;
import tw.com.rallatia.mingtai.tab.TabParent;

/** Service locations: from the home grid's service cell (ServiceIndex), through the lists to the map and the call. */
@RunWith(HostRunner.class)
public class ServiceTest extends CmsCase {

	/**
	 * Position of the service cell in the home grid.
	 */
	private static final int HOME_SERVICE = 5;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void allLocationsPageWithMoreAndAPlaceOnTheMapIsCalledAfterThePermission() throws Exception {
		cms = CmsHost.start();
		TabParent tabs = Tabs.open(HOME_SERVICE);
		// Row 1 opens the paged list of all places.
		Tabs.tapRow(Tabs.<ServiceIndex>page(tabs), 1);
		final LocationList list = Tabs.page(tabs);
		// Six rows means five places plus a "more" row, and row 5 shows its more layout.
		Host.await(() -> Tabs.rowCount(list) == 6);
		assertEquals("台北服務中心", Tabs.rowText(list, 0, R.id.view_index_chind_list_item_name_textview));
		assertEquals("110 台北市信義區忠孝東路五段1號", Tabs.rowText(list, 0, R.id.view_index_chind_list_item_address_textview));
		assertEquals(View.VISIBLE, Tabs.row(list, 5).findViewById(R.id.view_index_chind_list_item_more_relativeLayout).getVisibility());

		Tabs.tapRow(list, 5);
		// Tapping the more row loads the next page in its place: five places plus the remaining
		// two make seven rows.
		Host.await(() -> Tabs.rowCount(list) == 7);
		assertEquals("高雄服務中心", Tabs.rowText(list, 6, R.id.view_index_chind_list_item_name_textview));

		Tabs.tapRow(list, 0);
		LocationMapView map = Tabs.page(tabs);
		assertEquals(map.getString(R.string.service_location), Tabs.title(map));
		MapView mapView = (MapView) map.findViewById(R.id.mt_mapview_mapview);
		// The map for one place carries a single pin, and its balloon is the MapView's first
		// child.
		assertEquals(1, ((MapPinOverlay) mapView.getOverlays().get(0)).size());
		View balloon = mapView.getChildAt(0);
		assertEquals("台北服務中心 ", Tabs.text(map, R.id.balloon_item_name));
		assertEquals("02-2345-6789", Tabs.text(map, R.id.balloon_item_tel));
		assertEquals("110 台北市信義區忠孝東路五段1號", Tabs.text(map, R.id.balloon_item_address));

		// Touching inside the balloon starts the call flow: confirm dialog, OK, permission, then
		// ACTION_CALL.
		Tabs.touch(balloon, 5, 5);
		assertEquals("確定撥出: 台北服務中心 02-2345-6789", Tabs.message(Tabs.dialog()));
		Tabs.ok(Tabs.dialog());
		assertEquals(Manifest.permission.CALL_PHONE, Tabs.allow(tabs, map.getParent()));
		Intent call = Tabs.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-2345-6789", call.getDataString());
	}

	@Test
	public void aCityPickedFromThePickerListsItsLocationsAndOpensTheMap() throws Exception {
		cms = CmsHost.start();
		TabParent tabs = Tabs.open(HOME_SERVICE);
		// Row 0 opens the city query page with its picker already showing.
		Tabs.tapRow(Tabs.<ServiceIndex>page(tabs), 0);
		final SpecifiedQuery query = Tabs.page(tabs);
		AlertDialog picker = Tabs.picker();
		assertEquals(5, picker.getListView().getCount()); // 花蓮縣 has no service location

		// Index 1 of the picker has two places.
		Tabs.pick(picker, 1);
		Host.await(() -> Tabs.rowCount(query) == 2);
		assertEquals("新北市" + query.getString(R.string.service_location), Tabs.title(query));
		assertEquals("新莊服務處", Tabs.rowText(query, 1, R.id.view_index_chind_list_item_name_textview));

		Tabs.tapRow(query, 1);
		LocationMapView map = Tabs.page(tabs);
		assertEquals("新莊服務處 ", Tabs.text(map, R.id.balloon_item_name));
	}

	@Test
	public void aCityWithoutLocationsSaysSoAndOkReopensThePicker() throws Exception {
		File data = CmsHost.copyData(folder.getRoot());
		cms = CmsHost.start(data);
		TabParent tabs = Tabs.open(HOME_SERVICE);
		Tabs.tapRow(Tabs.<ServiceIndex>page(tabs), 0);
		AlertDialog picker = Tabs.picker();
		assertEquals(5, picker.getListView().getCount());
		// the CMS drops 台中市's only location while the picker is open
		File places = new File(data, "strongholds.txt");
		// Lines starting with "service|3|" hold the only place for the picker's third city, index
		// 2.
		List<String> kept = new ArrayList<>();
		for (String line : Files.readAllLines(places.toPath(), StandardCharsets.UTF_8))
			if (!line.startsWith("service|3|"))
				kept.add(line);
		Files.write(places.toPath(), kept, StandardCharsets.UTF_8);

		Tabs.pick(picker, 2);
		// awaitDialog(picker) waits for a dialog other than the picker itself.
		AlertDialog noResult = Tabs.awaitDialog(picker);
		assertEquals("你所搜尋的區域 : 台中市\n\t\t無範例保險服務據點", Tabs.message(noResult));
		Tabs.ok(Tabs.dialog());
		// After OK the picker is shown again and built from the current data, so the emptied city
		// is gone and four entries remain.
		AlertDialog again = Tabs.picker();
		assertEquals(4, again.getListView().getCount());
		assertTrue(again.isShowing());
	}

	@Test
	public void pagingAsksForMoreOnlyWhileRowsRemain() throws Exception {
		File data = CmsHost.copyData(folder.getRoot());
		cms = CmsHost.start(data);
		List<String> places = new ArrayList<>();
		// Ten places for the same list; at first only five of them are written.
		for (int i = 0; i < 10; i++)
			places.add("service|1|據點" + i + "|02-2700-000" + i + "|110|台北市信義區松仁路" + i + "號|121.56|25.03");
		// Exactly five places fit in one page, so no more row is added and row 4 is the last
		// place.
		Files.write(new File(data, "strongholds.txt").toPath(), places.subList(0, 5), StandardCharsets.UTF_8);
		TabParent tabs = Tabs.open(HOME_SERVICE);
		Tabs.tapRow(Tabs.<ServiceIndex>page(tabs), 1);
		final LocationList onePage = Tabs.page(tabs);
		Host.await(() -> Tabs.rowCount(onePage) == 5);
		assertEquals("據點4", Tabs.rowText(onePage, 4, R.id.view_index_chind_list_item_name_textview));
		// Closing the list returns to ServiceIndex before the file is rewritten, so the next list
		// reads ten places.
		onePage.finish();
		Tabs.settle();

		Files.write(new File(data, "strongholds.txt").toPath(), places, StandardCharsets.UTF_8);
		Tabs.tapRow(Tabs.<ServiceIndex>page(tabs), 1);
		final LocationList twoPages = Tabs.page(tabs);
		// Ten places give five rows plus a more row; the second page adds the last five and leaves
		// no more row, so row 10 does not exist.
		Host.await(() -> Tabs.rowCount(twoPages) == 6);
		Tabs.tapRow(twoPages, 5);
		Host.await(() -> Tabs.rowCount(twoPages) == 10);
		assertEquals("據點9", Tabs.rowText(twoPages, 9, R.id.view_index_chind_list_item_name_textview));
		assertNull(Tabs.row(twoPages, 10));
	}
}
