/*
 * Drives the crash-location page reached from the crash tab, with a geocoding server started
 * around each test and the insurer server inherited from InsurerCase. The page turns the staged
 * fix into an address, fills plate and phone from saved cars or typed text, and checks its fields
 * in a fixed order. A successful submit sends the report to the insurer, writes an encrypted local
 * row, and shows a hotline dialog that leads on to the notes page. Other tests check the order of
 * the validation messages, and check that a stopped insurer server brings up the no-service dialog
 * with nothing saved.
 */
package tw.com.rallatia.mingtai.fc.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Point;
import android.widget.EditText;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import geocode.GeocodeServer;
import insurer.InsurerStore;
import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CarDao;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.host.CrashHost;
import tw.com.rallatia.mingtai.host.GeocodeHost;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.SecureStore;

@RunWith(HostRunner.class)
public class CrashLocateTest extends InsurerCase {

	private GeocodeServer geocode;

	@Before
	public void startServers() throws Exception {
		geocode = GeocodeHost.start();
	}

	@After
	public void stopServers() {
		geocode.stop();
	}

	/** CrashIndex → office-hours dialog → "繼續事故定位": the map page. */
	private CrashLocate openLocate(TabParent tabs) {
		CrashHost.tap(Tabs.page(tabs), "事故定位");
		AlertDialog hours = Tabs.dialog();
		assertTrue(Tabs.message(hours).startsWith("若於非上班時段"));
		// The negative button of the office-hours dialog is the one that continues to the map
		// page.
		Tabs.press(hours, DialogInterface.BUTTON_NEGATIVE);
		return (CrashLocate) Tabs.page(tabs);
	}

	private static String address(Activity page) throws Exception {
		// The address appears only after geocoding finishes; empty text maps to null so Host.await
		// keeps polling.
		return Host.await(() -> {
			String text = Tabs.text(page, R.id.crash_location_text);
			return text.isEmpty() ? null : text;
		});
	}

	@Test
	public void aReportFromTheMapSendsMT201SavesAPendingNoteAndOpensTheNotes() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		// a car saved earlier in "my cars" (owner, phone and plate encrypted as AddCar stores them)
		ContentValues car = new ContentValues();
		// The car's fields are stored encrypted, as the page expects to decrypt them when it lists
		// plates.
		car.put("carowner", SecureStore.encrypt(tabs, "王大明"));
		car.put("phone", SecureStore.encrypt(tabs, "0912345678"));
		car.put("carno", SecureStore.encrypt(tabs, "ABC-1234"));
		CarDao.insert(new DatabaseHelper(tabs).getWritableDatabase(), car);
		// GeocodeHost.fix takes latitude first, which matches the lat and lng fields of the
		// report.
		GeocodeHost.fix(25.0341, 121.5646);
		CrashLocate locate = openLocate(tabs);

		assertEquals("110台灣台北市信義區信義路五段7號", address(locate));
		MapView map = (MapView) locate.findViewById(R.id.mt_mapview_mapview);
		// The fix is centred on the map: 25.0341, 121.5646 in microdegrees is 25034100, 121564600,
		// and it projects to half the width and height, rounded.
		assertEquals(new Point((int) Math.round(map.getWidth() / 2.0), (int) Math.round(map.getHeight() / 2.0)),
				map.getProjection().toPixels(new GeoPoint(25034100, 121564600), null));

		locate.findViewById(R.id.crash_note_carno_text).performClick();
		AlertDialog plates = Tabs.dialog();
		// The plate list starts with the manual-entry item and then the saved plates; picking a
		// saved plate also fills in that car's phone.
		assertEquals("自行輸入", shadowOf(plates).getItems()[0].toString());
		assertEquals("ABC-1234", shadowOf(plates).getItems()[1].toString());
		shadowOf(plates).clickOnItem(1);
		assertEquals("0912345678", Tabs.text(locate, R.id.crash_note_phone_text));
		locate.findViewById(R.id.crash_note_phone_text).performClick();
		// Item 0 of the phone list opens a text-entry dialog, and the typed number replaces the
		// car's phone.
		shadowOf(Tabs.dialog()).clickOnItem(0);
		AlertDialog own = Tabs.dialog();
		assertEquals(locate.getString(R.string.crash_note_inputphone), shadowOf(own).getTitle().toString());
		((EditText) shadowOf(own).getView()).setText("0987654321");
		Tabs.press(own, DialogInterface.BUTTON_POSITIVE);
		Tabs.type(locate, R.id.crash_note_informant_text, "王小明");
		locate.findViewById(R.id.crash_locate_btn).performClick();

