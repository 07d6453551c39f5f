/*
 * Checks the read-only view of uploaded crash records, reached from "事故查詢". Rows are written
 * through CrashDao as uploaded notes, each with encrypted identity fields, a photo file under
 * MingTai/Photo and a voice memo blob. The list and the view must show these fields decrypted and
 * preview each record's own photo. A record's memo plays by being written to the shared file
 * mingtai/temp.3gp, which leaving the view deletes. Deleting from the list asks first, and
 * removing the last record returns to CrashIndex.
 */
package tw.com.rallatia.mingtai.fc.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CrashDao;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.fc.crash.CrashIndex;
import tw.com.rallatia.mingtai.host.CrashHost;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.host.ShadowMicrophone;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.SecureStore;

@RunWith(HostRunner.class)
public class ViewCrashNoteTest {

	/** An uploaded record as EditCrashNote leaves it: its photo file (or none) and its voice memo. */
	private static void uploaded(Context context, String informant, String occurTime, File photo, byte[] memo) {
		// A null photo leaves photo1 null and a null memo stores no soundrecord; soundrecord_sec
		// is "00:05" whatever the memo's length.
		ContentValues row = new ContentValues();
		row.put("address", "100台灣台北市中正區北平西路3號");
		row.put("informant", SecureStore.encrypt(context, informant));
		row.put("carno", SecureStore.encrypt(context, "XYZ-5678"));
		row.put("phone", SecureStore.encrypt(context, "0933555777"));
		row.put("occurtime", occurTime);
		row.put("edittime", "2025/03/02 18:30:00");
		row.put("opposite_carno", "DEF-5678");
		row.put("opposite_phone", "0922333444");
		row.put("crashtype", "擦撞");
		row.put("photo1", photo == null ? null : photo.getPath());
		row.put("soundrecord", memo);
		row.put("soundrecord_sec", "00:05");
		row.put("isupload", "Y");
		CrashDao.insert(new DatabaseHelper(context).getWritableDatabase(), row);
	}

	private static File photo(String name, int width, int height) throws Exception {
		// Writes a real picture of the given size through CrashHost so the preview has a file to
		// decode.
		File file = new File(Environment.getExternalStorageDirectory(), "MingTai/Photo/" + name);
		CrashHost.writePicture(file, width, height);
		return file;
	}

	private static View row(TabParent tabs, int position) {
		return ((ListView) Tabs.page(tabs).findViewById(R.id.crash_note_list)).getChildAt(position);
	}

	/** Taps the thumbnail: the bitmap the preview shows. */
	private static Bitmap preview(Activity view, String thumbnail) {
		// Tapping the thumbnail label opens a preview dialog, taken as the latest dialog shown.
		CrashHost.tap(view, thumbnail);
		Dialog preview = ShadowDialog.getLatestDialog();
		// The first ImageView found depth-first in the dialog's decor view is taken as the preview
		// image.
		ImageView image = find(preview.getWindow().getDecorView());
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The left navbar button closes the preview so later taps reach the view again.
		preview.findViewById(R.id.phone_tab_navbar_left_button).performClick();
		return shown;
	}

