/*
 * Hosts the app's five bottom tabs, each running its own root activity, and opens a page named by
 * a launch extra. onCreate lays out the screen, initTabs builds the tabs and listeners, and
 * handleGoPage switches tab and may start a page in that tab's root after a short delay. The
 * change and selection listeners share currentTag and skipRefresh so that tapping the open tab
 * again returns it to its first page. The class also relays runtime permission results to one
 * static PermissionListener, which MapPinOverlay sets to itself.
 */
package tw.com.rallatia.mingtai.tab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateto.android.compatible.widget.TabHostPro;
import com.drateto.android.compatible.widget.TabWidget;
import com.drateto.android.compatible.widget.listener.OnTabChangedListener;
import com.drateto.android.phone.app.tab.AnimatorParent;
import com.drateto.android.phone.app.tab.AnimatorRoot;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.fc.more.EasyInfo;
import tw.com.rallatia.mingtai.fc.more.FixIndex;
import tw.com.rallatia.mingtai.fc.more.ServiceIndex;
import tw.com.rallatia.mingtai.fc.more.car.AddCar;
import tw.com.rallatia.mingtai.fc.more.car.CarIndex;
import tw.com.rallatia.mingtai.fc.more.car.CarLauncher;
import tw.com.rallatia.mingtai.fc.policy.PolicyAddMemberCheckcode;
import tw.com.rallatia.mingtai.fc.policy.PolicySearch;
import tw.com.rallatia.mingtai.fc.policy.PolicyStore;
import tw.com.rallatia.mingtai.tab.root.TabRootCrash;
import tw.com.rallatia.mingtai.tab.root.TabRootHelp;
import tw.com.rallatia.mingtai.tab.root.TabRootMore;
import tw.com.rallatia.mingtai.tab.root.TabRootNews;
import tw.com.rallatia.mingtai.tab.root.TabRootPolicy;
import tw.com.rallatia.mingtai.util.IntentBuilder;
import tw.com.rallatia.mingtai.util.SecureStore;
import tw.com.rallatia.mingtai.util.TabNavigator;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public class TabParent extends AnimatorParent {
    /**
     * Key of the string extra read by handleGoPage; its value must equal one of the page-name
     * strings compared there, or only the default tab opens.
     */
    public static final String goPageTag = TabParent.class.getName() + ".TAG_GO_PAGE";
    /**
     * Tag of the open tab, set on every tab change; empty before the first change.
     */
    private String currentTag = "";
    /**
     * Set by every tab change and cleared after every selection callback, so a selection callback
     * that follows a change cannot pop the tab's stack.
     */
    private boolean skipRefresh = false;
    /**
     * One static slot: the last listener registered wins, and it stays set across activity
     * instances.
     */
    private static PermissionListener permissionListener;


    private void initTabs() {
        final TabHostPro tabHost = (TabHostPro) findViewById(android.R.id.tabhost);
        // The tab host needs the local activity manager because each tab's content is an activity
        // started from an intent.
        tabHost.setup(getLocalActivityManager());
        tabHost.setTabWidgetOnTop(false);

        TabNavigator.setTabParent(this);

        addTabIndicators(tabHost);

        tabHost.setOnTabChangedListener(new OnTabChangedListener() {
            @Override
            public void onTabChanged(String tabId) {
                currentTag = tabId;
                skipRefresh = true;
                updateIndicatorColors(tabHost, tabId);
            }
        });
        // Selects every tab once in order, so each tab's root starts, then selects the first tab
        // again. The listener above updates the icon colours on each step.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.setCurrentTab(i);
        }
        tabHost.setCurrentTab(0);
        // The same change listener is set again after the loop; the selection listener is added
        // only afterwards, so it is not in place while the loop selects tabs.
        tabHost.setOnTabChangedListener(new OnTabChangedListener() {
            @Override
            public void onTabChanged(String tabId) {
                currentTag = tabId;
                skipRefresh = true;
                updateIndicatorColors(tabHost, tabId);
            }
        });

        // TabSelectionListener
        tabHost.setOnTabSelectionListener(new TabHostPro.OnTabSelectionListener() {
            @Override
            public void onTabSelected(String tag, boolean clicked) {
                // A pop needs the tapped tag to be the open tab, a real click, and no tab change
                // since the last selection. Tapping the open news tab again pops it to its first
                // page, while tapping policy from news does not.
                if (currentTag.equals(tag) && clicked && !skipRefresh) {
                    TabNavigator.popCurrentTabToFirst();
                }

                skipRefresh = false;
            }
        });
    }

    /**
     * Adds the tabs in the order news, policy, crash, help, more, so index 0 is news. Each tag is
     * its localized name string, the same string handleGoPage passes to setCurrentTabByTag, so tag
     * and name must stay equal.
     */
    private void addTabIndicators(TabHostPro tabHost) {
        TabWidget widget = tabHost.getTabWidget();

        String newsTabName = getString(R.string.tab_news);
        View newsIndicator = LayoutInflater.from(this).inflate(R.layout.phone_tab_black_indicator, widget, false);
        TextView newsTitle = (TextView) newsIndicator.findViewById(R.id.phone_tab_indicator_text);
        newsTitle.setText(newsTabName);
        ImageView newsIcon = (ImageView) newsIndicator.findViewById(R.id.phone_tab_indicator_icon);
        newsIcon.setImageResource(R.drawable.im_tab_ic_news);
        Intent newsIntent = new Intent(this, TabRootNews.class);
        tabHost.addTab(tabHost.newTabSpec(newsTabName).setIndicator(newsIndicator).setContent(newsIntent));

        String policyTabName = getString(R.string.tab_policy);
        View policyIndicator = LayoutInflater.from(this).inflate(R.layout.phone_tab_black_indicator, widget, false);
        TextView policyTitle = (TextView) policyIndicator.findViewById(R.id.phone_tab_indicator_text);
        policyTitle.setText(policyTabName);
        ImageView policyIcon = (ImageView) policyIndicator.findViewById(R.id.phone_tab_indicator_icon);
        policyIcon.setImageResource(R.drawable.im_tab_ic_policy);
        Intent policyIntent = new Intent(this, TabRootPolicy.class);
        tabHost.addTab(tabHost.newTabSpec(policyTabName).setIndicator(policyIndicator).setContent(policyIntent));


        String crashTabName = getString(R.string.tab_crash);
        View crashIndicator = LayoutInflater.from(this).inflate(R.layout.phone_tab_black_indicator, widget, false);
        TextView crashTitle = (TextView) crashIndicator.findViewById(R.id.phone_tab_indicator_text);
        crashTitle.setText(crashTabName);
        ImageView crashIcon = (ImageView) crashIndicator.findViewById(R.id.phone_tab_indicator_icon);
        crashIcon.setImageResource(R.drawable.im_tab_ic_crash);
        Intent crashIntent = new Intent(this, TabRootCrash.class);
        tabHost.addTab(tabHost.newTabSpec(crashTabName).setIndicator(crashIndicator).setContent(crashIntent));

        String helpTabName = getString(R.string.tab_help);
        View helpIndicator = LayoutInflater.from(this).inflate(R.layout.phone_tab_black_indicator, widget, false);
        TextView helpTitle = (TextView) helpIndicator.findViewById(R.id.phone_tab_indicator_text);
        helpTitle.setText(helpTabName);
        ImageView helpIcon = (ImageView) helpIndicator.findViewById(R.id.phone_tab_indicator_icon);
        helpIcon.setImageResource(R.drawable.im_tab_ic_help);
        Intent helpIntent = new Intent(this, TabRootHelp.class);
        tabHost.addTab(tabHost.newTabSpec(helpTabName).setIndicator(helpIndicator).setContent(helpIntent));


        String moreTabName = getString(R.string.tab_more);
        View moreIndicator = LayoutInflater.from(this).inflate(R.layout.phone_tab_black_indicator, widget, false);
        TextView moreTitle = (TextView) moreIndicator.findViewById(R.id.phone_tab_indicator_text);
        moreTitle.setText(moreTabName);
        ImageView moreIcon = (ImageView) moreIndicator.findViewById(R.id.phone_tab_indicator_icon);
        moreIcon.setImageResource(R.drawable.im_tab_ic_more);
        Intent moreIntent = new Intent(this, TabRootMore.class);
        tabHost.addTab(tabHost.newTabSpec(moreTabName).setIndicator(moreIndicator).setContent(moreIntent));
    }

    private void updateIndicatorColors(TabHostPro tabHost, String activeTabTag) {
        TabWidget widget = tabHost.getTabWidget();

        for (int i = 0; i < widget.getTabCount(); i++) {
            ImageView iconView = (ImageView) (widget.getChildTabViewAt(i).findViewById(R.id.phone_tab_indicator_icon));
            // Every icon first gets the dim ARGB tint, then the icon of the tab host's current tab
            // view gets the active tint, so the highlight follows that view.
            iconView.setColorFilter(0x88FFFFFF, PorterDuff.Mode.SRC_ATOP);
        }

        ImageView activeIconView = (ImageView) (tabHost.getCurrentTabView().findViewById(R.id.phone_tab_indicator_icon));
        activeIconView.setColorFilter(0xFF91C7FF, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Starts page in the current tab's root with an empty intent.
     */
    private void startPage(Class<? extends Activity> page) {
        startPageWithIntent(page, null);
    }

    private void startPageWithIntent(final Class<? extends Activity> page, final Intent listPageIntent) {
        // The current activity is read and cast to AnimatorRoot now, before the delay, so it is
        // the tab that handleGoPage just selected; the cast throws if it is not an AnimatorRoot.
        final AnimatorRoot root = (AnimatorRoot) getCurrentActivity();
        // Posts the start 50 ms later through a Handler on the calling thread's looper, so when
        // called from onCreate it runs after onCreate has returned.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                IntentBuilder intentBuilder;
                if (listPageIntent == null) {
                    intentBuilder = new IntentBuilder();
                } else {
                    intentBuilder = new IntentBuilder(listPageIntent);
                }
                intentBuilder.setTargetClass(TabParent.this, page);

                Intent intent = intentBuilder.getIntent();
                root.startActivityByControl(intent);
            }
        }.sendEmptyMessageDelayed(0, 50);

    }

    /**
     * Replaces any earlier listener; with null, no permission result is relayed.
     */
    public static void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    private void handleGoPage() {
        // Without the extra, or with a value matching none of the page names, the first tab
        // selected in initTabs stays open.
        String goPageValue = getIntent().getStringExtra(goPageTag);
        if (goPageValue != null) {
            TabHostPro tabHost = (TabHostPro) findViewById(android.R.id.tabhost);

            if (goPageValue.equals(getString(R.string.news_index))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_news));
            } else if (goPageValue.equals(getString(R.string.policy_index))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_policy));
                // When PolicyStore is not active, the checkcode page opens only if the stored
                // apply_accId is non-empty after trimming and decrypts to a non-empty string;
                // otherwise the policy tab stays on its own first page.
                if (PolicyStore.isActive()) {
                    startPage(PolicySearch.class);
                } else {
                    SharedPreferences settings = getSharedPreferences("MingTai",
                            MODE_PRIVATE);
                    Debuk.WriteLine("TabParent", "@@!!!!!apply_accId: " + settings.getString("apply_accId", "").trim());

                    if (!settings.getString("apply_accId", "").trim()
                            .equalsIgnoreCase("")) {
                        if (!SecureStore.decrypt(this,
                                settings.getString("apply_accId", "").trim())
                                .equals("")) {
                            startPage(PolicyAddMemberCheckcode.class);
                        }
                    }
                }
            } else if (goPageValue.equals(getString(R.string.crash_index))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_crash));
            } else if (goPageValue.equals(getString(R.string.help_index))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_help));
            } else if (goPageValue.equals(getString(R.string.more_car))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_more));

                Intent intent = new Intent();
                Class<? extends Activity> nextPage;
                // With saved cars the car list opens; with none, AddCar opens with the boolean
                // extra kifi set to true.
                if (CarLauncher.hasCars(this)) {
                    nextPage = CarIndex.class;
                } else {
                    nextPage = AddCar.class;
                    intent.putExtra("kifi", true);
                }
                startPageWithIntent(nextPage, intent);
            } else if (goPageValue.equals(getString(R.string.more_service))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_more));
                startPage(ServiceIndex.class);
            } else if (goPageValue.equals(getString(R.string.more_fix))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_more));
                startPage(FixIndex.class);
            } else if (goPageValue.equals(getString(R.string.more_easyinfo))) {
                tabHost.setCurrentTabByTag(getString(R.string.tab_more));
                startPage(EasyInfo.class);
            }
        }
    }

    public static interface PermissionListener {
        public void onPermissionResult(String permission, int grantResult);
    }

    /**
     * Shows the ErrorDialogs error dialog with message, running onClickListenerOK on its button.
     */
    public void showDialog(String message, final DialogInterface.OnClickListener onClickListenerOK) {
        ErrorDialogs.showErrorAction(this, message, onClickListenerOK).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initTabs, which finds the tab host by id, and the tabs
        // must exist before handleGoPage selects one by tag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_tab_black);
        initTabs();
        handleGoPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logs only the first permission and its result.
        if (grantResults.length > 0 && permissions.length > 0) {
            Debuk.WriteLine("TabParent", "@@!!!!!!!!!!!!! grantResults= " + grantResults[0]);
            Debuk.WriteLine("TabParent", "@@!!!!!!!!!!!!! permissions= " + permissions[0]);
        }
        // With three or more results, the first denied entry sends permissions[0] with 9999 and
        // stops, but only while a listener is set. When all are granted the listener gets the
        // request code instead of a grant value, for example 100 for MapPinOverlay's CALL_PHONE
        // request.
        if (grantResults.length > 2) {
            for (int i = 0; i < grantResults.length; i++) {
                //回傳驗證是否通過
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && permissionListener != null) {
                    permissionListener.onPermissionResult(permissions[0], 9999);
                    return;
                }
            }
            //所有權限都允許
            if (permissionListener != null) {
                permissionListener.onPermissionResult(permissions[0], requestCode);
            }
        } else {
            // With one or two results, the listener is called only when every one is granted (the
            // first and the last cover both). A denial is not reported.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                // As in the branch above, the second argument passed on success is the request
                // code.
                if (permissions.length > 0 && permissionListener != null) {
                    permissionListener.onPermissionResult(permissions[0], requestCode);
                }
            }
        }
    }
}
