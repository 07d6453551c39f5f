package tw.com.rallatia.mingtai.fc.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.fc.more.SchoolIndex;
import tw.com.rallatia.mingtai.host.Host;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** What the school insurance tests do as a user: More → school insurance, type, tap, wait for pages and dialogs. */
final class SchoolUi {

	private SchoolUi() {
	}

	/** Home → a tab → the More tab → 學生團體保險 (SchoolIndex), on a device with an SD card and storage allowed. */
	static TabParent openSchoolIndex() {
		// the claims session is static in the app: each test starts logged out
		SchoolSatisfactionLogin.resetSession();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		TabParent tabs = Tabs.open(Robolectric.buildActivity(Menu.class).setup().get(), 0);
		Tabs.tapTab(tabs, 4);
		Tabs.tapRow(Tabs.page(tabs), 4);
		assertEquals(SchoolIndex.class, Tabs.page(tabs).getClass());
		return tabs;
	}

	/** SchoolIndex → claims service → login with the account and password; the claims home once it opens. */
	static SchoolSatisfactionHandle login(TabParent tabs, String account, String password) throws Exception {
		Tabs.tapRow(Tabs.page(tabs), 0);
		Activity login = Tabs.page(tabs);
		type(login, R.id.txt_policy_login_acc, account);
		type(login, R.id.txt_policy_login_pswd, password);
		login.findViewById(R.id.btn_determine).performClick();
		return awaitPage(tabs, SchoolSatisfactionHandle.class);
	}

	static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Waits until the page on top of the current tab is of the class. */
	static <T extends Activity> T awaitPage(final TabParent tabs, final Class<T> page) throws Exception {
		T shown = page.cast(Host.await(() -> page.isInstance(Tabs.page(tabs)) ? Tabs.page(tabs) : null));
		Tabs.settle();
		return shown;
	}

	/** Waits for a message dialog (not a progress dialog) other than the one given. */
	static AlertDialog awaitDialog(final AlertDialog before) throws Exception {
		return Host.await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
		});
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** The texts of the view with this id in each row of the page's list myListView (or android:id/list). */
	static String[] column(Activity page, int listId, int id) {
		ListView list = (ListView) page.findViewById(listId);
		shadowOf(list).populateItems();
		String[] texts = new String[list.getChildCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
		return texts;
	}
}
