package tw.com.rallatia.mingtai.fc.policy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.MenuHost;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.wsdl.service.BaseSoapWebService;

/** What the policy tests do as a user: type, tap, wait for pages and dialogs. */
final class PolicyUi {

	private PolicyUi() {
	}

	/** The policy session and cookie are static in the app: each test starts logged out. */
	static void loggedOut() {
		PolicyStore.clear();
		BaseSoapWebService.cleanSessionID();
	}

	static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Waits until the page on top of the current tab is of the class. */
	static <T extends Activity> T awaitPage(final TabParent tabs, final Class<T> page) throws Exception {
		return page.cast(Host.await(() -> page.isInstance(MenuHost.page(tabs)) ? MenuHost.page(tabs) : null));
	}

	/** Waits for a message dialog (not a progress dialog) other than the one given, and returns its message. */
	static AlertDialog awaitDialog(final AlertDialog before) throws Exception {
		return Host.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
		});
	}

	/** Taps the link of the notice whose text is the given one. */
	static void tapLink(Activity page, String linkText) {
		TextView notice = (TextView) page.findViewById(R.id.txt_notice);
		Spanned text = (Spanned) notice.getText();
		for (PolicyLinkSpan link : text.getSpans(0, text.length(), PolicyLinkSpan.class))
			if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(linkText))
				link.onClick(notice);
	}

	/** Taps OK (or the first button) of a dialog and lets its click message run. */
	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the app to ask the system for one of its own activities and starts it as the system resolves the intent. */
	static Activity startedBySystem() throws Exception {
		final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		final Intent[] found = new Intent[1];
		final ResolveInfo info = Host.await(() -> {
			ResolveInfo last = null;
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				ResolveInfo r = pm.resolveActivity(i, 0);
				if (r != null && r.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
					last = r;
					found[0] = i;
				}
			}
			return last;
		});
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

}
