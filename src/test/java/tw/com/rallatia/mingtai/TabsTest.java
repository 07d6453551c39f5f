/*
 * Drives the Menu grid and the TabParent it opens, which has five tabs, each holding a stack of
 * pages shown through a view animator. The tests check that each of the eight grid items selects
 * its tab and first page, and that the follow-up page depends on a stored registration, a login
 * session and stored cars. Further checks cover icon tinting that marks the current tab, pushed
 * pages sliding in and popping back by the navbar or the Back key, and re-tapping the current tab
 * to return to its first page. The login session is held in PolicyStore, which is cleared after
 * every test.
 */
package tw.com.rallatia.mingtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.drateto.android.compatible.widget.TabHostPro;
import com.drateto.android.compatible.widget.TabWidget;
import com.drateto.android.phone.app.tab.ViewAnimatorSmartBParent;

import tw.com.rallatia.mingtai.a.DatabaseHelper;
import tw.com.rallatia.mingtai.fc.crash.CrashFlow;
import tw.com.rallatia.mingtai.fc.crash.CrashIndex;
import tw.com.rallatia.mingtai.fc.help.HelpIndex;
import tw.com.rallatia.mingtai.fc.menu.Menu;
import tw.com.rallatia.mingtai.fc.more.EasyInfo;
import tw.com.rallatia.mingtai.fc.more.FixIndex;
import tw.com.rallatia.mingtai.fc.more.MoreIndex;
import tw.com.rallatia.mingtai.fc.more.SchoolIndex;
import tw.com.rallatia.mingtai.fc.more.ServiceIndex;
import tw.com.rallatia.mingtai.fc.more.car.AddCar;
import tw.com.rallatia.mingtai.fc.more.car.CarIndex;
import tw.com.rallatia.mingtai.fc.news.NewsIndex;
import tw.com.rallatia.mingtai.fc.policy.PolicyAddMemberCheckcode;
import tw.com.rallatia.mingtai.fc.policy.PolicyIndex;
import tw.com.rallatia.mingtai.fc.policy.PolicySearch;
import tw.com.rallatia.mingtai.fc.policy.PolicyStore;
import tw.com.rallatia.mingtai.fc.policy.SessionInfo;
import tw.com.rallatia.mingtai.host.HostRunner;
import tw.com.rallatia.mingtai.host.Tabs;
import tw.com.rallatia.mingtai.tab.TabParent;
import tw.com.rallatia.mingtai.tab.root.TabRootMore;
import tw.com.rallatia.mingtai.util.SecureStore;

