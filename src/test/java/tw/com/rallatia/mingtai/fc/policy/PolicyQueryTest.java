/*
 * Drives the policy tab end to end against the test insurer. The login helper picks customer or
 * member, types the account and password, and waits for the search page. The tests then search by
 * birthday or plate, read the result list through its adapter, and open a policy's coverage. The
 * @Before clears the static policy session before opening the tab titled policy_index, so a login
 * never carries over between tests. The last test ages the server's sessions through the inherited
 * server to check that a dropped session sends the user back to login.
 */
package tw.com.rallatia.mingtai.fc.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.awaitPage;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.text;
import static tw.com.rallatia.mingtai.host.Tabs.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

@RunWith(HostRunner.class)
public class PolicyQueryTest extends InsurerCase {

	private TabParent tabs;

	@Before
	public void openThePolicyTab() throws Exception {
		// The session is static in the app, so it is cleared before the tab opens and each test
		// begins at the login page.
		PolicyUi.loggedOut();
		tabs = Tabs.openTitled(R.string.policy_index);
	}

	/**
	 * The member flag chooses both the radio button and which of the two account fields gets the
	 * account; the password field is shared. The method returns only once a PolicySearch page is
	 * shown, so a refused login never yields a page here.
	 */
	private PolicySearch login(boolean member, String account, String password) throws Exception {
		Activity page = Tabs.page(tabs);
		page.findViewById(member ? R.id.rdo_member : R.id.rdo_customer).performClick();
		type(page, member ? R.id.txt_policy_login_acc_member : R.id.txt_policy_login_acc_customer, account);
		type(page, R.id.txt_policy_login_pswd, password);
		page.findViewById(R.id.btn_determine).performClick();
		return awaitPage(tabs, PolicySearch.class);
	}

