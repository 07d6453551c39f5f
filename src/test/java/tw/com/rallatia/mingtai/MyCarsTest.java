/*
 * Walks the car screens inside the More tab: adding a car with its required-field checks and a
 * date picked in a DatePickerDialog, seeing it listed, then editing, adding from the list and
 * deleting after a confirmation. After a save it checks that owner, phone and plate are stored
 * encrypted while the expiry date and notice flags are plain. It also checks that a later Menu
 * start raises the expiry notice for the saved car. Pages are reached through Tabs, and
 * Tabs.settle is called after each action that pushes or pops a page.
 */
package tw.com.rallatia.mingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.fc.more.MoreIndex;
import tw.com.rallatia.mingtai.fc.more.car.AddCar;
import tw.com.rallatia.mingtai.fc.more.car.CarIndex;
import tw.com.rallatia.mingtai.fc.more.car.EditCar;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.util.SecureStore;

/** My cars: More → my car, add with its checks, list, edit, delete; stored encrypted, dates used by the Menu notices. */
@RunWith(HostRunner.class)
public class MyCarsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void moreMyCarOpensAddCarWhoseSavedCarIsListedStoredEncryptedAndNoticed() {
		TabParent parent = Tabs.open(0);
		// Tab 4 is More; with no car stored, its row 0 opens AddCar.
		Tabs.tapTab(parent, 4);
		Tabs.tapRow(Tabs.page(parent), 0);
		Activity add = Tabs.page(parent);
		assertEquals(AddCar.class, add.getClass());

		ShadowDialog.reset();
		// One save with nothing filled and one with only the phone give the phone message, then
		// the plate message; the owner is never asked for.
		add.findViewById(R.id.btn_determine).performClick();
		type(add, R.id.txt_mt_car_phone, "0912345678");
		add.findViewById(R.id.btn_determine).performClick();
		assertEquals(Arrays.asList("請輸入電話號碼", "請輸入車牌號碼"), Tabs.messages());

		type(add, R.id.txt_mt_car_carowner, "王大明");
		type(add, R.id.txt_mt_car_carno, "ABC-1234");
		Calendar due = Calendar.getInstance();
		// The picker is set to ten days from today, and the list and table must then show that
		// date in yyyy/MM/dd.
		due.add(Calendar.DAY_OF_MONTH, 10);
		add.findViewById(R.id.txt_mt_car_expirydate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Settling lets the picked date reach its field before the save is pressed.
		Tabs.settle();
		add.findViewById(R.id.btn_determine).performClick();
		Tabs.settle();

		Activity list = Tabs.page(parent);
		assertEquals(CarIndex.class, list.getClass());
		String date = new SimpleDateFormat("yyyy/MM/dd").format(due.getTime());
		assertRow(list, 0, "王大明", "0912345678", "ABC-1234", date);
		// Reads the saved row directly: the three personal columns must be ciphertext that
		// decrypts back, while the date and flags are stored as plain text.
		Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT carowner, phone, carno, expirydate, enotice45, enotice30, inotice30 FROM Car", null);
		assertTrue(row.moveToFirst());
		String[] plain = { "王大明", "0912345678", "ABC-1234" };
		for (int i = 0; i < 3; i++) {
			assertNotEquals(plain[i], row.getString(i));
			assertEquals(plain[i], SecureStore.decrypt(app, row.getString(i)));
		}
		assertEquals(date + "NNY", row.getString(3) + row.getString(4) + row.getString(5) + row.getString(6));
		row.close();

		// Back from the list returns to More, not to AddCar, and More's row 0 now opens the list
		// because a car exists.
		Tabs.back(parent);
		assertEquals(MoreIndex.class, Tabs.page(parent).getClass());
		Tabs.tapRow(Tabs.page(parent), 0);
		assertEquals(CarIndex.class, Tabs.page(parent).getClass());

		ShadowDialog.reset();
		// A new Menu start reads the saved row and names ABC-1234 in the expiry notice.
		Robolectric.buildActivity(Menu.class).setup();
		assertTrue(Tabs.messages().contains(app.getString(R.string.mt_car_dialog_notice) + "ABC-1234" + app.getString(R.string.mt_car_dialog_notice_insurance_expiry)));
	}

