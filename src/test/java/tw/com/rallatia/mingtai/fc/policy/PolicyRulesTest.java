/*
 * Checks three rules with neither the tab host nor the test server. PolicyNumberValidator's
 * checksums are tested on personal, resident-certificate and eight-digit company numbers.
 * WebHelper's header vId is tested as a fixed value and as matching a generated header.
 * ResponseCheck is tested on how it turns return codes into success, message and error dialog.
 */
package tw.com.rallatia.mingtai.fc.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.util.WebHelper;

@RunWith(HostRunner.class)
public class PolicyRulesTest {

	@Test
	public void idResidentCertificateAndCompanyNumbersFollowTheirChecksums() {
		// Lower case is accepted, as d123456782 shows. The invalid list changes the last digit or
		// the second character, or has a wrong length, as the nine- and seven-character entries
		// do.
		String[] valid = { "A123456789", "d123456782", "WC12345679", "XD12345679", "YA12345674", "FA12345670", "04595257", "12345676" };
		String[] invalid = { "A123456788", "A323456789", "WC12345678", "FA12345671", "04595258", "A12345678", "1234567" };
		for (String number : valid)
			assertTrue(number, PolicyNumberValidator.isValid(number));
		for (String number : invalid)
			assertFalse(number, PolicyNumberValidator.isValid(number));
	}

	@Test
	public void theHeaderVIdIsTheAesOfTxIdAndTxSnUnderTheKeyTheyMake() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A fixed expected value for one transaction id and serial, so any change in how the key
		// or cipher is built shows here.
		assertEquals("f2Pq/s5eK0kiokU1VJ91gqqzUJ64NrepI6YbC2DtSik=", WebHelper.getVId(activity, "MT100", "1700000000123"));
		CommonHeader header = WebHelper.generateHeader(activity, "MT001");
		assertEquals("MT001", header.getTxId());
		// The generated header's vId must equal what getVId gives for that header's own serial,
		// tying the two methods together.
		assertEquals(WebHelper.getVId(activity, "MT001", header.getTxSn()), header.getVId());
	}

	private static CommonHeader reply(String code, String message) {
		CommonHeader header = new CommonHeader();
		header.setReturnCode(code);
		header.setReturnMsg(message);
		return header;
	}

	@Test
	public void returnCodesDecideSuccessAndOnlyFailuresShowTheServersMessage() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// These four codes count as success and pass the server's message through unchanged.
		for (String code : new String[] { "0000", "WS000", "WS230", "WS240" }) {
			CheckResult ok = ResponseCheck.check(activity, reply(code, "訊息"));
			assertTrue(code, ok.isSuccess());
			assertEquals("訊息", ok.getReturnMessage());
		}
		// SM150 also succeeds, but its message is replaced by the app's own string.
		CheckResult noSms = ResponseCheck.check(activity, reply("SM150", "x"));
		assertTrue(noSms.isSuccess());
		assertEquals(activity.getString(R.string.policy_add_member_checkcode_sucess_nosms), noSms.getReturnMessage());

		CheckResult refused = ResponseCheck.check(activity, reply("LG001", "帳號或密碼錯誤"));
		assertFalse(refused.isSuccess());
		// A failure's error action shows the server's message in a dialog.
		refused.executeErrorAction();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("帳號或密碼錯誤", Tabs.message(dialog));

		CheckResult noCode = ResponseCheck.check(activity, reply(null, null));
		assertFalse(noCode.isSuccess());
		// A missing header fails, and its error action shows no new dialog: the latest dialog
		// stays the one from LG001. There is also no return code.
		CheckResult noHeader = ResponseCheck.check(activity, null);
		assertFalse(noHeader.isSuccess());
		noHeader.executeErrorAction();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(noHeader.getReturnCode());
	}
}
