/*
 * Robolectric tests of the school insurance tab. Before each test the school index is opened and
 * its host kept in tabs; a test taps a row to push a page into that tab, fills fields through list
 * dialogs, then checks the next page, the dialog messages or the intent that was started. The
 * helpers pick and search hold the dialog handling that the tests share.
 */
package tw.com.rallatia.mingtai.fc.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.awaitPage;
import static tw.com.rallatia.mingtai.fc.school.SchoolUi.column;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** Servicer search (county and district, school type, name; its checks) with the call button; insurance info. */
@RunWith(HostRunner.class)
public class SchoolServicerAndInfoTest extends InsurerCase {

	private TabParent tabs;

	@Before
	public void openSchoolInsurance() throws Exception {
		tabs = SchoolUi.openSchoolIndex();
	}

	/** Taps the field and picks the item of each list it opens. */
	private static void pick(Activity page, int field, String... items) {
		// Tapping the field opens the first list. Each chosen item must open the next list, as the
		// county opens its districts, because each name is looked up in the newest dialog.
		page.findViewById(field).performClick();
		for (String item : items) {
			AlertDialog list = Tabs.dialog();
			CharSequence[] shown = shadowOf(list).getItems();
			for (int i = 0; i < shown.length; i++)
				if (shown[i].toString().equals(item))
					shadowOf(list).clickOnItem(i);
		}
	}

	/** Taps 確定 and returns the dialog that follows. */
	private static String search(Activity page) throws Exception {
		// The dialog shown before the tap is passed to awaitDialog, so an older dialog is not
		// returned as the answer to this search.
		AlertDialog before = Tabs.dialog();
		page.findViewById(R.id.btn_determine).performClick();
		AlertDialog dialog = awaitDialog(before);
		// The button is pressed first, so the next search begins with no answer left open; the
		// message is still read from this dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return message(dialog);
	}

	@Test
	public void aSchoolsServicerIsFoundByDistrictTypeAndNameAndCalled() throws Exception {
		// Row 2 of the index opens the servicer search, as the cast below checks; row 1 opens the
		// insurance info.
		Tabs.tapRow(Tabs.page(tabs), 2);
		SchoolSearchServicer page = (SchoolSearchServicer) Tabs.page(tabs);
		pick(page, R.id.city, "臺北市", "中正區");
		assertEquals("臺北市中正區", text(page, R.id.city));
		pick(page, R.id.school_type, "國民小學");
		Tabs.type(page, R.id.school_name, "中正");
		page.findViewById(R.id.btn_determine).performClick();

		SchoolServicerList list = awaitPage(tabs, SchoolServicerList.class);
		assertArrayEquals(new String[] { "中正國小" }, column(list, android.R.id.list, R.id.sc_school_item_tx));
		assertArrayEquals(new String[] { "張文華" }, column(list, android.R.id.list, R.id.sc_servicer_item_tx));
		((ListView) list.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.btn_tel).performClick();
		Tabs.answer(tabs, true);
		// Confirming starts the call, whose intent dials the servicer's number.
		Tabs.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = Tabs.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0223456789", call.getDataString());
	}

	@Test
	public void districtTypeAndNameAreAskedForInTurnAndNoSchoolFoundGetsTheServersMessage() throws Exception {
		Tabs.tapRow(Tabs.page(tabs), 2);
		SchoolSearchServicer page = (SchoolSearchServicer) Tabs.page(tabs);
		// An empty form is refused field by field in this order: district, then school type, then
		// name. Only once all three are filled is the request sent, and the no-match reply comes
		// from the server.
		assertEquals(page.getString(R.string.sc_select_city), search(page));
		pick(page, R.id.city, "基隆市", "中正區");
		assertEquals(page.getString(R.string.sc_select_school), search(page));
		pick(page, R.id.school_type, "國民中學");
		assertEquals(page.getString(R.string.sc_school_name_msg), search(page));
		Tabs.type(page, R.id.school_name, "中正");
		assertEquals("查無符合條件的學校", search(page));
		// A search that finds no school stays on the search page.
		assertEquals(page, Tabs.page(tabs));
	}

	@Test
	public void insuranceInfoShowsItsTitleImageAndText() {
		Tabs.tapRow(Tabs.page(tabs), 1);
		SchoolInsuranceInfo info = (SchoolInsuranceInfo) Tabs.page(tabs);
		assertEquals(info.getString(R.string.sc_insurance_info), text(info, R.id.phone_tab_navbar_center_text));
		assertEquals(info.getString(R.string.sc_info_title), text(info, R.id.textView1));
		assertEquals(Html.fromHtml(info.getString(R.string.sc_servicecontent)).toString(), text(info, R.id.servicecontent));
		assertEquals(R.drawable.im_school_info,
				shadowOf(((ImageView) info.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		// The info page keeps its call button hidden.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.callButton).getVisibility());
	}
}
