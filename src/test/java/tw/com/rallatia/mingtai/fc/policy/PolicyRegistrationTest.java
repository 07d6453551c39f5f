/*
 * Walks through member registration in the policy tab. openTheForm follows the notice link through
 * the terms to the form, fill completes every field, and the test server's SMS outbox supplies the
 * six-digit code and later the password. The tests cover the whole path to a member who can log
 * in, and a pending application resumed when the tab reopens, with its code resent, a wrong code
 * refused and the application cancelled. They also cover leaving at the terms, and the form's
 * messages for each field it checks. Shared preferences are read to see that the pending
 * application's key is gone after completion or cancellation.
 */
package tw.com.rallatia.mingtai.fc.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tw.com.rallatia.mingtai.host.Tabs.awaitDialog;
import static tw.com.rallatia.mingtai.host.Tabs.awaitPage;
import static tw.com.rallatia.mingtai.host.Tabs.message;
import static tw.com.rallatia.mingtai.host.Tabs.ok;
import static tw.com.rallatia.mingtai.host.Tabs.text;
import static tw.com.rallatia.mingtai.host.Tabs.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.InsurerCase;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

@RunWith(HostRunner.class)
public class PolicyRegistrationTest extends InsurerCase {

	/**
	 * The mobile number typed into the form; the server's outbox is read by this number to get the
	 * texts sent.
	 */
	private static final String MOBILE = "0911222333";

	private TabParent tabs;

	@Before
	public void openThePolicyTab() throws Exception {
		PolicyUi.loggedOut();
		tabs = Tabs.openTitled(R.string.policy_index);
	}

	/** Notice link → terms → agree: the form, each pushed into the policy tab. */
	private PolicyAddMember openTheForm() throws Exception {
		PolicyUi.tapLink(Tabs.page(tabs), "申請加入會員");
		// btn_next on the terms page is the agree step; the form only opens after it.
		awaitPage(tabs, PolicyAddMemberTerms.class).findViewById(R.id.btn_next).performClick();
		return awaitPage(tabs, PolicyAddMember.class);
	}

	/** Fills every field the form asks for (county and district from the pickers). */
	private static void fill(PolicyAddMember form, String id) {
		type(form, R.id.txt_policy_add_member_personal_name, "張小華");
		type(form, R.id.txt_policy_add_member_personal_idno, id);
		form.findViewById(R.id.txt_policy_add_member_personal_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) Tabs.dialog();
		// Months count from zero here, so month 7 makes the birthday 8 August 1988.
		picker.updateDate(1988, 7, 8);
		ok(picker);
		type(form, R.id.txt_policy_add_member_personal_mobile, MOBILE);
		form.findViewById(R.id.txt_policy_add_member_personal_addr_city).performClick();
		// The address picker opens two list dialogs in turn: item 0 of the first, then item 2 of
		// the one it opens. Idling the main looper in between lets the second dialog show before
		// Tabs.dialog reads it. In the first test this gives 臺北市中山區 with zip 104.
		shadowOf(Tabs.dialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Tabs.dialog()).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		type(form, R.id.txt_policy_add_member_personal_address, "中山北路二段1號");
		type(form, R.id.txt_policy_add_member_personal_email, "hua@example.com");
	}

	/**
	 * The newest text sent to MOBILE; with none sent, get(-1) throws IndexOutOfBoundsException.
	 */
	private String lastSms() {
		List<String> texts = server.outbox(MOBILE);
		return texts.get(texts.size() - 1);
	}

	/**
	 * Returns the first run of six digits in the text. The result of find is not checked, so a
	 * text without such a run throws IllegalStateException from group.
	 */
	private static String code(String sms) {
		Matcher m = Pattern.compile("\\d{6}").matcher(sms);
		m.find();
		return m.group();
	}

	@Test
	public void theNoticeLinkLeadsToRegistrationAndTheCodeFromTheOutboxMakesAMemberWhoCanLogIn() throws Exception {
		PolicyAddMember form = openTheForm();
		// The ID is typed in lower case and accepted; the check page shows it upper-cased and
		// masked as D12****782.
		fill(form, "d123456782");
		assertEquals("臺北市中山區", text(form, R.id.txt_policy_add_member_personal_addr_city));
		assertEquals("104", text(form, R.id.txt_policy_add_member_personal_addr_codezip));
		form.findViewById(R.id.btn_determine).performClick();

		PolicyAddMemberCheckcode check = awaitPage(tabs, PolicyAddMemberCheckcode.class);
		assertEquals("D12****782", text(check, R.id.txt_policy_add_member_checkcode_account));
		assertEquals(MOBILE, text(check, R.id.txt_policy_add_member_checkcode_mobile));
		// The code comes from the last SMS, the one sent when the form was submitted.
		type(check, R.id.txt_policy_add_member_checkcode_code, code(lastSms()));
		AlertDialog before = Tabs.dialog();
		check.findViewById(R.id.btn_determine).performClick();
		AlertDialog done = awaitDialog(before);
		assertEquals("會員申請完成，密碼已以簡訊傳送至您的行動電話", message(done));
		ok(done);
		SharedPreferences prefs = check.getSharedPreferences("MingTai", Activity.MODE_PRIVATE);
		// Completion removes the pending application key apply_accId, while the other two keys are
		// present.
		assertFalse(prefs.contains("apply_accId"));
		assertTrue(prefs.contains("EnctyptKikiStr"));
		assertTrue(prefs.contains("isFirstInstall"));

		Activity login = awaitPage(tabs, PolicyIndex.class);
		login.findViewById(R.id.rdo_member).performClick();
		type(login, R.id.txt_policy_login_acc_member, "D123456782");
		// The greedy .*： removes everything up to the last full-width colon of the text sent on
		// completion, leaving the password it carries.
		type(login, R.id.txt_policy_login_pswd, lastSms().replaceAll(".*：", ""));
		login.findViewById(R.id.btn_determine).performClick();
		awaitPage(tabs, PolicySearch.class);
	}

