package tw.com.rallatia.mingtai.fc.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.SchoolIndex;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;

/** What the school insurance tests do as a user: More → school insurance, open it and log in; read a list column. */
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
		TabParent tabs = Tabs.open(0);
		Tabs.tapTab(tabs, 4);
		Tabs.tapRow(Tabs.page(tabs), 4);
		assertEquals(SchoolIndex.class, Tabs.page(tabs).getClass());
		return tabs;
	}

	/** SchoolIndex → claims service → login with the account and password; the claims home once it opens. */
	static SchoolSatisfactionHandle login(TabParent tabs, String account, String password) throws Exception {
		Tabs.tapRow(Tabs.page(tabs), 0);
		Activity login = Tabs.page(tabs);
		Tabs.type(login, R.id.txt_policy_login_acc, account);
		Tabs.type(login, R.id.txt_policy_login_pswd, password);
		login.findViewById(R.id.btn_determine).performClick();
		return Tabs.awaitPage(tabs, SchoolSatisfactionHandle.class);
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
