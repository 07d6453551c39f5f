/*
 * Starts the Menu activity under Robolectric over a database and preferences set up by each test,
 * and checks what a start does. On the first start, rows already in the Car and Crash tables
 * become encrypted, a key string is saved in the MingTai preferences, warnings and car notices are
 * shown in a set order, permissions are asked with code 100 and the clause screen is started.
 * Later starts keep the key and repeat only the root warning and notices not yet flagged. Other
 * tests cover the emulator warning, the CMS version check, the clause buttons and the hotline
 * banner; all dates are relative to today through day().
 */
package tw.com.rallatia.mingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.fc.SensitiveInfoMattersClause;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.host.CmsHost;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.CmsCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.util.SecureStore;

/** The home screen: first and later starts, its warnings, the version check, the clause and the hotline banner. */
@RunWith(HostRunner.class)
public class MenuTest extends CmsCase {

	/**
	 * The permissions the first start must request, in this exact order; the version-check test
	 * grants the same set up front.
	 */
	private static final String[] ASKED = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences file holding the key string and the clause flag; tests read it directly to
	 * see what a start saved.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("MingTai", Context.MODE_PRIVATE);

	@Test
	public void firstStartEncryptsStoredRowsListsDueCarsAndAsksForPermissions() {
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Plain rows written before the first start: ABC-1234 is due in 20 days on both dates,
		// XYZ-5678 in 90 days with no inspection date, and the two Crash rows differ only in their
		// upload flag.
		db.insert("Car", null, car("王大明", "0912345678", "ABC-1234", day(20), day(20)));
		db.insert("Car", null, car("", "0922000111", "XYZ-5678", day(90), ""));
		db.insert("Crash", null, crash("李小華", "0933222111", "DEF-3333", "N"));
		db.insert("Crash", null, crash("陳一", "0944555666", "GHI-4444", "Y"));
		db.close();

		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();

		// A non-empty key string after setup shows the first start created and saved the key.
		assertNotEquals("", prefs.getString("EnctyptKikiStr", ""));
		assertEncrypted("SELECT carowner, phone, carno FROM Car ORDER BY _id", "王大明", "0912345678", "ABC-1234", "", "0922000111", "XYZ-5678");
		assertEncrypted("SELECT informant, phone, carno FROM Crash ORDER BY _id", "李小華", "0933222111", "DEF-3333", "陳一", "0944555666", "GHI-4444");
		// Only ABC-1234 is in the notices: its dates are 20 days out, while XYZ-5678 at 90 days
		// lies outside every window.
		assertEquals(Arrays.asList(app.getString(R.string.warning_install_anti_virus_app), app.getString(R.string.warning_root_device),
				inspectionNotice("ABC-1234"), expiryNotice("ABC-1234")), Tabs.messages());

		// The request is denied, yet the clause screen is still the next activity started.
		ShadowActivity.PermissionsRequest asked = Tabs.answer(menu, false);
		assertEquals(100, asked.requestCode);
		assertEquals(Arrays.asList(ASKED), Arrays.asList(asked.requestedPermissions));
		assertEquals(SensitiveInfoMattersClause.class.getName(), Tabs.started().getComponent().getClassName());
	}

	@Test
	public void laterStartRefreshesTheKeyAndShowsOnlyNewNotices() {
		Robolectric.buildActivity(Menu.class).setup();
		// The key saved by the first start, which the later start must leave unchanged.
		String key = prefs.getString("EnctyptKikiStr", "");
		// Rows added after the first start are written already encrypted, the form in which the
		// app stores them.
		String plate = SecureStore.encrypt(app, "KLM-7777");
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Expiry 20 days out and no inspection date, so only the expiry notice is due for this
		// car.
		db.insert("Car", null, car(SecureStore.encrypt(app, "林"), SecureStore.encrypt(app, "0955111222"), plate, day(20), ""));
		db.close();
		ShadowDialog.reset();

		Menu later = Robolectric.buildActivity(Menu.class).setup().get();
		assertEquals(key, prefs.getString("EnctyptKikiStr", ""));
		// A later start shows no antivirus warning and requests no permissions; the root warning
		// appears on every start.
		assertEquals(Arrays.asList(app.getString(R.string.warning_root_device), expiryNotice("KLM-7777")), Tabs.messages());
		assertNull(shadowOf(later).getLastRequestedPermission());
		// The stored plate equals the value written, so the later start did not encrypt it a
		// second time.
		assertEquals(Arrays.asList(plate), column("SELECT carno FROM Car"));

		ShadowDialog.reset();
		// A third start shows no notice for KLM-7777, because the previous start already set its
		// flag.
		Robolectric.buildActivity(Menu.class).setup();
		assertEquals(Arrays.asList(app.getString(R.string.warning_root_device)), Tabs.messages());
	}

