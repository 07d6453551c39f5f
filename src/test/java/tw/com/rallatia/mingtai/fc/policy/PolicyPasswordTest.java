/*
 * Tests the forgot-password and change-password forms, reached by links on the policy login page,
 * against the insurer server of InsurerCase. A forgotten password is replaced by one sent to the
 * member's mobile. The test reads it from the server's SMS outbox and logs in with it. A changed
 * password must likewise log in. Each form's local checks and the server's refusals appear as
 * dialogs, one case at a time.
 */
package tw.com.rallatia.mingtai.fc.policy;

import static org.junit.Assert.assertEquals;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.awaitPage;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.ok;
import static tw.com.rallatia.mingtai.host.Tabs.type;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

@RunWith(HostRunner.class)
public class PolicyPasswordTest extends InsurerCase {

	private TabParent tabs;

	@Before
	public void openThePolicyTab() throws Exception {
		// Logging out first makes the tab open on the login page, where the links are.
		PolicyUi.loggedOut();
		tabs = Tabs.openTitled(R.string.policy_index);
	}

	/** Types the values into the fields (pairs id, text), taps the button and returns the dialog shown. */
	private static AlertDialog submit(Activity form, Object... fieldsAndTexts) throws Exception {
		// Arguments alternate field id and text; an odd count runs past the array's end, and a
		// non-Integer id fails the cast.
		for (int i = 0; i < fieldsAndTexts.length; i += 2)
			type(form, (Integer) fieldsAndTexts[i], (String) fieldsAndTexts[i + 1]);
		// Capturing the latest dialog first lets awaitDialog wait for the one this tap brings.
		AlertDialog before = Tabs.dialog();
		form.findViewById(R.id.btn_determine).performClick();
		return awaitDialog(before);
	}

	private void memberLogsIn(String password) throws Exception {
		// Waits for the login page, logs in as the member with the given password, and returns
		// only once PolicySearch appears.
		Activity login = awaitPage(tabs, PolicyIndex.class);
		login.findViewById(R.id.rdo_member).performClick();
		type(login, R.id.txt_policy_login_acc_member, "A123456789");
		type(login, R.id.txt_policy_login_pswd, password);
		login.findViewById(R.id.btn_determine).performClick();
		awaitPage(tabs, PolicySearch.class);
	}

	@Test
	public void aForgottenPasswordIsReplacedByOneSentToTheMobileThatLogsIn() throws Exception {
		PolicyUi.tapLink(Tabs.page(tabs), "忘記密碼");
		Activity form = awaitPage(tabs, PolicyForgetPassword.class);
		// The id is typed in lower case and still accepted.
		AlertDialog sent = submit(form, R.id.txt_policy_forget_pswd_personal_idno, "a123456789",
				R.id.txt_policy_forget_pswd_personal_mobile, "0912345678");
		assertEquals("新密碼已以簡訊傳送至您的行動電話", message(sent));
		ok(sent);
		List<String> sms = server.outbox("0912345678");
		// The greedy pattern drops everything up to the last full-width colon of the newest SMS,
		// leaving the new password.
		memberLogsIn(sms.get(sms.size() - 1).replaceAll(".*：", ""));
	}

	@Test
	public void aChangedPasswordLogsIn() throws Exception {
		PolicyUi.tapLink(Tabs.page(tabs), "變更密碼");
		Activity form = awaitPage(tabs, PolicyChangePassword.class);
		AlertDialog changed = submit(form, R.id.txt_policy_change_pswd_personal_idno, "A123456789",
				R.id.txt_policy_change_pswd_personal_mobile, "0912345678", R.id.txt_policy_change_pswd_personal_oldPswd,
				"Member123", R.id.txt_policy_change_pswd_personal_newPswd, "Changed88");
		assertEquals("密碼變更成功，請以新密碼登入", message(changed));
		ok(changed);
		memberLogsIn("Changed88");
	}

	@Test
	public void bothFormsShowTheirChecksAndTheServersRefusals() throws Exception {
		PolicyUi.tapLink(Tabs.page(tabs), "忘記密碼");
		Activity forgot = awaitPage(tabs, PolicyForgetPassword.class);
		int id = R.id.txt_policy_forget_pswd_personal_idno, mobile = R.id.txt_policy_forget_pswd_personal_mobile;
		// An empty id is reported before the mobile is checked, and the server's mismatch message
		// comes only once both fields pass.
		Object[][] forgotCases = {
				{ "", "0912345678", "請輸入身分證號" },
				{ "A123456788", "0912345678", "很抱歉，身分證字號輸入錯誤，請重新輸入" },
				{ "A123456789", "", "請輸入行動電話" },
				{ "A123456789", "0900000000", "身分證號或行動電話與會員資料不符" } };
		for (Object[] c : forgotCases) {
			AlertDialog dialog = submit(forgot, id, c[0], mobile, c[1]);
			assertEquals(c[2], message(dialog));
			ok(dialog);
		}

		// Back to the login page to reach the change form by its link.
		Tabs.back(tabs);
		PolicyUi.tapLink(Tabs.page(tabs), "變更密碼");
		Activity change = awaitPage(tabs, PolicyChangePassword.class);
		int[] fields = { R.id.txt_policy_change_pswd_personal_idno, R.id.txt_policy_change_pswd_personal_mobile,
				R.id.txt_policy_change_pswd_personal_oldPswd, R.id.txt_policy_change_pswd_personal_newPswd };
		// Worked cases: "Chan5" has five characters, under the six required for a new password;
		// "A12345678" has nine characters and is rejected as a wrong id; "Member999" passes the
		// local checks and is refused as a wrong old password.
		String[][] changeCases = {
				{ "", "0912345678", "Member123", "Changed88", "請輸入身分證號" },
				{ "A123456789", "", "Member123", "Changed88", "請輸入行動電話" },
				{ "A123456789", "0912345678", "", "Changed88", "請輸入舊密碼" },
				{ "A123456789", "0912345678", "Member123", "", "請輸入新密碼" },
				{ "A123456789", "0912345678", "Member123", "Chan5", "新密碼請輸入最少六碼的英數字" },
				{ "A12345678", "0912345678", "Member123", "Changed88", "很抱歉，身分證字號輸入錯誤，請重新輸入" },
				{ "A123456789", "0912345678", "Member999", "Changed88", "舊密碼錯誤，請重新輸入" } };
		for (String[] c : changeCases) {
			AlertDialog dialog = submit(change, fields[0], c[0], fields[1], c[1], fields[2], c[2], fields[3], c[3]);
			assertEquals(c[4], message(dialog));
			ok(dialog);
		}
	}
}
