package tw.com.rallatia.mingtai.fc.policy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts the activity the app last asked the system for, as the system resolves its intent. */
	static Activity startedBySystem() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