	/**
	 * Returns the first ImageView in depth-first child order, or null when the subtree has none;
	 * for a view that is neither an ImageView nor a ViewGroup, the loop condition fails at once.
	 */
	private static ImageView find(View view) {
		if (view instanceof ImageView)
			return (ImageView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ImageView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private static File tempMemo() {
		// The playback temp path uses lower-case "mingtai", unlike the MingTai/Photo folder.
		return new File(Environment.getExternalStorageDirectory(), "mingtai/temp.3gp");
	}

	@Test
	public void anUploadedRecordShowsEveryFieldItsPhotoAndVoiceMemoAndIsDeletedLocally() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		byte[] memo = ShadowMicrophone.recording(5000);
		uploaded(tabs, "陳志強", "2025/03/02 18:05:00", photo("MT-1.jpg", 486, 648), memo);
		CrashHost.tap(Tabs.page(tabs), "事故查詢");
		assertEquals("陳志強", Tabs.text(row(tabs, 0), R.id.txt_crash_informant));
		row(tabs, 0).findViewById(R.id.btn_step).performClick();
		Activity view = Tabs.page(tabs);

		assertEquals("2025/03/02 18:05:00", Tabs.text(view, R.id.txt_crash_note_occurtime));
		assertEquals("2025/03/02 18:30:00", Tabs.text(view, R.id.txt_crash_note_edittime));
		assertEquals("100台灣台北市中正區北平西路3號", Tabs.text(view, R.id.txt_crash_note_location));
		assertEquals("陳志強", Tabs.text(view, R.id.txt_crash_note_informant));
		assertEquals("XYZ-5678", Tabs.text(view, R.id.txt_crash_note_carno));
		assertEquals("0933555777", Tabs.text(view, R.id.txt_crash_note_phone));
		assertEquals("DEF-5678", Tabs.text(view, R.id.txt_crash_note_opposite_carno));
		assertEquals("0922333444", Tabs.text(view, R.id.txt_crash_note_opposite_phone));
		assertEquals("擦撞", Tabs.text(view, R.id.txt_crash_note_type));
		assertEquals("00:05", Tabs.text(view, R.id.crash_note_record_second));
		// The 486x648 photo is previewed at its full width.
		assertEquals(486, preview(view, "事故現場").getWidth());

		CrashHost.tap(view, "播放");
		// Playback writes the stored memo to the temp file byte for byte.
		assertArrayEquals(memo, Files.readAllBytes(tempMemo().toPath()));
		ImageView listen = (ImageView) view.findViewById(R.id.btn_listen);
		// While playing, the button shows the stop image; after 5 s, the memo's length, it returns
		// to the listen image and the player is released.
		assertEquals(R.drawable.im_bt_stop03, shadowOf(listen.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(R.drawable.im_bt_listen02, shadowOf(listen.getDrawable()).getCreatedFromResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(view, "player")).getState());

		// Back to the list so the delete runs from there.
		view.findViewById(R.id.phone_tab_navbar_left_button).performClick();
		row(tabs, 0).findViewById(R.id.btn_delete).performClick();
		AlertDialog confirm = Tabs.dialog();
		assertEquals("是否刪除\n事故時間：2025/03/02 18:05:00 \n事故資料?", Tabs.message(confirm));
		Tabs.press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(CrashIndex.class, Tabs.page(tabs).getClass());
		// Only one record existed, so the table is now empty.
		assertEquals(0, CrashHost.rows(tabs, "SELECT * FROM Crash").size());
	}

	@Test
	public void eachRecordPlaysAndPreviewsOnlyItsOwnAndLeavesNoSoundBehind() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		byte[] memo = ShadowMicrophone.recording(2000);
		uploaded(tabs, "陳志強", "2025/03/02 18:05:00", photo("MT-1.jpg", 486, 648), memo);
		uploaded(tabs, "王小明", "2025/03/03 08:10:00", null, null);
		CrashHost.tap(Tabs.page(tabs), "事故查詢");
		// The list is newest first, so row 1 is the older record, the one with the photo and memo.
		row(tabs, 1).findViewById(R.id.btn_step).performClick();
		Activity view = Tabs.page(tabs);
		// Each play of the 2000 ms memo gets 3 s to finish before the next tap, so the replay
		// starts from a finished player.
		for (int i = 0; i < 2; i++) {
			CrashHost.tap(view, "播放");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		assertArrayEquals(memo, Files.readAllBytes(tempMemo().toPath()));
		view.findViewById(R.id.phone_tab_navbar_left_button).performClick();
		// Leaving the view removes the temp memo.
		assertFalse(tempMemo().exists());

		row(tabs, 0).findViewById(R.id.btn_step).performClick();
		// The newer record has no photo; its preview shows a 64-wide image, not the other record's
		// 486-wide photo.
		assertEquals(64, preview(Tabs.page(tabs), "事故現場").getWidth());
	}
}
