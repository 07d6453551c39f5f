/*
 * Drives EditCrashNote, the form opened from a pending note's step button, against the insurer
 * server of InsurerCase. A note is filled in with the opposite phone and plate, a crash type, up
 * to three photos and a voice memo. It is then either reserved, which saves it locally with
 * isupload N, or sent. Sending posts it to the insurer and, on success, marks the row Y and
 * returns to CrashIndex. Time moves only through the main looper, so recording and playback
 * lengths come from pass(seconds). Further tests cover the missing-item prompt, an insurer
 * refusal, storage permissions, photos kept per note and per slot, and a recording retried after
 * storage returns.
 */
package tw.com.rallatia.mingtai.fc.crash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import insurer.InsurerStore;
import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.CrashHost;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.ShadowMicrophone;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

@RunWith(HostRunner.class)
public class EditCrashNoteTest extends InsurerCase {

	/** A report of stubs/insurer/data/crash.txt. */
	private static final String GUID = "7C9E6679-7425-40DE-944B-E07FC1F90AE7";

	/** The crash tab with a pending note of the report guid, open for completing. */
	private static EditCrashNote openNote(TabParent tabs, String guid) {
		// The row is inserted before the list opens so the list picks it up; as the only pending
		// note it sits at row 0.
		CrashNoteTest.report(tabs, "陳志強", "2025/03/02 18:05:00", guid, "N");
		CrashHost.tap(Tabs.page(tabs), "事故記錄");
		return step(tabs, 0);
	}

	/** Taps the row's step button in the pending notes. */
	private static EditCrashNote step(TabParent tabs, int row) {
		// The list is newest first, so row 0 holds the latest occurtime among pending notes; the
		// cast holds only if the tap replaced the tab's page with EditCrashNote.
		ListView list = (ListView) Tabs.page(tabs).findViewById(R.id.crash_note_list);
		list.getChildAt(row).findViewById(R.id.btn_step).performClick();
		return (EditCrashNote) Tabs.page(tabs);
	}

	private static void cameraOnDevice() {
		// Reports a camera to the app; one test later switches this feature off to see how a
		// second note behaves without it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
	}

