/*
 * Checks claim progress for both kinds of login. A school opens its report list from the claims
 * home and then one report's detail. An education office searches schools by name, picks one and
 * sees only that school's reports. Lists fill after their page shows, so each test waits with
 * Host.await for an adapter before reading rows with SchoolUi.column. tapItem settles after each
 * tap so that Tabs.page returns the page just opened.
 */
package tw.com.rallatia.mingtai.fc.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.awaitPage;
import static tw.com.rallatia.mingtai.fc.school.SchoolUi.column;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** Claim progress: a school's own reports; an office's search by school name, one row a school; the detail. */
@RunWith(HostRunner.class)
public class SchoolProgressTest extends InsurerCase {

	private TabParent tabs;

	@Before
	public void openSchoolInsurance() throws Exception {
		tabs = SchoolUi.openSchoolIndex();
	}

	/** Taps the row of the page's myListView and lets the page it opens show. */
	private void tapItem(Activity page, int row) {
		ListView list = (ListView) page.findViewById(R.id.myListView);
		// The row is passed as both position and id; getChildAt gives null when the list has no
		// child at that index.
		list.performItemClick(list.getChildAt(row), row, row);
		Tabs.settle();
	}

	@Test
	public void aSchoolListsItsReportsAndOpensOneWithAllItsFields() throws Exception {
		SchoolUi.login(tabs, "SCH100001", "School123");
		// Row 1 of the claims home opens the progress list.
		Tabs.tapRow(Tabs.page(tabs), 1);
		SchoolProgressQuery list = awaitPage(tabs, SchoolProgressQuery.class);
		// Waits until the list has an adapter, since the reports fill it after the page is shown.
		Host.await(() -> ((ListView) list.findViewById(R.id.myListView)).getAdapter());
		assertEquals("中正國小", text(list, R.id.school_name));
		assertArrayEquals(new String[] { "SC20250305001", "SC20250410002" }, column(list, R.id.myListView, R.id.view_item_school_num));
		assertArrayEquals(new String[] { "林小華", "王大同" }, column(list, R.id.myListView, R.id.view_item_school_person));

		// Position 1 is the second report, SC20250410002.
		tapItem(list, 1);
		Activity detail = Tabs.page(tabs);
		// The 24 ids pair by index with the 24 expected values below, so a field added to one
		// array must go in the same place in the other.
		int[] ids = { R.id.sc_trace_num_tx, R.id.sc_school_name_tx, R.id.sc_school_addr_tx, R.id.sc_school_tel_tx,
				R.id.sc_school_num_tx, R.id.sc_trouble_date_tx, R.id.sc_trouble_location_tx, R.id.sc_person_tx,
				R.id.sc_describe_tx, R.id.sc_pay_num_tx, R.id.sc_pay_count_tx, R.id.sc_pay_target_tx, R.id.sc_pay_progress_tx,
				R.id.sc_pay_status_tx, R.id.sc_pay_date_tx, R.id.sc_pay_money_tx, R.id.sc_pay_zone_tx, R.id.sc_contact_name_tx,
				R.id.sc_contact_tel_tx, R.id.sc_contact_mail_tx, R.id.sc_pay_mt_tx, R.id.sc_pay_mt_tel_tx, R.id.sc_angle_tx,
				R.id.sc_angle_tel_tx };
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			shown[i] = text(detail, ids[i]);
		assertArrayEquals(new String[] { "SC20250410002", "中正國小", "臺北市中正區南海路10號", "0223310001", "SG1140000101",
				"2025/04/10", "體育館", "王大同", "籃球課時扭傷左腳踝", "CL1140000150", "1", "王大同", "已結案", "已給付", "2025/05/02",
				"3600", "01", "陳美玲", "0223310001", "chen@school.example", "黃志明", "0227001234", "張文華", "0223456789" }, shown);
	}

	@Test
	public void anOfficeFindsSchoolsByNameOneRowEachAndSeesOnlyTheChosenSchoolsReports() throws Exception {
		SchoolSatisfactionHandle home = SchoolUi.login(tabs, "EDU000001", "Office789");
		assertEquals("臺北市政府教育局，您好", text(home, R.id.schoolName));
		// An office has no servicer, so that block is hidden on its home.
		assertEquals(View.GONE, home.findViewById(R.id.sc_servicer_layout).getVisibility());
		Tabs.tapRow(home, 1);
		SchoolListSearch search = (SchoolListSearch) Tabs.page(tabs);
		// An empty name gets the page's own sc_school_name_msg, while 大同 matches no school with
		// claims.
		String[][] cases = { { "", search.getString(R.string.sc_school_name_msg) }, { "大同", "查無理賠案件資料" } };
		for (String[] c : cases) {
			AlertDialog before = Tabs.dialog();
			Tabs.type(search, R.id.school_name, c[0]);
			search.findViewById(R.id.btn_determine).performClick();
			AlertDialog dialog = awaitDialog(before);
			assertEquals(c[1], message(dialog));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}

		Tabs.type(search, R.id.school_name, "中正");
		search.findViewById(R.id.btn_determine).performClick();
		Host.await(() -> ((ListView) search.findViewById(R.id.myListView)).getAdapter());
		// Two schools share the name 中正國小 yet get one row each, told apart by their addresses.
		assertArrayEquals(new String[] { "中正國小", "中正國小", "中正國中" }, column(search, R.id.myListView, R.id.view_item_school_name));
		assertArrayEquals(new String[] { "臺北市中正區南海路10號", "基隆市中正區中正路200號", "臺北市中正區愛國西路30號" },
				column(search, R.id.myListView, R.id.view_item_school_addr));

		// Position 1 is the 中正國小 in 基隆市, not the first one listed.
		tapItem(search, 1);
		SchoolProgressQuery list = (SchoolProgressQuery) Tabs.page(tabs);
		assertEquals("中正國小", text(list, R.id.school_name));
		// Only the chosen school's single report appears, none from the other school of the same
		// name.
		assertArrayEquals(new String[] { "SC20250418003" }, column(list, R.id.myListView, R.id.view_item_school_num));
		tapItem(list, 0);
		// The detail's address confirms the report belongs to the second school.
		assertEquals("基隆市中正區中正路200號", text(Tabs.page(tabs), R.id.sc_school_addr_tx));
		assertEquals("吳佩珊", text(Tabs.page(tabs), R.id.sc_person_tx));
	}
}
