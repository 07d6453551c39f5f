package tw.com.rallatia.mingtai.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.time.Duration;

import org.robolectric.Robolectric;

import com.drateto.android.phone.app.tab.AnimatorRoot;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.fc.menu.MenuAdapter;
import tw.com.rallatia.mingtai.tab.TabParent;

/** Opening a tab from the home screen as a user does, and finding the page it shows. */
public final class MenuHost {

	private MenuHost() {
	}

	/** Starts Menu, taps the grid item with the given title (e.g. R.string.policy_index) and starts the tabs it opens. */
	public static TabParent openFromMenu(int titleId) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.act_menu_grid);
		String title = menu.getString(titleId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (title.equals(((MenuAdapter.MenuItem) grid.getAdapter().getItem(i)).title))
				grid.performItemClick(null, i, i);
		Intent next = shadowOf(menu).getNextStartedActivity();
		TabParent tabs = Robolectric.buildActivity(TabParent.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return tabs;
	}

	/** The page on top of the current tab, after the main looper ran what was posted. */
	public static Activity page(TabParent tabs) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((AnimatorRoot) tabs.getCurrentActivity()).getCurrentActivity();
	}
}