	@Test
	public void theListEditsAddsAndDeletesCars() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// The row has no expiry date, so the list hides that field for it, which is why expiry is
		// null in assertRow.
		ContentValues car = new ContentValues();
		car.put("carowner", SecureStore.encrypt(app, "林"));
		car.put("phone", SecureStore.encrypt(app, "0955111222"));
		car.put("carno", SecureStore.encrypt(app, "KLM-7777"));
		new DatabaseHelper(app).getWritableDatabase().insert("Car", null, car);
		// With a car stored, grid item 4 opens the car list rather than AddCar.
		TabParent parent = Tabs.open(menu, 4);
		Activity list = Tabs.page(parent);

		rowView(list, 0).findViewById(R.id.btn_edit).performClick();
		Tabs.settle();
		Activity edit = Tabs.page(parent);
		assertEquals(EditCar.class, edit.getClass());
		assertEquals("0955111222", text(edit, R.id.txt_mt_car_phone));
		assertEquals("KLM-7777", text(edit, R.id.txt_mt_car_carno));
		ShadowDialog.reset();
		// Emptying only the plate gives only the plate message, because the phone is still filled
		// in.
		type(edit, R.id.txt_mt_car_carno, "");
		edit.findViewById(R.id.btn_determine).performClick();
		assertEquals(Arrays.asList("請輸入車牌號碼"), Tabs.messages());
		type(edit, R.id.txt_mt_car_carno, "KLM-8888");
		type(edit, R.id.txt_mt_car_phone, "0966000111");
		edit.findViewById(R.id.btn_determine).performClick();
		Tabs.settle();
		// Saving an edit pops back to the same list instance, which must already show the new
		// values.
		assertSame(list, Tabs.page(parent));
		assertRow(list, 0, "林", "0966000111", "KLM-8888", null);

		list.findViewById(R.id.phone_tab_navbar_right_button).performClick();
		Tabs.settle();
		Activity add = Tabs.page(parent);
		type(add, R.id.txt_mt_car_phone, "0977000222");
		type(add, R.id.txt_mt_car_carno, "NOP-1");
		add.findViewById(R.id.btn_determine).performClick();
		Tabs.settle();
		assertSame(list, Tabs.page(parent));
		// The added car has no owner, so row 1 hides the owner title.
		assertRow(list, 1, null, "0977000222", "NOP-1", null);
		Tabs.back(parent);
		assertEquals(MoreIndex.class, Tabs.page(parent).getClass());
		Tabs.tapRow(Tabs.page(parent), 0);
		// The list is read again from the page reopened through More.
		list = Tabs.page(parent);

		rowView(list, 0).findViewById(R.id.btn_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirm message names the plate of row 0, here the edited KLM-8888.
		assertEquals("是否刪除\n車牌號碼：KLM-8888 \n車籍資料?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Tabs.settle();
		// After the delete, only the NOP-1 row remains, now at index 0.
		assertEquals(1, ((ListView) list.findViewById(R.id.carList)).getChildCount());
		assertRow(list, 0, null, "0977000222", "NOP-1", null);
	}

	private static void type(Activity page, int field, String text) {
		((TextView) page.findViewById(field)).setText(text);
	}

	private static String text(Activity page, int field) {
		return ((TextView) page.findViewById(field)).getText().toString();
	}

	private static View rowView(Activity list, int row) {
		// getChildAt indexes the child views currently laid out, so a row number counts only the
		// rows on screen.
		return ((ListView) list.findViewById(R.id.carList)).getChildAt(row);
	}

	/** A row of the car list shows the decrypted owner, phone, plate and expiry date (owner or expiry null: hidden). */
	private static void assertRow(Activity list, int row, String owner, String phone, String plate, String expiry) {
		View view = rowView(list, row);
		// isShown also requires every parent to be visible, so this checks the owner title is
		// really on screen and not just flagged visible.
		assertEquals(owner != null, view.findViewById(R.id.title_mt_car_carowner).isShown());
		if (owner != null)
			assertEquals(owner, ((TextView) view.findViewById(R.id.txt_mt_car_carowner)).getText().toString());
		assertEquals(phone, ((TextView) view.findViewById(R.id.txt_mt_car_phone)).getText().toString());
		assertEquals(plate, ((TextView) view.findViewById(R.id.txt_mt_car_carno)).getText().toString());
		assertEquals(expiry != null, view.findViewById(R.id.txt_mt_car_expirydate).isShown());
		if (expiry != null)
			assertEquals(expiry, ((TextView) view.findViewById(R.id.txt_mt_car_expirydate)).getText().toString());
	}
}
