/*
 * Drives the school accident report from the claims home. Fields are typed from FIELDS and VALUES,
 * the date is set through its picker, and photos are taken or picked through CrashHost. The report
 * is then confirmed and sent, so the test insurer stores it as a claim read back through
 * server.store. One btn_determine shows the confirm page and a second one sends, the order that
 * send and the first test follow. Other tests check that photos do not carry into the next report,
 * that a cleared form asks for its eight fields one at a time, and that a school barred from
 * online reports is stopped on its home.
 */
package tw.com.rallatia.mingtai.fc.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.text;
import static tw.com.rallatia.mingtai.host.Tabs.type;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import insurer.InsurerStore;
import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.crash.photo.PreviewDialog;
import tw.com.rallatia.mingtai.host.CrashHost;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** School accident report: fields, date, photos, confirm page, MT302; its checks; schools that may not report. */
@RunWith(HostRunner.class)
public class SchoolReportTest extends InsurerCase {

	/**
	 * The seven typed fields, in the order the page asks for them after the date; VALUES holds
	 * each field's text at the same index.
	 */
	private static final int[] FIELDS = { R.id.sc_location, R.id.sc_person, R.id.sc_describe, R.id.sc_name, R.id.sc_tel,
			R.id.sc_phone, R.id.sc_mail };
	private static final String[] VALUES = { "學校操場", "陳小明", "體育課跳遠時扭傷右腳", "陳美玲", "0223310001", "0912000111",
			"chen@school.example" };

	private TabParent tabs;

	@Before
	public void openSchoolInsurance() throws Exception {
		// Declares a camera on the device before any report page opens, so the photo chooser's
		// camera item can be used.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		tabs = SchoolUi.openSchoolIndex();
	}

	/** Claims home → 事故通報. */
	private SchoolSatisfactionReport openReport() {
		// Row 0 of the claims home.
		Tabs.tapRow(Tabs.page(tabs), 0);
		return (SchoolSatisfactionReport) Tabs.page(tabs);
	}