	@Test
	public void aPendingRegistrationOpensTheCheckPageFromMenuWhereACodeIsResentAWrongOneRefusedAndTheApplicationCancelled() throws Exception {
		PolicyAddMember form = openTheForm();
		fill(form, "F123456784");
		form.findViewById(R.id.btn_determine).performClick();
		awaitPage(tabs, PolicyAddMemberCheckcode.class);
		// its home icon closes the tabs
		Tabs.back(tabs);
		// isFinishing shows the whole tab screen is closing, not just the check page.
		assertTrue(tabs.isFinishing());

		// Reopening the tab goes straight to the check page because the application is still
		// pending; the masked ID shows it is the same application.
		tabs = Tabs.openTitled(R.string.policy_index);
		PolicyAddMemberCheckcode check = awaitPage(tabs, PolicyAddMemberCheckcode.class);
		assertEquals("F12****784", text(check, R.id.txt_policy_add_member_checkcode_account));
		check.findViewById(R.id.btn_regenerate).performClick();
		// Two texts are expected: the code sent when the form was submitted and the one resent by
		// btn_regenerate. Host.await holds the test until the second has arrived.
		Host.await(() -> server.outbox(MOBILE).size() == 2);
		// 1234 cannot match, having four digits where the sent code has six.
		type(check, R.id.txt_policy_add_member_checkcode_code, "1234");
		AlertDialog before = Tabs.dialog();
		check.findViewById(R.id.btn_determine).performClick();
		AlertDialog wrong = awaitDialog(before);
		assertEquals("驗證碼錯誤，請重新輸入", message(wrong));
		ok(wrong);

		check.findViewById(R.id.btn_cancel).performClick();
		// btn_cancel first asks for confirmation; only OK on that dialog cancels the application.
		AlertDialog confirm = Tabs.dialog();
		assertEquals(check.getString(R.string.policy_add_member_checkcode_cancel), message(confirm));
		ok(confirm);
		// Waits for the dialog that follows the confirmation, the message that the application was
		// cancelled.
		AlertDialog cancelled = awaitDialog(confirm);
		assertEquals("會員申請已取消", message(cancelled));
		ok(cancelled);
		// Cancelling removes the pending key, and the tab falls back to the login page.
		assertFalse(check.getSharedPreferences("MingTai", Activity.MODE_PRIVATE).contains("apply_accId"));
		assertTrue(Tabs.page(tabs) instanceof PolicyIndex);
	}

	@Test
	public void disagreeingWithTheTermsClosesTheTabScreen() throws Exception {
		PolicyUi.tapLink(Tabs.page(tabs), "申請加入會員");
		// btn_disagree closes the whole tab screen instead of returning to the login page.
		awaitPage(tabs, PolicyAddMemberTerms.class).findViewById(R.id.btn_disagree).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theFormChecksShowTheirMessagesAndAnExistingMemberIsRefused() throws Exception {
		PolicyAddMember form = openTheForm();
		// A123456789 is already a member, so a form that passes every check is refused by the
		// server, which the last case shows.
		fill(form, "A123456789");
		// Each case changes one field of the filled form. The first nine each break a single check
		// and expect its message. The last fills the area code, so the checks pass and the
		// server's reply is shown. The tel_tel case gives a number without an area code, and
		// restoring tel_tel afterwards puts it back as the form had it.
		Object[][] cases = {
				{ R.id.txt_policy_add_member_personal_name, "", "請輸入姓名" },
				{ R.id.txt_policy_add_member_personal_idno, "", "請輸入身分證號" },
				{ R.id.txt_policy_add_member_personal_idno, "A123456788", "很抱歉，身分證號輸入錯誤，請重新輸入" },
				{ R.id.txt_policy_add_member_personal_birthday, "", "請選擇出生日期" },
				{ R.id.txt_policy_add_member_personal_mobile, "", "請輸入行動電話" },
				{ R.id.txt_policy_add_member_personal_tel_tel, "2345678", "請輸入區碼" },
				{ R.id.txt_policy_add_member_personal_addr_city, "", "請選擇通訊地址" },
				{ R.id.txt_policy_add_member_personal_address, "", "請輸入通訊地址" },
				{ R.id.txt_policy_add_member_personal_email, "", "請輸入電子郵件" },
				{ R.id.txt_policy_add_member_personal_tel_area, "02", "此身分證號已是會員" } };
		for (Object[] c : cases) {
			int field = (Integer) c[0];
			// Keeps the field's text so it can be restored, letting each later case start from the
			// full form again.
			String kept = text(form, field);
			type(form, field, (String) c[1]);
			AlertDialog before = Tabs.dialog();
			form.findViewById(R.id.btn_determine).performClick();
			AlertDialog dialog = awaitDialog(before);
			assertEquals((String) c[2], message(dialog));
			ok(dialog);
			type(form, field, kept);
		}
	}
}