	private static void pass(int seconds) {
		// Advances the main looper's clock so that callbacks due within that many seconds run; the
		// recorded and played lengths follow from it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void aCompletedNoteIsSentWithItsPhotosAndVoiceMemoAndMarkedUploaded() throws Exception {
		cameraOnDevice();
		TabParent tabs = CrashHost.openCrashTab();
		EditCrashNote note = openNote(tabs, GUID);
		Tabs.type(note, R.id.txt_crash_note_opposite_phone, "0922333444");
		Tabs.type(note, R.id.txt_crash_note_opposite_carno, "DEF-5678");
		note.findViewById(R.id.txt_crash_note_type).performClick();
		AlertDialog types = Tabs.dialog();
		// The type list opens with "追撞", and its last item opens a dialog for a free-text type.
		assertEquals("追撞", shadowOf(types).getItems()[0].toString());
		shadowOf(types).clickOnItem(shadowOf(types).getItems().length - 1);
		AlertDialog own = Tabs.dialog();
		((EditText) shadowOf(own).getView()).setText("停車時被撞");
		Tabs.press(own, DialogInterface.BUTTON_POSITIVE);
		assertEquals("停車時被撞", Tabs.text(note, R.id.txt_crash_note_type));

		CrashHost.tap(note, "事故現場");
		AlertDialog source = Tabs.dialog();
		// In the source chooser, item 0 takes a camera photo; item 1, used for the second slot,
		// picks from the gallery.
		assertEquals("拍照", shadowOf(source).getItems()[0].toString());
		shadowOf(source).clickOnItem(0);
		CrashHost.takePicture(tabs, 2592, 1944, ExifInterface.ORIENTATION_ROTATE_90);
		CrashHost.tap(note, "車損部位");
		shadowOf(Tabs.dialog()).clickOnItem(1);
		CrashHost.pickPicture(tabs, 1600, 1200);

		CrashHost.tap(note, "錄音");
		// Five seconds between the two taps on "錄音" give the "00:05" length shown and stored.
		pass(5);
		CrashHost.tap(note, "錄音");
		assertEquals("00:05", Tabs.text(note, R.id.crash_note_record_second));
		// The memo is read now from the temp file so it can be compared byte for byte with what
		// the insurer receives.
		byte[] memo = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "mingtai/temp.3gp").toPath());
		CrashHost.tap(note, "播放");
		pass(2);
		CrashHost.tap(note, "播放");
		// A second tap on "播放" stops playback, and the player is released to END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(note, "mediaPlayer")).getState());
		// The edit time shown on the form is what the insurer receives as updated.
		String editTime = Tabs.text(note, R.id.txt_crash_note_edittime);
		CrashHost.tap(note, "送出");

		Tabs.press(Tabs.awaitDialog(note.getString(R.string.crash_note_success_msg)), DialogInterface.BUTTON_POSITIVE);
		assertEquals(CrashIndex.class, Tabs.page(tabs).getClass());
		InsurerStore.Record report = server.store.find("crash", "guid", GUID);
		assertEquals("停車時被撞", report.get("type"));
		assertEquals("DEF-5678", report.get("opplate"));
		assertEquals("0922333444", report.get("opphone"));
		assertEquals(editTime, report.get("updated"));
		// the camera's 2592x1944 shot: sampled by 4 and turned upright by its EXIF tag; the gallery's 1600x1200 by 3
		BitmapFactory.Options scene = CrashHost.size(report.get("image1"));
		assertEquals(486, scene.outWidth);
		assertEquals(648, scene.outHeight);
		// 1600/3 rounds down to 533 and 1200/3 is 400.
		BitmapFactory.Options part = CrashHost.size(report.get("image2"));
		assertEquals(533, part.outWidth);
		assertEquals(400, part.outHeight);
		// The third photo slot was never filled and is sent as an empty string.
		assertEquals("", report.get("image3"));
		assertTrue(report.get("audio").endsWith(".3gp"));
		assertArrayEquals(memo, Files.readAllBytes(new File(report.get("audio")).toPath()));
		// The table holds one row, so get(0) is the note just sent, now Y with its memo length
		// kept.
		List<String[]> rows = CrashHost.rows(tabs, "SELECT isupload, soundrecord_sec FROM Crash");
		assertEquals("Y", rows.get(0)[0]);
		assertEquals("00:05", rows.get(0)[1]);
	}

	@Test
	public void missingItemsAreAskedAboutBeforeSendingAndReserveKeepsTheNotePending() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		EditCrashNote note = openNote(tabs, GUID);
		// With nothing filled in, the prompt lists opposite phone, opposite plate, crash type and
		// audio; empty photo slots are not listed.
		CrashHost.tap(note, "送出");
		AlertDialog ask = Tabs.dialog();
		assertEquals("您尚未完成對方電話、對方車牌、事故類型、音訊\n是否直接送出", Tabs.message(ask));
		// The negative button keeps the form open and sends nothing.
		Tabs.press(ask, DialogInterface.BUTTON_NEGATIVE);
		Tabs.type(note, R.id.txt_crash_note_opposite_carno, "DEF-5678");
		// Reserving returns to the pending list (CrashNote) and saves the typed plate with
		// isupload still N.
		CrashHost.tap(note, "暫存");
		assertEquals(CrashNote.class, Tabs.page(tabs).getClass());
		assertArrayEquals(new String[] { "DEF-5678", "N" },
				CrashHost.rows(tabs, "SELECT opposite_carno, isupload FROM Crash").get(0));
		// The insurer's store already holds this report but still without a type, so nothing was
		// sent.
		assertEquals(null, server.store.find("crash", "guid", GUID).get("type"));

		// Reopening restores the saved plate, and the prompt drops the plate from the missing
		// list.
		note = step(tabs, 0);
		assertEquals("DEF-5678", Tabs.text(note, R.id.txt_crash_note_opposite_carno));
		CrashHost.tap(note, "送出");
		ask = Tabs.dialog();
		assertEquals("您尚未完成對方電話、事故類型、音訊\n是否直接送出", Tabs.message(ask));
		// Sending anyway posts the unfilled type and audio as empty strings.
		Tabs.press(ask, DialogInterface.BUTTON_POSITIVE);
		Tabs.press(Tabs.awaitDialog(note.getString(R.string.crash_note_success_msg)), DialogInterface.BUTTON_POSITIVE);
		InsurerStore.Record report = server.store.find("crash", "guid", GUID);
		assertEquals("DEF-5678", report.get("opplate"));
		assertEquals("", report.get("type"));
		assertEquals("", report.get("audio"));
		assertEquals("Y", CrashHost.rows(tabs, "SELECT isupload FROM Crash").get(0)[0]);
	}

	@Test
	public void aNoteOfAReportTheInsurerDoesNotKnowStaysPendingWithTheInsurersMessage() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		// The insurer knows no report under this guid; it answers with its own message, and the
		// row must stay unsent.
		EditCrashNote note = openNote(tabs, "00000000-0000-0000-0000-000000000000");
		CrashHost.tap(note, "送出");
		// Positive on the missing-item prompt sends anyway.
		Tabs.press(Tabs.dialog(), DialogInterface.BUTTON_POSITIVE);
		Tabs.awaitDialog("查無此事故報案資料");
		assertEquals("N", CrashHost.rows(tabs, "SELECT isupload FROM Crash").get(0)[0]);
	}

	@Test
	public void storageAllowedToWriteButNotToReadOffersNoPhotoSource() throws Exception {
		cameraOnDevice();
		TabParent tabs = CrashHost.openCrashTab();
		EditCrashNote note = openNote(tabs, GUID);
		// Denies both storage permissions so that tapping a photo slot must request them first.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		CrashHost.tap(note, "事故現場");
		AlertDialog before = Tabs.dialog();
		// The request goes through the note's parent, the tab host, and the result is fed back to
		// the host with request code 100.
		String[] asked = shadowOf(note.getParent()).getLastRequestedPermission().requestedPermissions;
		// With write granted but read denied, the latest dialog is still the earlier one, so no
		// source chooser opens.
		tabs.onRequestPermissionsResult(100, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertSame(before, Tabs.dialog());
	}

	@Test
	public void eachNoteKeepsOnlyItsOwnPhotosAlsoWhenTheCameraIsGone() throws Exception {
		cameraOnDevice();
		TabParent tabs = CrashHost.openCrashTab();
		CrashNoteTest.report(tabs, "陳志強", "2025/03/02 18:05:00", GUID, "N");
		CrashNoteTest.report(tabs, "王小明", "2025/03/03 08:10:00", "G2", "N");
		CrashHost.tap(Tabs.page(tabs), "事故記錄");
		// The list is newest first, so row 1 is the older note, the one inserted first under GUID.
		EditCrashNote first = step(tabs, 1);
		CrashHost.tap(first, "事故現場");
		shadowOf(Tabs.dialog()).clickOnItem(0);
		CrashHost.takePicture(tabs, 640, 480, ExifInterface.ORIENTATION_NORMAL);
		CrashHost.tap(first, "暫存");

		// an external camera unplugged: the other note has no photo to take over
		shadowOf(tabs.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
		// The second note is opened and reserved with the camera feature off; its photo1 must stay
		// null rather than take over the first note's file.
		CrashHost.tap(step(tabs, 0), "暫存");
		// Ordered by _id, index 0 is the GUID note that took the photo.
		List<String[]> photos = CrashHost.rows(tabs, "SELECT guid, photo1 FROM Crash ORDER BY _id");
		assertTrue(new File(photos.get(0)[1]).isFile());
		assertEquals(null, photos.get(1)[1]);
	}

	@Test
	public void aShotTakenWhileThePhotoScreenWasRecreatedStaysInItsOwnSlot() throws Exception {
		cameraOnDevice();
		TabParent tabs = CrashHost.openCrashTab();
		EditCrashNote note = openNote(tabs, GUID);
		CrashHost.tap(note, "事故現場");
		shadowOf(Tabs.dialog()).clickOnItem(0);
		CrashHost.takePicture(tabs, 640, 480, ExifInterface.ORIENTATION_NORMAL, true);
		// the next slot's chooser closed unused, then the screen goes off and on
		CrashHost.tap(note, "車損部位");
		// Cancelling the chooser for "車損部位" must not move the earlier shot into photo2.
		Tabs.dialog().cancel();
		Instrumentation device = ShadowInstrumentation.getInstrumentation();
		// Pause, stop, restart, start and resume run on the tab host in the order a screen going
		// off and on produces.
		device.callActivityOnPause(tabs);
		device.callActivityOnStop(tabs);
		device.callActivityOnRestart(tabs);
		device.callActivityOnStart(tabs);
		device.callActivityOnResume(tabs);
		CrashHost.tap(note, "暫存");
		String[] photos = CrashHost.rows(tabs, "SELECT photo1, photo2 FROM Crash").get(0);
		// photo1 keeps the shot's 640-pixel width, and photo2 stays null.
		assertEquals(640, CrashHost.size(photos[0]).outWidth);
		assertEquals(null, photos[1]);
	}

	@Test
	public void aRecordingFailedWithoutTheCardWorksOnceItIsBackAndLeavingStopsItsPlayback() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		EditCrashNote note = openNote(tabs, GUID);
		// With storage unmounted, the first tap on "錄音" fails to record; after remounting, the
		// second tap starts a new recording.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		CrashHost.tap(note, "錄音");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CrashHost.tap(note, "錄音");
		pass(3);
		// Three seconds of looper time between start and stop give "00:03".
		CrashHost.tap(note, "錄音");
		CrashHost.tap(note, "播放");
		// The player is read by reflection from the field mediaPlayer while playback runs.
		MediaPlayer player = ReflectionHelpers.getField(note, "mediaPlayer");
		// Reserving leaves the form and must end the playback.
		CrashHost.tap(note, "暫存");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		String[] memo = CrashHost.rows(tabs, "SELECT length(soundrecord), soundrecord_sec FROM Crash").get(0);
		// The stored blob has exactly as many bytes as ShadowMicrophone yields for 3000 ms, so
		// nothing from the failed attempt was kept.
		assertEquals(ShadowMicrophone.recording(3000).length, Integer.parseInt(memo[0]));
		assertEquals("00:03", memo[1]);
	}
}