	/** Touches the date field and sets the picker to the date (month 1-12). */
	private static void pickDate(SchoolSatisfactionReport report, int year, int month, int day) {
		// The picker is opened by a touch-down event at 0,0 on the date field.
		report.findViewById(R.id.sc_date).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Callers pass months 1 to 12 while DatePicker starts at 0, so 3 becomes 2; (2025, 3, 7)
		// shows as 2025年03月07日.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the picker's callback so the date is written before the caller reads the field or
		// submits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Confirms, confirms again (sends) and returns the server's message dialog. */
	private static AlertDialog send(SchoolSatisfactionReport report) throws Exception {
		report.findViewById(R.id.btn_determine).performClick();
		// Captured after the first click, which shows the confirm page without a dialog, so the
		// wait is for the dialog the send produces.
		AlertDialog before = Tabs.dialog();
		report.findViewById(R.id.btn_determine).performClick();
		return awaitDialog(before);
	}

	/** The insurer's claim of this number (school.txt holds 4; MT302 adds the next ones). */
	private InsurerStore.Record claim(int number) {
		// Claims are kept in order, so number n sits at index n - 1; claim(5) is the first one a
		// test sends.
		return server.store.where("claim").get(number - 1);
	}

	@Test
	public void aReportWithItsDateAndPhotosIsConfirmedSentAndStoredByTheInsurer() throws Exception {
		SchoolUi.login(tabs, "SCH100001", "School123");
		SchoolSatisfactionReport report = openReport();
		pickDate(report, 2025, 3, 7);
		assertEquals("2025年03月07日", text(report, R.id.sc_date));
		for (int i = 0; i < FIELDS.length; i++)
			type(report, FIELDS[i], VALUES[i]);
		report.findViewById(R.id.image1).performClick();
		// Item 0 of the chooser takes a picture, item 1 picks one from the gallery, and item 2
		// previews the photo already set.
		shadowOf(Tabs.dialog()).clickOnItem(0);
		CrashHost.takePicture(tabs, 2592, 1944, ExifInterface.ORIENTATION_NORMAL);
		report.findViewById(R.id.image2).performClick();
		shadowOf(Tabs.dialog()).clickOnItem(1);
		CrashHost.pickPicture(tabs, 1600, 1200);
		report.findViewById(R.id.image2).performClick();
		shadowOf(Tabs.dialog()).clickOnItem(2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PreviewDialog);
		ShadowDialog.getLatestDialog().dismiss();

		report.findViewById(R.id.btn_determine).performClick();
		// The first btn_determine only reveals the confirm layout with the values entered.
		assertEquals(View.VISIBLE, report.findViewById(R.id.text_layout).getVisibility());
		assertEquals("2025/03/07", text(report, R.id.sc_date_tx));
		assertEquals("體育課跳遠時扭傷右腳", text(report, R.id.sc_describe_tx));
		assertEquals("中正國小", text(report, R.id.sc_school_name_tx));
		assertEquals("SG1140000101", text(report, R.id.sc_school_num_tx));
		AlertDialog before = Tabs.dialog();
		report.findViewById(R.id.btn_determine).performClick();
		AlertDialog done = awaitDialog(before);
		InsurerStore.Record claim = claim(5);
		// The reply names the sheet number the insurer stored with the claim.
		assertEquals("事故通報已受理，案件編號：" + claim.get("sheet"), message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Tabs.settle();
		// Confirming the reply returns to the claims home.
		assertEquals(SchoolSatisfactionHandle.class, Tabs.page(tabs).getClass());

		// The claim holds the logged-in school's code and the date in slash form, not in the
		// page's 年月日 form.
		assertEquals("S01", claim.get("school"));
		assertEquals("2025/03/07", claim.get("otime"));
		String[] sent = { claim.get("oaddress"), claim.get("oname"), claim.get("process"), claim.get("handler"),
				claim.get("htel"), claim.get("hmob"), claim.get("hemail") };
		// The seven texts reach the claim unchanged and in FIELDS order.
		assertArrayEquals(VALUES, sent);
		// the camera's shot sampled by 4, the gallery's picture by 3
		assertEquals(648, CrashHost.size(claim.get("photo1")).outWidth);
		// 1600 / 3 with the fraction dropped is 533, as 2592 / 4 is 648 above.
		assertEquals(533, CrashHost.size(claim.get("photo2")).outWidth);
		// The third photo slot was never filled and is stored as an empty string.
		assertEquals("", claim.get("photo3"));
	}

	/** The messages shown so far, without the date picker. */
	private static List<String> messages() {
		List<String> messages = Tabs.messages();
		// List.remove(Object) drops only the first empty message, which covers a test that opens
		// the picker once.
		messages.remove("");
		return messages;
	}

	@Test
	public void theNextReportSendsNoneOfTheLastReportsPhotos() throws Exception {
		SchoolUi.login(tabs, "SCH100001", "School123");
		SchoolSatisfactionReport first = openReport();
		for (int i = 0; i < FIELDS.length; i++)
			type(first, FIELDS[i], VALUES[i]);
		// Only the first report has a photo, taken by the camera.
		first.findViewById(R.id.image1).performClick();
		shadowOf(Tabs.dialog()).clickOnItem(0);
		CrashHost.takePicture(tabs, 640, 480, ExifInterface.ORIENTATION_NORMAL);
		send(first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Tabs.settle();

		// Neither report here picks a date, and both sends are still expected to go through.
		SchoolSatisfactionReport next = openReport();
		for (int i = 0; i < FIELDS.length; i++)
			type(next, FIELDS[i], VALUES[i]);
		send(next);
		// The first report's photo reached the insurer as a file, while the second report, which
		// took none, sends an empty photo1.
		assertTrue(new File(claim(5).get("photo1")).isFile());
		assertEquals("", claim(6).get("photo1"));
	}

	@Test
	public void theEightFieldsAreAskedForInOrderAfterClearing() throws Exception {
		SchoolUi.login(tabs, "SCH100001", "School123");
		SchoolSatisfactionReport report = openReport();
		// btn_remove clears the form, date included, so every field will be asked for.
		report.findViewById(R.id.btn_remove).performClick();
		// Resets Robolectric's record of shown dialogs; the list checked below is expected to
		// begin with the next submit's date message.
		ShadowDialog.reset();
		// With everything empty, the date is asked for first.
		report.findViewById(R.id.btn_determine).performClick();
		pickDate(report, 2025, 3, 7);
		// Each submit asks for the first empty field, which is then filled, so the messages follow
		// FIELDS order after the date: eight in all.
		for (int i = 0; i < FIELDS.length; i++) {
			report.findViewById(R.id.btn_determine).performClick();
			type(report, FIELDS[i], VALUES[i]);
		}
		assertEquals(Arrays.asList(report.getString(R.string.sc_trouble_date_msg), report.getString(R.string.sc_trouble_location_msg),
				report.getString(R.string.sc_person_msg), report.getString(R.string.sc_trouble_discribe_msg),
				report.getString(R.string.sc_contact_name_msg), report.getString(R.string.sc_contact_tel_msg),
				report.getString(R.string.sc_contact_phone_msg), report.getString(R.string.sc_contact_mail_msg)), messages());
		// The last field was filled after the last submit, so the confirm page has not shown yet.
		assertEquals(View.GONE, report.findViewById(R.id.text_layout).getVisibility());

		report.findViewById(R.id.btn_determine).performClick();
		assertEquals(View.VISIBLE, report.findViewById(R.id.text_layout).getVisibility());
		// The submit with every field filled adds no message, so the count stays at eight.
		assertEquals(8, messages().size());
	}

	@Test
	public void aSchoolThatMayNotReportOnlineIsToldSoOnItsHome() throws Exception {
		SchoolSatisfactionHandle home = SchoolUi.login(tabs, "SCH100004", "School456");
		// SCH100004 is stopped at row 0 with sc_report_alert and stays on its home.
		Tabs.tapRow(home, 0);
		assertEquals(home.getString(R.string.sc_report_alert), message(Tabs.dialog()));
		assertEquals(home, Tabs.page(tabs));
	}
}
