/*
 * Tests the policy tab's login page (PolicyIndex) against the insurer server of InsurerCase. Each
 * test starts logged out and chooses member or customer with a radio button. It then types an
 * account and password and taps the confirm button. Success lands on PolicySearch with PolicyStore
 * active, while the local checks and the server's refusal each show a dialog. After ten idle
 * minutes the session times out back to the login page.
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
import android.content.DialogInterface;
import android.os.Looper;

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
public class PolicyLoginTest extends InsurerCase {

	private TabParent tabs;

	@Before
	public void openThePolicyTab() throws Exception {
		// Logging out before the tab opens keeps an earlier session from skipping the login page.
		PolicyUi.loggedOut();
		tabs = Tabs.openTitled(R.string.policy_index);
	}

	private AlertDialog login(int radio, int accountField, String account, String password) throws Exception {
		// Returns the dialog shown before the tap so awaitDialog can wait for a newer one; member
		// and customer have separate account fields but share the password field.
		Activity page = Tabs.page(tabs);
		AlertDialog before = Tabs.dialog();
		page.findViewById(radio).performClick();
		type(page, accountField, account);
		type(page, R.id.txt_policy_login_pswd, password);
		page.findViewById(R.id.btn_determine).performClick();
		return before;
	}

	@Test
	public void aMemberLogsInAndGetsTheMemberQueryPage() throws Exception {
		login(R.id.rdo_member, R.id.txt_policy_login_acc_member, "A123456789", "Member123");
		PolicySearch search = awaitPage(tabs, PolicySearch.class);
		assertEquals(search.getString(R.string.policy_search_member), text(search, R.id.phone_tab_navbar_center_text));
		assertTrue(PolicyStore.isActive());
		assertEquals("A123456789", PolicyStore.getIdNo());
	}

	@Test
	public void loginChecksShowTheirMessagesAndAWrongPasswordShowsTheServers() throws Exception {
		// Worked cases: "A123" has 4 characters, under the member minimum of five; "A12345678" (9)
		// and "A123456789012345" (16) fall outside the customer range of 10 to 15; "Custom1" has 7
		// characters, under eight. The last case passes every check and is refused by the server.
		String[][] cases = {
				{ "member", "", "Member123", "請輸入帳號" },
				{ "member", "A1234", "", "請輸入密碼" },
				{ "member", "A123", "Member123", "帳號請輸入最少五碼的英數字" },
				{ "customer", "", "Custom123", "請輸入帳號" },
				{ "customer", "A12345678", "Custom123", "保戶帳號請輸入10~15碼英數字。" },
				{ "customer", "A123456789012345", "Custom123", "保戶帳號請輸入10~15碼英數字。" },
				{ "customer", "A123456789", "Custom1", "密碼請輸入最少八碼" },
				{ "customer", "A123456789", "Custom999", "帳號或密碼錯誤，請重新輸入" } };
		for (String[] c : cases) {
			boolean member = c[0].equals("member");
			AlertDialog before = login(member ? R.id.rdo_member : R.id.rdo_customer,
					member ? R.id.txt_policy_login_acc_member : R.id.txt_policy_login_acc_customer, c[1], c[2]);
			AlertDialog dialog = awaitDialog(before);
			// The account serves as the assertion message so a failing case can be told apart.
			assertEquals(c[1], c[3], message(dialog));
			// Each dialog is closed before the next case, and no case leaves the login page.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		assertTrue(Tabs.page(tabs) instanceof PolicyIndex);
	}

	@Test
	public void afterTenMinutesTheTimeoutReturnsToLoginWithTheCustomerAccountReadable() throws Exception {
		login(R.id.rdo_customer, R.id.txt_policy_login_acc_customer, "A123456789", "Custom123");
		awaitPage(tabs, PolicySearch.class);
		// Taken after login so the timeout dialog is recognised as new.
		AlertDialog before = Tabs.dialog();

		// Ten minutes of idle main-looper time set off the timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		AlertDialog timeout = awaitDialog(before);
		assertEquals(tabs.getString(R.string.policy_login_timeout), message(timeout));
		assertTrue(!PolicyStore.isActive());

		timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PolicyIndex login = awaitPage(tabs, PolicyIndex.class);
		// The login page returns with the customer account still filled in.
		assertEquals("A123456789", text(login, R.id.txt_policy_login_acc_customer));
	}
}
