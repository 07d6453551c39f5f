package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.drateto.android.phone.app.tab.AnimatorRoot;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.fc.menu.MenuAdapter;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.view.MTLinearListView;

/**
 * Moving through the app's screens as a user does: the home grid, the tabs' page stacks, list rows, fields,
 * dialogs, permission answers, the activities started through the system and map taps.
 */
public final class Tabs {

	private Tabs() {
	}

	/** Lets the main looper's clock run one second: TabParent's 50 ms follow-up page and the 400 ms slides end. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the home grid item at position and opens the tabbed area that the tap starts; forgets the other starts. */
	public static TabParent open(Menu menu, int position) {
		GridView grid = (GridView) menu.findViewById(R.id.act_menu_grid);
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent next = started();
		while (!TabParent.class.getName().equals(next.getComponent().getClassName()))
			next = started();
		TabParent tabs = Robolectric.buildActivity(TabParent.class, next).setup().get();
		settle();
		forgetStarts();
		return tabs;
	}

	/** Opens the home screen and taps its grid cell. */
	public static TabParent open(int position) {
		return open(Robolectric.buildActivity(Menu.class).setup().get(), position);
	}

	/** Opens the home screen and taps the grid item with the given title (e.g. R.string.policy_index). */
	public static TabParent openTitled(int titleId) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.act_menu_grid);
		String title = menu.getString(titleId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (title.equals(((MenuAdapter.MenuItem) grid.getAdapter().getItem(i)).title))
				return open(menu, i);
		throw new AssertionError("no home item " + title);
	}

	/** The page on top of the current tab's stack, after the main looper ran what was posted. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T page(TabParent tabs) {
		shadowOf(Looper.getMainLooper()).idle();
		return (T) ((AnimatorRoot) tabs.getCurrentActivity()).getCurrentActivity();
	}

	/** Waits until the page on top of the current tab is of the class, and lets it settle. */
	public static <T extends Activity> T awaitPage(final TabParent tabs, final Class<T> page) throws Exception {
		T shown = page.cast(Host.await(() -> page.isInstance(page(tabs)) ? page(tabs) : null));
		settle();
		return shown;
	}

	/** The rows of a list page (MTLinearListView: a scroll view around the row container). */
	public static ViewGroup rows(Activity page) {
		ViewGroup list = (ViewGroup) page.findViewById(android.R.id.list);
		return (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
	}

	/** Row i of the page's list (the MTLinearListView row of position i). */
	public static View row(Activity page, int i) {
		return row(page.getWindow().getDecorView(), i);
	}

	private static View row(View view, int i) {
		if (view.getTag() instanceof MTLinearListView.ItemTag && ((MTLinearListView.ItemTag) view.getTag()).position == i)
			return view;
		if (view instanceof ViewGroup)
			for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
				View found = row(((ViewGroup) view).getChildAt(c), i);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps row i of the page's list. */
	public static void tapRow(Activity page, int i) {
		row(page, i).performClick();
		settle();
	}

	/** The number of rows of the page's list. */
	public static int rowCount(Activity page) {
		int n = 0;
		while (row(page, n) != null)
			n++;
		return n;
	}

	/** The text of the TextView id in row i. */
	public static String rowText(Activity page, int i, int id) {
		return text(row(page, i), id);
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

	/** Types the text into the field with this id. */
	public static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	/** The text of the TextView with this id. */
	public static String text(Activity page, int id) {
		return text(page.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The title in the page's navigation bar. */
	public static String title(Activity page) {
		return text(page, R.id.phone_tab_navbar_center_text);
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

	/** The dialog shown last, after the looper has run. */
	public static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for a message dialog (not the request's progress dialog) other than the one given. */
	public static AlertDialog awaitDialog(final AlertDialog before) throws Exception {
		return Host.await(() -> {
			AlertDialog d = dialog();
			return d != null && d != before && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
		});
	}

	/** Waits for the background work that ends in a showing dialog whose message starts so. */
	public static AlertDialog awaitDialog(String start) throws Exception {
		return Host.await(() -> {
			AlertDialog d = dialog();
			return d != null && d.isShowing() && message(d).startsWith(start) ? d : null;
		});
	}

	/** Waits for a list dialog (a picker) to be the dialog shown last. */
	public static AlertDialog picker() throws Exception {
		return Host.await(() -> dialog() != null && dialog().getListView() != null ? dialog() : null);
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Presses the dialog's button (DialogInterface.BUTTON_...) and lets its click message run. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps OK (the positive button) of the dialog. */
	public static void ok(AlertDialog dialog) {
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks item i of a list dialog (a picker). */
	public static void pick(AlertDialog picker, int i) {
		shadowOf(picker).clickOnItem(i);
		settle();
	}

	/**
	 * Answers the last permission request made by asker as the user would, all granted or all denied, to the
	 * activity that receives the answer (the asker itself, or the tab screen on top).
	 */
	public static ShadowActivity.PermissionsRequest answer(Activity asker, Activity answered, boolean grant) {
		ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (grant)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		answered.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		shadowOf(Looper.getMainLooper()).idle();
		return request;
	}

	public static ShadowActivity.PermissionsRequest answer(Activity asked, boolean grant) {
		return answer(asked, asked, grant);
	}

	/** The user allows what the page asked for; the tab screen gets the answer. Returns the permissions asked. */
	public static String allow(TabParent tabs, Activity asker) {
		String asked = String.join(",", answer(asker, tabs, true).requestedPermissions);
		settle();
		return asked;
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

	/** Forgets the activities started so far. */
	public static void forgetStarts() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	/** A finger tap (down, up) at x, y of the view. */
	public static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** Taps the pin standing on the point: the middle of the marker, which stands above the point. */
	public static void tapPin(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		int marker = map.getResources().getDrawable(R.drawable.im_map_marker).getIntrinsicHeight();
		touch(map, p.x, p.y - marker / 2f);
	}
}
