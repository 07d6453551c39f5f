package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.drateto.android.phone.app.tab.AnimatorRoot;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.tab.TabParent;

/** What the tests of the home screen and the tabbed area share: taps, the shown page and dialogs. */
public final class Tabs {

	private Tabs() {
	}

	/** Lets the main looper's clock run one second: TabParent's 50 ms follow-up page and the 400 ms slides end. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the home grid item at position and opens the tabbed area that the tap starts. */
	public static TabParent open(Menu menu, int position) {
		GridView grid = (GridView) menu.findViewById(R.id.act_menu_grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent next = started();
		while (!TabParent.class.getName().equals(next.getComponent().getClassName()))
			next = started();
		TabParent tabs = Robolectric.buildActivity(TabParent.class, next).setup().get();
		settle();
		return tabs;
	}

	/** The page shown in the current tab. */
	public static Activity page(TabParent tabs) {
		return ((AnimatorRoot) tabs.getCurrentActivity()).getCurrentActivity();
	}

	/** The rows of a list page (MTLinearListView: a scroll view around the row container). */
	public static ViewGroup rows(Activity page) {
		ViewGroup list = (ViewGroup) page.findViewById(android.R.id.list);
		return (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
	}

	public static void tapRow(Activity page, int row) {
		rows(page).getChildAt(row).performClick();
		settle();
	}

	/** Taps the title bar's left button (back, home or "more") of the shown page. */
	public static void back(TabParent tabs) {
		page(tabs).findViewById(R.id.phone_tab_navbar_left_button).performClick();
		settle();
	}

	public static void tapTab(TabParent tabs, int index) {
		((ViewGroup) tabs.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		settle();
	}

	/** Messages of the alert dialogs shown so far, oldest first. */
	public static List<String> messages() {
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage() != null)
				messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
		return messages;
	}

	/** The last shown alert dialog with this message, or null. */
	public static AlertDialog dialog(String message) {
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
				found = (AlertDialog) dialog;
		return found;
	}

	/** Answers the last permission request made on the activity as the user would: all granted or all denied. */
	public static ShadowActivity.PermissionsRequest answer(Activity asked, boolean grant) {
		ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (grant)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		asked.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		shadowOf(Looper.getMainLooper()).idle();
		return request;
	}

	/** The next activity started by the system (not pushed inside a tab), leaving out the host's permission screens. */
	public static Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		do
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
		return next;
	}
}
