/*
 * Checks the crash tab's list of pending notes. Rows go straight into the Crash table through
 * CrashDao, with informant, plate and phone encrypted by SecureStore. The list must show them
 * decrypted, newest first, and only while isupload is N. Each delete asks for confirmation first,
 * and deleting the last pending row sends the tab back to CrashIndex. With no pending rows, a
 * no-data dialog leads back instead. Each test opens a fresh crash tab through CrashHost and works
 * only through taps, dialogs and SQL reads.
 */
package tw.com.rallatia.mingtai.fc.crash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.a.CrashDao;
import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.host.CrashHost;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.SecureStore;

@RunWith(HostRunner.class)
public class CrashNoteTest {

	/** A report row as CrashLocate saves it after MT201 (informant, plate and phone encrypted). */
	static void report(Context context, String informant, String occurTime, String guid, String isUpload) {
		// lat, LNG and occurtime are stored unencrypted; the list sorts on occurtime and quotes it
		// in the delete prompt, and isUpload decides whether the row counts as pending.
		ContentValues row = new ContentValues();
		row.put("address", "110台灣台北市信義區信義路五段7號");
		row.put("lat", "25.0341");
		row.put("LNG", "121.5646");
		row.put("informant", SecureStore.encrypt(context, informant));
		row.put("carno", SecureStore.encrypt(context, "ABC-1234"));
		row.put("phone", SecureStore.encrypt(context, "0912345678"));
		row.put("occurtime", occurTime);
		row.put("guid", guid);
		row.put("isupload", isUpload);
		CrashDao.insert(new DatabaseHelper(context).getWritableDatabase(), row);
	}

	/**
	 * getChildAt counts from the first visible child, so position matches the adapter position
	 * only while this short list is unscrolled.
	 */
	private static View row(Activity notes, int position) {
		ListView list = (ListView) notes.findViewById(R.id.crash_note_list);
		return list.getChildAt(position);
	}

	@Test
	public void pendingNotesShowNewestFirstDecryptedAndADeleteAsksFirst() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		report(tabs, "王小明", "2025/03/01 09:30:00", "G1", "N");
		report(tabs, "陳志強", "2025/03/02 18:05:00", "G2", "N");
		report(tabs, "林美華", "2025/03/03 07:45:00", "G3", "Y");
		CrashHost.tap(Tabs.page(tabs), "事故記錄");
		Activity notes = Tabs.page(tabs);

		// The third row is already uploaded (Y), so only two of the three rows reach the adapter.
		assertEquals(2, ((ListView) notes.findViewById(R.id.crash_note_list)).getAdapter().getCount());
		// The row with the later occurtime comes first, and its encrypted fields appear as plain
		// text.
		assertEquals("陳志強", Tabs.text(row(notes, 0), R.id.txt_crash_informant));
		assertEquals("ABC-1234", Tabs.text(row(notes, 0), R.id.txt_crash_carno));
		assertEquals("0912345678", Tabs.text(row(notes, 0), R.id.txt_crash_phone));
		assertEquals("王小明", Tabs.text(row(notes, 1), R.id.txt_crash_informant));

		row(notes, 0).findViewById(R.id.btn_delete).performClick();
		AlertDialog confirm = Tabs.dialog();
		assertEquals("是否刪除\n事故時間：2025/03/02 18:05:00 \n事故資料?", Tabs.message(confirm));
		// Cancelling must leave both pending rows in the table.
		Tabs.press(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, CrashHost.rows(notes, "SELECT * FROM Crash WHERE isupload = 'N'").size());
		row(notes, 0).findViewById(R.id.btn_delete).performClick();
		Tabs.press(Tabs.dialog(), DialogInterface.BUTTON_POSITIVE);
		// After the first delete, the older note moves up to position 0.
		assertEquals("王小明", Tabs.text(row(notes, 0), R.id.txt_crash_informant));
		row(notes, 0).findViewById(R.id.btn_delete).performClick();
		Tabs.press(Tabs.dialog(), DialogInterface.BUTTON_POSITIVE);

		// the last pending note gone: the list closes; the uploaded record stays
		assertEquals(CrashIndex.class, Tabs.page(tabs).getClass());
		assertEquals(1, CrashHost.rows(tabs, "SELECT * FROM Crash").size());
	}

	@Test
	public void withoutPendingNotesTheNoDataDialogLeadsBackToTheTabsFirstPage() throws Exception {
		TabParent tabs = CrashHost.openCrashTab();
		CrashHost.tap(Tabs.page(tabs), "事故記錄");
		AlertDialog dialog = Tabs.dialog();
		assertEquals(tabs.getString(R.string.crash_note_nodata), Tabs.message(dialog));
		Tabs.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(CrashIndex.class, Tabs.page(tabs).getClass());
	}
}