	@Test
	public void noticeFlagsFollowTheDateWindows() {
		Robolectric.buildActivity(Menu.class).setup();
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		// Each row is plate, expiry, inspection: A-40 has expiry 40 days and inspection 20; B-20
		// the reverse; C-60 only an expiry 60 days out; D-OLD both 5 days past; E-NONE both empty;
		// F-BAD dates not in yyyy/MM/dd form.
		String[][] cars = { { "A-40", day(40), day(20) }, { "B-20", day(20), day(40) }, { "C-60", day(60), "" },
				{ "D-OLD", day(-5), day(-5) }, { "E-NONE", "", "" }, { "F-BAD", "2024-01-01", "soon" } };
		for (String[] c : cars)
			db.insert("Car", null, car(SecureStore.encrypt(app, "x"), SecureStore.encrypt(app, "09"), SecureStore.encrypt(app, c[0]), c[1], c[2]));
		db.close();
		ShadowDialog.reset();

		Robolectric.buildActivity(Menu.class).setup();
		List<String> messages = Tabs.messages();
		// Three dialogs: the root warning first, then the inspection notice, then the expiry
		// notice.
		assertEquals(3, messages.size());
		// The inspection notice lists inspection dates within 30 days or already past: A-40 (20)
		// and D-OLD (-5), but not B-20 (40).
		assertEquals(Arrays.asList("A-40", "D-OLD"), listed(messages.get(1), R.string.mt_car_dialog_notice_inspectiondate));
		// The expiry notice lists A-40 (40 days, inside 45), B-20 (20, inside 30) and D-OLD
		// (past), but not C-60 (60).
		assertEquals(Arrays.asList("A-40", "B-20", "D-OLD"), listed(messages.get(2), R.string.mt_car_dialog_notice_insurance_expiry));

		Map<String, String> flags = new HashMap<String, String>();
		Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT carno, enotice45, enotice30, inotice30 FROM Car", null);
		while (cursor.moveToNext())
			flags.put(SecureStore.decrypt(app, cursor.getString(0)), cursor.getString(1) + cursor.getString(2) + cursor.getString(3));
		cursor.close();
		// Flags read enotice45, enotice30, inotice30: B-20 gets only the 30-day flag, not the
		// 45-day one as well; D-OLD gets all three; empty and malformed dates set none.
		assertEquals("YNY", flags.get("A-40"));
		assertEquals("NYN", flags.get("B-20"));
		assertEquals("NNN", flags.get("C-60"));
		assertEquals("YYY", flags.get("D-OLD"));
		assertEquals("NNN", flags.get("E-NONE"));
		assertEquals("NNN", flags.get("F-BAD"));
	}

	@Test
	public void firstStartWarnsOfAntiVirusRootAndEmulator() {
		// An emulator-style build fingerprint adds the emulator warning after the antivirus and
		// root warnings.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/AP3A/1:user/release-keys");
		Robolectric.buildActivity(Menu.class).setup();
		assertEquals(Arrays.asList(app.getString(R.string.warning_install_anti_virus_app), app.getString(R.string.warning_root_device),
				app.getString(R.string.warning_install_emulator)), Tabs.messages());
	}

	@Test
	public void aNewerVersionOnTheCmsShowsTheUpdateDialogThatOpensTheStore() throws Exception {
		// Granting the permissions up front leaves no request to answer in this test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
		// The CMS host is started before the Menu so that the version check has a server to reach.
		cms = CmsHost.start();
		Robolectric.buildActivity(Menu.class).setup();
		assertEquals(SensitiveInfoMattersClause.class.getName(), Tabs.started().getComponent().getClassName());

		// The update dialog only appears after setup returns, so it is awaited rather than read at
		// once.
		AlertDialog update = Host.await(() -> Tabs.dialog("目前有最新版本，請至Google Play下載"));
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = Tabs.started();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// OK opens the app's own package page through a market: URI.
		assertEquals("market://details?id=tw.com.rallatia.mingtai", store.getDataString());
	}

