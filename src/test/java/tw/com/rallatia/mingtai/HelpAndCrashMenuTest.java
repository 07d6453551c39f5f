/*
 * Drives the help tab and the accident tab through Tabs, checking each page's HTML text against
 * its string resource and the path of each call button. That path is a CALL_PHONE request answered
 * on the TabParent, then a confirm dialog whose OK must start an ACTION_CALL intent. The request
 * code tells the pages apart: 100 for help and 300 for the accident menu. The last test checks
 * that a denial shows no message and that a later grant on another tab still leads to that tab's
 * call.
 */
package tw.com.rallatia.mingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tw.com.rallatia.mingtai.fc.crash.CrashFlow;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** Help and the accident menu: their texts and calls, with CALL_PHONE asked through TabParent. */
@RunWith(HostRunner.class)
public class HelpAndCrashMenuTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void helpShowsItsTextAndItsButtonAsksConfirmsAndDials() {
		TabParent parent = Tabs.open(3);
		Activity help = Tabs.page(parent);
		assertEquals(Html.fromHtml(app.getString(R.string.help_servicecontent)).toString(),
				((TextView) help.findViewById(R.id.servicecontent)).getText().toString());

		help.findViewById(R.id.callButton).performClick();
		// The permission answer is given on the TabParent, not on the page, and the returned
		// request code shows which page asked; granting it is what opens the confirm dialog
		// checked next.
		assertEquals(100, Tabs.answer(parent, true).requestCode);
		assertCallConfirmedAndDialled(app.getString(R.string.call_out_name_service), "0800000000");
	}

	@Test
	public void theAccidentMenuShowsTheClaimFlowAndCallsTheHotline110And119() {
		TabParent parent = Tabs.open(2);
		Activity crash = Tabs.page(parent);
		Tabs.tapRow(crash, 0);
		assertEquals(CrashFlow.class, Tabs.page(parent).getClass());
		assertEquals(Html.fromHtml(app.getString(R.string.crash_flow_note)).toString(),
				((TextView) Tabs.page(parent).findViewById(R.id.noteTextView)).getText().toString());
		Tabs.back(parent);

		Tabs.tapRow(crash, 5);
		// After the grant for row 5, rows 6 and 4 reach their confirm dialogs with no further
		// answer in this test.
		assertEquals(300, Tabs.answer(parent, true).requestCode);
		assertCallConfirmedAndDialled(app.getString(R.string.call_out_name_110), "110");
		Tabs.tapRow(crash, 6);
		assertCallConfirmedAndDialled(app.getString(R.string.call_out_name_119), "119");
		Tabs.tapRow(crash, 4);
		assertCallConfirmedAndDialled(app.getString(R.string.call_out_name_service), "0800000123");
	}

	@Test
	public void aPermissionAnswerReachesOnlyThePageThatAskedLastAndADenialNothing() {
		TabParent parent = Tabs.open(2);
		ShadowDialog.reset();
		Tabs.tapRow(Tabs.page(parent), 5);
		// Denying must open no dialog at all, so nothing is dialled or confirmed for row 5.
		Tabs.answer(parent, false);
		assertTrue(Tabs.messages().isEmpty());

		// Switching to help and asking again must still work after the accident page's request was
		// denied.
		Tabs.tapTab(parent, 3);
		Tabs.page(parent).findViewById(R.id.callButton).performClick();
		Tabs.answer(parent, true);
		assertCallConfirmedAndDialled(app.getString(R.string.call_out_name_service), "0800000000");
	}

	/** The confirm dialog names the line; its OK dials the number through the system. */
	private void assertCallConfirmedAndDialled(String name, String number) {
		// Reads the latest dialog, so it must be called right after the action that opens the
		// confirm dialog; the message is the prefix text, one space and the line name.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.call_out_prefix_text) + " " + name, shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = Tabs.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}
}