	/**
	 * Builds the row view afresh from the adapter with no view to reuse, so the text can be read
	 * without the list having been laid out; the id names a TextView inside that row.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aCustomerQueriesByBirthdayAndOpensTheCoverageOfAPolicy() throws Exception {
		// The customer's ID is masked on the search page: A123456789 keeps its first three and
		// last three characters, giving A12****789.
		PolicySearch search = login(false, "A123456789", "Custom123");
		assertEquals("A12****789", text(search, R.id.txt_search_idno));
		search.findViewById(R.id.rdoBirthday).performClick();
		search.findViewById(R.id.txt_policy_search_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) Tabs.dialog();
		// DatePicker months count from zero: month 4 is May, which the result shows as 1980/05/20.
		picker.updateDate(1980, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the picker's pending callbacks so the chosen date is in the field before the search
		// is sent.
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(R.id.btn_determine).performClick();

		PolicySearchResult result = awaitPage(tabs, PolicySearchResult.class);
		assertEquals("A12****789", text(result, R.id.txt_search_no));
		assertEquals("出生日期", text(result, R.id.txt_search_conditions));
		assertEquals("1980/05/20", text(result, R.id.txt_search_data));
		assertEquals("汽車", text(result, R.id.txt_car_kind));
		ListView list = (ListView) result.findViewById(R.id.myListView);
		// Two policies match; position 1 below is the second of them.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1612C0023456", row(list, 1, R.id.view_item_policy_num));
		assertEquals("2025/06/01", row(list, 1, R.id.view_item_policy_startdate));
		assertEquals("王大明", row(list, 1, R.id.view_item_policy_target));

		// A null view and id 0 are enough here: only position 1 decides which policy's detail
		// opens.
		list.performItemClick(null, 1, 0);
		PolicySearchResultDetail detail = awaitPage(tabs, PolicySearchResultDetail.class);
		assertEquals("王大明", text(detail, R.id.txt_policy_search_detail_target));
		assertEquals("ABC-1234", text(detail, R.id.txt_policy_search_detail_carno));
		assertEquals("19150", text(detail, R.id.txt_policy_search_detail_amt));
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.layout1);
		// The coverage rows are children of layout1, so the last child is the last coverage
		// listed.
		View last = rows.getChildAt(rows.getChildCount() - 1);
		assertEquals("35", ((android.widget.TextView) last.findViewById(R.id.txt_policy_search_detail_kindcode)).getText().toString());
		assertEquals("車體損失保險乙式", ((android.widget.TextView) last.findViewById(R.id.txt_policy_search_detail_kindname)).getText().toString());
	}

	@Test
	public void memberQueryChecksThenAPlateFindsTheMotorcyclePolicy() throws Exception {
		PolicySearch search = login(true, "A123456789", "Member123");
		search.findViewById(R.id.rdoCarno).performClick();
		// Each case pairs a plate with the message expected. ABCDEFGHIJKLMNOP has 16 characters,
		// one past the 15 the message allows. XYZ-999 gets past the input checks, but the server
		// finds no policy for it.
		String[][] cases = { { "AB-12-3", "車牌請輸入最多15碼英數字或“-”" }, { "", "請輸入查詢資料" },
				{ "ABCDEFGHIJKLMNOP", "車牌請輸入最多15碼英數字或“-”" }, { "XYZ-999", "查無符合條件的保單資料" } };
		for (String[] c : cases) {
			// The dialog showing now is kept so awaitDialog waits for a different, newer one; the
			// plate is passed as the assertion message to tell the cases apart.
			AlertDialog before = Tabs.dialog();
			type(search, R.id.txt_policy_search_data, c[0]);
			search.findViewById(R.id.btn_determine).performClick();
			AlertDialog dialog = awaitDialog(before);
			assertEquals(c[0], c[1], message(dialog));
			// Dismissing each dialog lets the next case start from the plain search page.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Spinner position 1 is the car kind the result reports as 機車 (motorcycle), where the
		// customer's search showed 汽車 (car).
		type(search, R.id.txt_policy_search_data, "XYZ-567");
		((Spinner) search.findViewById(R.id.sp_policy_search_car_kind)).setSelection(1);
		search.findViewById(R.id.btn_determine).performClick();

		PolicySearchResult result = awaitPage(tabs, PolicySearchResult.class);
		// A member's plate query hides the masked-ID line that the customer's birthday query
		// showed.
		assertEquals(View.GONE, result.findViewById(R.id.txt_search_no).getVisibility());
		assertEquals("車牌號碼", text(result, R.id.txt_search_conditions));
		assertEquals("機車", text(result, R.id.txt_car_kind));
		ListView list = (ListView) result.findViewById(R.id.myListView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1612M0034567", row(list, 0, R.id.view_item_policy_num));
	}

	@Test
	public void aCompanyCustomerClearsThenQueriesByPlate() throws Exception {
		// A company customer logs in with an 11-digit account; the result shows it masked as
		// 045****7.
		PolicySearch search = login(false, "04595257000", "Custom789");
		type(search, R.id.txt_policy_search_data, "KLM");
		// btn_remove empties the query field, so the KLM typed first never reaches the search.
		search.findViewById(R.id.btn_remove).performClick();
		assertEquals("", text(search, R.id.txt_policy_search_data));
		type(search, R.id.txt_policy_search_data, "KLM-3690");
		search.findViewById(R.id.btn_determine).performClick();
		PolicySearchResult result = awaitPage(tabs, PolicySearchResult.class);
		assertEquals("045****7", text(result, R.id.txt_search_no));
		assertEquals(1, ((ListView) result.findViewById(R.id.myListView)).getAdapter().getCount());
	}

	@Test
	public void aQueryAfterTheServerDroppedTheSessionReturnsToLoginAndTheNextLoginLastsItsOwnTenMinutes() throws Exception {
		PolicySearch search = login(false, "A123456789", "Custom123");
		// Six minutes pass on the app's clock, short of ten, so the app still holds the session.
		// The server is then told its sessions are eleven minutes old, so only the server has
		// dropped this one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		server.ageSessions(11 * 60 * 1000L);
		type(search, R.id.txt_policy_search_carno, "ABC-1234");
		AlertDialog before = Tabs.dialog();
		search.findViewById(R.id.btn_determine).performClick();
		AlertDialog ended = awaitDialog(before);
		// The server's drop surfaces as the timeout notice; confirming it returns the tab to
		// PolicyIndex.
		assertEquals("保單查詢已逾時，請重新登入", message(ended));
		ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitPage(tabs, PolicyIndex.class);

		search = login(false, "A123456789", "Custom123");
		// This is nine minutes after the second login but fifteen after the first, and the session
		// must still be active. So a timer started by the first login may not end the second one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertTrue(PolicyStore.isActive());
		type(search, R.id.txt_policy_search_carno, "ABC-1234");
		search.findViewById(R.id.btn_determine).performClick();
		ListView list = (ListView) awaitPage(tabs, PolicySearchResult.class).findViewById(R.id.myListView);
		// The plate query that ended in the timeout now lists both policies.
		assertEquals(2, list.getAdapter().getCount());
	}
}
