package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.view.MTLinearListView;

/** Moving through the app's screens as a user does: the home grid, the tabs' page stacks, list rows, dialogs, map taps. */
public final class Screens {

	private Screens() {
	}

	/** Opens the home screen, taps its grid cell and returns the tab screen that the tap starts. */
	public static TabParent fromHome(int cell) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.act_menu_grid);
		grid.performItemClick(null, cell, cell);
		Intent next = shadowOf(menu).getNextStartedActivity();
		TabParent tabs = Robolectric.buildActivity(TabParent.class, next).setup().get();
		settle();
		forgetStarts();
		return tabs;
	}

	/** Runs the main looper a little ahead (the tab screen opens its pages after 50 ms). */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The page on top of the current tab's stack. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T top(TabParent tabs) {
		return (T) ((AnimatorRoot) tabs.getCurrentActivity()).getCurrentActivity();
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
		return ((TextView) row(page, i).findViewById(id)).getText().toString();
	}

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

	/** The text of a TextView of the page. */
	public static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The title in the page's navigation bar. */
	public static String title(Activity page) {
		return text(page, R.id.phone_tab_navbar_center_text);
	}

	/** The dialog shown last, after the looper has run. */
	public static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for a dialog shown after the given one. */
	public static AlertDialog dialogAfter(final AlertDialog before) throws Exception {
		// the progress dialog of the request comes first: wait for the answer's dialog
		return Host.await(() -> dialog() != before && !(dialog() instanceof ProgressDialog) ? dialog() : null);
	}

	/** Waits for a list dialog (a picker) to be the dialog shown last. */
	public static AlertDialog picker() throws Exception {
		return Host.await(() -> dialog() != null && dialog().getListView() != null ? dialog() : null);
	}

	public static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Taps a button of the dialog shown last. */
	public static void press(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	public static void pressOk() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks item i of a list dialog (a picker). */
	public static void pick(AlertDialog picker, int i) {
		shadowOf(picker).clickOnItem(i);
		settle();
	}

	/** Forgets the activities started so far. */
	public static void forgetStarts() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	/** The activity started last (through the system), or null. */
	public static Intent lastStart() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The user allows the permissions that the page asked for: the system grants them and answers the
	 * top activity, the tab screen. Returns the permissions asked.
	 */
	public static String allowAsked(TabParent tabs, Activity asker) {
		ShadowActivity.PermissionsRequest asked = shadowOf(asker).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		tabs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		settle();
		return String.join(",", asked.requestedPermissions);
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