/** The home grid and the tabbed area: tabs, list pages, pushing and popping pages. */
@RunWith(HostRunner.class)
public class TabsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void logOut() {
		// PolicyStore holds the session statically, so without this a login set in one test would
		// change which policy page later tests see.
		ReflectionHelpers.callStaticMethod(PolicyStore.class, "clear");
	}

	@Test
	public void eachGridItemOpensItsTabAndItsPage() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Grid items 4 to 7 all open in the More tab; item 4 shows AddCar because no car is stored
		// here.
		int[] tabs = { R.string.tab_news, R.string.tab_policy, R.string.tab_crash, R.string.tab_help, R.string.tab_more,
				R.string.tab_more, R.string.tab_more, R.string.tab_more };
		Class<?>[] pages = { NewsIndex.class, PolicyIndex.class, CrashIndex.class, HelpIndex.class, AddCar.class,
				ServiceIndex.class, FixIndex.class, EasyInfo.class };
		for (int i = 0; i < 8; i++) {
			TabParent parent = Tabs.open(menu, i);
			assertEquals(app.getString(tabs[i]), host(parent).getCurrentTabTag());
			assertEquals(pages[i], Tabs.page(parent).getClass());
		}
	}

	@Test
	public void theFollowUpPageDependsOnLoginPendingRegistrationAndStoredCars() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// An encrypted apply_accId in the preferences sends the policy tab to the check-code page.
		app.getSharedPreferences("MingTai", Context.MODE_PRIVATE).edit().putString("apply_accId", SecureStore.encrypt(app, "A123456789")).commit();
		assertEquals(PolicyAddMemberCheckcode.class, Tabs.page(Tabs.open(menu, 1)).getClass());

		SessionInfo session = new SessionInfo();
		// Field names paired with values, set on the session by reflection; with loggedIn also
		// true, the policy tab opens the search page instead.
		String[] login = { "accountId", "A123456789", "loginType", "P", "idNo", "A123456789", "sessionId", "S1" };
		for (int i = 0; i < login.length; i += 2)
			ReflectionHelpers.setField(session, login[i], login[i + 1]);
		ReflectionHelpers.setField(session, "loggedIn", true);
		// setCurrent is called by reflection, with the session passed as its SessionInfo
		// parameter.
		ReflectionHelpers.callStaticMethod(PolicyStore.class, "setCurrent", ClassParameter.from(SessionInfo.class, session));
		assertEquals(PolicySearch.class, Tabs.page(Tabs.open(menu, 1)).getClass());

		ContentValues car = new ContentValues();
		car.put("phone", SecureStore.encrypt(app, "0912345678"));
		car.put("carno", SecureStore.encrypt(app, "ABC-1234"));
		new DatabaseHelper(app).getWritableDatabase().insert("Car", null, car);
		// Once a car row exists, grid item 4 opens the car list instead of AddCar.
		assertEquals(CarIndex.class, Tabs.page(Tabs.open(menu, 4)).getClass());
	}

	@Test
	public void fiveTabsSwitchRecolourPushSlideInPopAndHomeReturnsToMenu() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		TabParent parent = Tabs.open(menu, 0);
		TabWidget strip = host(parent).getTabWidget();
		int[] labels = { R.string.tab_news, R.string.tab_policy, R.string.tab_crash, R.string.tab_help, R.string.tab_more };
		int[] icons = { R.drawable.im_tab_ic_news, R.drawable.im_tab_ic_policy, R.drawable.im_tab_ic_crash, R.drawable.im_tab_ic_help,
				R.drawable.im_tab_ic_more };
		// The strip holds exactly five tabs, and each label and icon resource is checked in order.
		assertEquals(5, strip.getTabCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(app.getString(labels[i]), ((TextView) strip.getChildTabViewAt(i).findViewById(R.id.phone_tab_indicator_text)).getText());
			assertEquals(icons[i], shadowOf(icon(strip, i).getDrawable()).getCreatedFromResId());
		}

		Tabs.tapTab(parent, 2);
		assertEquals(app.getString(R.string.tab_crash), host(parent).getCurrentTabTag());
		for (int i = 0; i < 5; i++)
			assertEquals(new PorterDuffColorFilter(i == 2 ? 0xFF91C7FF : 0x88FFFFFF, PorterDuff.Mode.SRC_ATOP), icon(strip, i).getColorFilter());

		Activity crashIndex = Tabs.page(parent);
		// Clicking the row view and idling only the looper leaves the push mid-slide: the new page
		// is invisible while an ImageView shows as the first child of its parent.
		Tabs.rows(crashIndex).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity flow = Tabs.page(parent);
		View page = flow.getWindow().getDecorView();
		assertEquals(CrashFlow.class, flow.getClass());
		assertEquals(View.INVISIBLE, page.getVisibility());
		View slide = ((ViewGroup) page.getParent()).getChildAt(0);
		assertTrue(slide instanceof ImageView && slide.isShown());
		// Settling ends the slide, after which the page itself becomes visible.
		Tabs.settle();
		assertEquals(View.VISIBLE, page.getVisibility());

		// The navbar left button pops back to the very same CrashIndex instance, which is shown
		// again.
		flow.findViewById(R.id.phone_tab_navbar_left_button).performClick();
		Tabs.settle();
		assertSame(crashIndex, Tabs.page(parent));
		assertTrue(crashIndex.getWindow().getDecorView().isShown());

		Tabs.tapRow(crashIndex, 0);
		assertEquals(CrashFlow.class, Tabs.page(parent).getClass());
		// Back is sent to the parent as a down and up pair, which pops the pushed page.
		parent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		parent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Tabs.settle();
		assertSame(crashIndex, Tabs.page(parent));

		// On the tab's first page the left button finishes the tabbed area while Menu keeps
		// running.
		crashIndex.findViewById(R.id.phone_tab_navbar_left_button).performClick();
		Tabs.settle();
		assertTrue(parent.isFinishing());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void tappingTheCurrentTabAgainReturnsItToItsFirstPageSwitchingDoesNot() {
		// Grid item 6 opens a page pushed above MoreIndex, giving a stack of two.
		TabParent parent = Tabs.open(6);
		assertEquals(2, depth(parent));
		// Tapping More while it is already current pops it back to its first page.
		Tabs.tapTab(parent, 4);
		assertEquals(MoreIndex.class, Tabs.page(parent).getClass());
		assertEquals(1, depth(parent));

		Tabs.tapRow(Tabs.page(parent), 2);
		// Switching to another tab and back leaves the pushed row-2 page on top; only a re-tap of
		// the current tab pops it.
		Tabs.tapTab(parent, 2);
		Tabs.tapTab(parent, 4);
		assertEquals(FixIndex.class, Tabs.page(parent).getClass());
		Tabs.tapTab(parent, 4);
		assertEquals(1, depth(parent));
	}

	@Test
	public void listPagesShowTheirItemsWithIconsAndOpenTheirTargetsInTheTab() {
		TabParent parent = Tabs.open(0);
		assertRows(Tabs.page(parent), R.drawable.im_news_ic, R.string.news_menu_news, R.string.news_menu_product, R.string.news_menu_csr);
		Tabs.tapTab(parent, 2);
		assertRows(Tabs.page(parent), R.drawable.im_crash_ic_list, R.string.crash_index_flow, R.string.crash_index_locate,
				R.string.crash_index_note, R.string.crash_index_search, R.string.crash_index_official_phone, R.string.crash_index_110,
				R.string.crash_index_119);
		Tabs.tapTab(parent, 4);
		Activity more = Tabs.page(parent);
		// More's rows each carry a different icon, so 0 is passed here and the icons are checked
		// in the loop below.
		assertRows(more, 0, R.string.more_car, R.string.more_service, R.string.more_fix, R.string.more_easyinfo, R.string.school_public_policy);
		int[] icons = { R.drawable.im_more_ic_car, R.drawable.im_more_ic_service, R.drawable.im_more_ic_fix, R.drawable.im_more_ic_easyifno,
				R.drawable.im_more_ic_school };
		for (int i = 0; i < icons.length; i++)
			assertEquals(icons[i], shadowOf(((ImageView) Tabs.rows(more).getChildAt(i).findViewById(R.id.view_index_chind_list_item_leftImageView)).getDrawable()).getCreatedFromResId());

		Tabs.tapRow(more, 1);
		// While the service list is shown, the parent's current activity is TabRootMore.
		assertEquals(TabRootMore.class, parent.getCurrentActivity().getClass());
		assertRows(Tabs.page(parent), R.drawable.im_more_ic_service, R.string.service_specified_query, R.string.service_location_list);
		Tabs.back(parent);
		Tabs.tapRow(more, 2);
		assertRows(Tabs.page(parent), R.drawable.im_more_ic_fix, R.string.fix_curlocation_query, R.string.fix_specified_query, R.string.fix_location_list);
		Tabs.back(parent);
		Tabs.tapRow(more, 4);
		// Row 4 opens SchoolIndex, whose rows all carry the school icon.
		assertEquals(SchoolIndex.class, Tabs.page(parent).getClass());
		assertRows(Tabs.page(parent), R.drawable.im_more_ic_school, R.string.sc_satisfaction_handle, R.string.sc_insurance_info, R.string.sc_search_servicer);
	}

	private static TabHostPro host(TabParent parent) {
		return (TabHostPro) parent.findViewById(android.R.id.tabhost);
	}

	private static ImageView icon(TabWidget strip, int tab) {
		return (ImageView) strip.getChildTabViewAt(tab).findViewById(R.id.phone_tab_indicator_icon);
	}

	/** Pages on the stack of the current tab. */
	private static int depth(TabParent parent) {
		// The page's decor view sits in a ViewAnimatorSmartBParent whose displayed child index
		// starts at 0, so an index of 1 means two pages.
		return ((ViewAnimatorSmartBParent) Tabs.page(parent).getWindow().getDecorView().getParent()).getDisplayedChild() + 1;
	}

	/** The list page's rows: labels in order, each with the icon (0: icons checked elsewhere). */
	private void assertRows(Activity page, int icon, int... labels) {
		ViewGroup rows = Tabs.rows(page);
		// The row count must match exactly, so an extra or a missing item fails before any label
		// is compared.
		assertEquals(labels.length, rows.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(app.getString(labels[i]), ((TextView) rows.getChildAt(i).findViewById(R.id.view_index_chind_list_item_textView)).getText());
			if (icon != 0)
				assertEquals(icon, shadowOf(((ImageView) rows.getChildAt(i).findViewById(R.id.view_index_chind_list_item_leftImageView)).getDrawable()).getCreatedFromResId());
		}
	}
}