		// The hotline dialog appears only after the report has been sent, so the test waits for it
		// by its opening text.
		AlertDialog hotline = Tabs.awaitDialog("本功能會將您目前的事故地址");
		InsurerStore.Record report = server.store.find("crash", "name", "王小明");
		assertEquals("ABC-1234", report.get("plate"));
		assertEquals("0987654321", report.get("phone"));
		assertEquals("110台灣台北市信義區信義路五段7號", report.get("location"));
		assertEquals("25.0341", report.get("lat"));
		assertEquals("121.5646", report.get("lng"));
		List<String[]> rows = CrashHost.rows(locate, "SELECT guid, informant, carno, phone, isupload FROM Crash");
		assertEquals(1, rows.size());
		String[] row = rows.get(0);
		assertEquals(report.get("guid"), row[0]);
		// The local row holds encrypted informant, plate and phone that decrypt to the submitted
		// values; the guid matches the server's record and isupload is N.
		assertNotEquals("王小明", row[1]);
		assertEquals("王小明", SecureStore.decrypt(locate, row[1]));
		assertEquals("ABC-1234", SecureStore.decrypt(locate, row[2]));
		assertEquals("0987654321", SecureStore.decrypt(locate, row[3]));
		assertEquals("N", row[4]);

		// The negative button of the hotline dialog opens the notes page.
		Tabs.press(hotline, DialogInterface.BUTTON_NEGATIVE);
		Activity notes = Tabs.page(tabs);
		assertEquals(CrashNote.class, notes.getClass());
		assertEquals("王小明", Tabs.text(notes, R.id.txt_crash_informant));
		// Back from the notes leaves the map page too (its map is swapped for an empty one).
		notes.findViewById(R.id.phone_tab_navbar_left_button).performClick();
		assertEquals(CrashIndex.class, Tabs.page(tabs).getClass());
	}

	/** Taps "送出事故定位"; the message of the dialog it shows, which OK closes. */
	private static String submit(CrashLocate locate) {
		locate.findViewById(R.id.crash_locate_btn).performClick();
		AlertDialog dialog = Tabs.dialog();
		String message = Tabs.message(dialog);
		// Pressing OK closes the dialog, so the next submit shows a fresh one.
		Tabs.press(dialog, DialogInterface.BUTTON_POSITIVE);
		return message;
	}


	@Test
	public void theChecksReportTheFirstMissingFieldInOrderAndALookupWithoutAPlaceClearsTheAddress() throws Exception {
		CrashLocate locate = openLocate(CrashHost.openCrashTab());
		// Each submit reports only the first failing check, in this order: address, fix,
		// informant, plate, phone.
		assertEquals("請輸入定位地址", submit(locate));
		Tabs.type(locate, R.id.crash_location_text, "台北市信義區松高路");
		// A typed address without a geocoded fix fails the second check.
		assertEquals("定位資料為空，請重新定位", submit(locate));
		GeocodeHost.fix(23.4700, 121.0500);
		// A fix that geocodes to no place clears the address text, so the first check fails again.
		CrashHost.tap(locate, "重新定位");
		Host.await(() -> Tabs.text(locate, R.id.crash_location_text).isEmpty());
		assertEquals("請輸入定位地址", submit(locate));
		Tabs.type(locate, R.id.crash_location_text, "台北市信義區松高路");
		assertEquals("請輸入報案人", submit(locate));
		Tabs.type(locate, R.id.crash_note_informant_text, "王小明");
		// without saved cars plate and phone are typed in
		assertEquals("請輸入或選擇車牌號碼", submit(locate));
		Tabs.type(locate, R.id.crash_note_carno_text, "ABC-1234");
		assertEquals("請輸入或選擇電話號碼", submit(locate));
		// No report reaches the insurer while any check fails.
		assertNull(server.store.find("crash", "name", "王小明"));
	}

	@Test
	public void withoutTheInsurerTheNoServiceDialogShowsAndNothingIsSaved() throws Exception {
		GeocodeHost.fix(25.0341, 121.5646);
		CrashLocate locate = openLocate(CrashHost.openCrashTab());
		address(locate);
		Tabs.type(locate, R.id.crash_note_informant_text, "王小明");
		Tabs.type(locate, R.id.crash_note_carno_text, "ABC-1234");
		Tabs.type(locate, R.id.crash_note_phone_text, "0912345678");
		// The insurer server is stopped only after every field is filled, so the send itself is
		// what fails.
		server.stop();
		locate.findViewById(R.id.crash_locate_btn).performClick();

		AlertDialog dialog = Tabs.awaitDialog("目前無網路服務");
		assertEquals("目前無網路服務\n是否外撥客服專線\n0800-123-456", Tabs.message(dialog));
		// When the send fails no local row is written.
		assertTrue(CrashHost.rows(locate, "SELECT * FROM Crash").isEmpty());
	}
}
