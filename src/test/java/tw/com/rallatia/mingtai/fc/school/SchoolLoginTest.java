/*
 * Logs into school claims through SchoolUi and follows the claims home, the login page's checks,
 * back navigation and the session timeout. Each test starts at the school index that @Before
 * opens. The timeout test moves the main looper's clock in two steps to place the limit between
 * nine and ten minutes.
 */
package tw.com.rallatia.mingtai.fc.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.MoreIndex;
import tw.com.rallatia.mingtai.fc.more.SchoolIndex;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** School claims login: the claims home with greeting, servicer and call; checks; back; the 10-minute session. */
@RunWith(HostRunner.class)
public class SchoolLoginTest extends InsurerCase {

	/**
	 * The tab screen SchoolUi opens at the school index; pages are read from it.
	 */
	private TabParent tabs;

	@Before
	public void openSchoolInsurance() throws Exception {
		tabs = SchoolUi.openSchoolIndex();
	}

	@Test
	public void aSchoolLogsInAndItsHomeGreetsItShowsItsServicerAndCallsHim() throws Exception {
		SchoolSatisfactionHandle home = SchoolUi.login(tabs, "SCH100001", "School123");
		assertEquals("中正國小，您好", text(home, R.id.schoolName));
		assertEquals("張文華", text(home, R.id.servicer));
		assertEquals("0223456789#123", text(home, R.id.tel));

		home.findViewById(R.id.callButton).performClick();
		Tabs.answer(tabs, true);
		AlertDialog confirm = Tabs.dialog();
		// The confirm text is the call_out_prefix_text string, a space and the number, with the
		// extension after # kept.
		assertEquals(home.getString(R.string.call_out_prefix_text) + " 0223456789#123", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming starts an ACTION_CALL whose tel: URI carries the number unchanged, #
		// included.
		Intent call = Tabs.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0223456789#123", call.getDataString());
	}

	@Test
	public void emptyFieldsAreAskedForAndAWrongPasswordGetsTheServersMessage() throws Exception {
		// Row 0 opens the login page here because no school is logged in yet.
		Tabs.tapRow(Tabs.page(tabs), 0);
		SchoolSatisfactionLogin login = (SchoolSatisfactionLogin) Tabs.page(tabs);
		// Two empty-field messages, then the server's message for a wrong password.
		String[][] cases = { { "", "School123", "請輸入帳號" }, { "SCH100001", "", "請輸入密碼" },
				{ "SCH100001", "School999", "帳號或密碼錯誤，請重新輸入" } };
		for (String[] c : cases) {
			AlertDialog before = Tabs.dialog();
			Tabs.type(login, R.id.txt_policy_login_acc, c[0]);
			Tabs.type(login, R.id.txt_policy_login_pswd, c[1]);
			login.findViewById(R.id.btn_determine).performClick();
			AlertDialog dialog = awaitDialog(before);
			assertEquals(c[2], message(dialog));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// No case leaves the login page.
		assertSame(login, Tabs.page(tabs));
	}

	@Test
	public void backFromTheHomeTheFirstTimeAlsoLeavesTheLoginAndSchoolIndexThenOpensTheHomeDirectly() throws Exception {
		SchoolUi.login(tabs, "SCH100001", "School123");
		// One back from the home passes over the login page as well and lands on the school index.
		Tabs.back(tabs);
		assertEquals(SchoolIndex.class, Tabs.page(tabs).getClass());

		// Row 0 now opens the home directly while the session lasts; back from it returns to the
		// school index again.
		Tabs.tapRow(Tabs.page(tabs), 0);
		SchoolSatisfactionHandle home = (SchoolSatisfactionHandle) Tabs.page(tabs);
		assertEquals("中正國小，您好", text(home, R.id.schoolName));
		Tabs.back(tabs);
		assertEquals(SchoolIndex.class, Tabs.page(tabs).getClass());
	}

	@Test
	public void tenMinutesAfterLoginTheSessionEndsWithItsNoticeAndTheMoreTabNeedsANewLogin() throws Exception {
		SchoolUi.login(tabs, "SCH100001", "School123");
		AlertDialog before = Tabs.dialog();
		// Nine minutes pass with no new dialog: the latest dialog is still the one captured
		// before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertSame(before, Tabs.dialog());

		// The tenth minute, 9 + 1, brings the timeout notice.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		AlertDialog timeout = awaitDialog(before);
		assertEquals(tabs.getString(R.string.sc_login_timeout), message(timeout));
		timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming moves the tab to MoreIndex; settle lets that page show before it is checked.
		Tabs.settle();
		assertEquals(MoreIndex.class, Tabs.page(tabs).getClass());

		// Row 4 of More, then row 0 of the school index, now reach the login page instead of the
		// home.
		Tabs.tapRow(Tabs.page(tabs), 4);
		Tabs.tapRow(Tabs.page(tabs), 0);
		assertEquals(SchoolSatisfactionLogin.class, Tabs.page(tabs).getClass());
	}
}