	@Test
	public void theClauseShowsItsTextAgreeingKeepsItAwayAndDecliningClosesTheApp() throws Exception {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		Tabs.answer(menu, true);
		// The clause is built from the intent the Menu started, as it would run after the menu.
		SensitiveInfoMattersClause clause = Robolectric.buildActivity(SensitiveInfoMattersClause.class, Tabs.started()).setup().get();
		InputStream asset = app.getAssets().open("sensitive_information_matters_clause.txt");
		// The whole asset, read in one piece with the \A delimiter, must equal the text shown.
		assertEquals(new Scanner(asset, "UTF-8").useDelimiter("\\A").next(), ((TextView) clause.findViewById(R.id.tv_content)).getText().toString());

		clause.findViewById(R.id.btn_yes).performClick();
		// Agreeing saves is_showed_SIMC, so the next Menu start must start no activity at all.
		assertTrue(prefs.getBoolean("is_showed_SIMC", false));
		assertTrue(clause.isFinishing());
		Robolectric.buildActivity(Menu.class).setup();
		assertNull(Tabs.started());

		// Built without an intent, the clause must also finish when declined.
		SensitiveInfoMattersClause again = Robolectric.buildActivity(SensitiveInfoMattersClause.class).setup().get();
		again.findViewById(R.id.btn_no).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void theBannerAsksForCallPhoneThenConfirmsAndDialsTheHotline() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// The first-start request and the clause start are consumed here, so the banner's request
		// and dialog are the next ones read.
		Tabs.answer(menu, false);
		Tabs.started();
		ShadowDialog.reset();

		menu.findViewById(R.id.act_menu_banner).performClick();
		// The banner asks with request code 200, unlike the 100 of the first-start request.
		assertEquals(200, Tabs.answer(menu, true).requestCode);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.call_out_prefix_text) + " " + app.getString(R.string.call_out_name_service), shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = Tabs.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0800000000", call.getDataString());
	}

	/**
	 * The notice flags start at N, so only the Menu's date check can set them.
	 */
	private static ContentValues car(String owner, String phone, String carno, String expiry, String inspection) {
		ContentValues values = new ContentValues();
		values.put("carowner", owner);
		values.put("phone", phone);
		values.put("carno", carno);
		values.put("expirydate", expiry);
		values.put("inspectiondate", inspection);
		values.put("enotice45", "N");
		values.put("enotice30", "N");
		values.put("inotice30", "N");
		return values;
	}

	private static ContentValues crash(String informant, String phone, String carno, String uploaded) {
		ContentValues values = new ContentValues();
		values.put("informant", informant);
		values.put("phone", phone);
		values.put("carno", carno);
		values.put("isupload", uploaded);
		return values;
	}

	/** The date the given number of days from today, as the car screens write it. */
	private static String day(int days) {
		// The L on 86400000 makes the product long: 90 days is 7,776,000,000 ms, beyond int range;
		// negative days give past dates.
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private String inspectionNotice(String plates) {
		return app.getString(R.string.mt_car_dialog_notice) + plates + app.getString(R.string.mt_car_dialog_notice_inspectiondate);
	}

	private String expiryNotice(String plates) {
		return app.getString(R.string.mt_car_dialog_notice) + plates + app.getString(R.string.mt_car_dialog_notice_insurance_expiry);
	}

	/** The plates a notice lists, sorted (the notice follows the order of the encrypted plates). */
	private List<String> listed(String message, int suffix) {
		String prefix = app.getString(R.string.mt_car_dialog_notice);
		assertTrue(message.startsWith(prefix) && message.endsWith(app.getString(suffix)));
		// Strips the prefix and suffix and splits on 、, so prefix + "A-40、D-OLD" + suffix becomes
		// [A-40, D-OLD].
		List<String> plates = Arrays.asList(message.substring(prefix.length(), message.length() - app.getString(suffix).length()).split("、"));
		Collections.sort(plates);
		return plates;
	}

	private List<String> column(String sql) {
		Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, null);
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext())
			values.add(cursor.getString(0));
		cursor.close();
		return values;
	}

	/** Every stored value differs from the plain one and decrypts back to it. */
	private void assertEncrypted(String sql, String... plain) {
		Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery(sql, null);
		int i = 0;
		// Values are matched row by row and column by column against the flat plain list, so plain
		// must hold each row's columns in query order.
		while (cursor.moveToNext())
			for (int c = 0; c < cursor.getColumnCount(); c++, i++) {
				assertNotEquals(plain[i], cursor.getString(c));
				assertEquals(plain[i], SecureStore.decrypt(app, cursor.getString(c)));
			}
		cursor.close();
		// The table must hold exactly as many values as given, no fewer rows and no extra ones.
		assertEquals(plain.length, i);
	}
}
