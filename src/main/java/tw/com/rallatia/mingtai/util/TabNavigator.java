/*
 * Static helpers that act on the tab host through a TabParent registered with setTabParent. They
 * pop a tab's stack back to its first screen, show an alert or finish the tab host. showTabAlert
 * and finishTabs do nothing while no parent is set, but the pop methods need it set.
 */
package tw.com.rallatia.mingtai.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.drateto.android.compatible.widget.TabHostPro;
import com.drateto.android.phone.app.tab.AnimatorRoot;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.tab.TabParent;

/**
 * Tab切換導航類別
 */
public class TabNavigator {
    private static TabParent tabParent;

    public static void popCurrentTabToFirst() {
        TabHostPro tabHostPro = ((TabHostPro) tabParent.findViewById(android.R.id.tabhost));
        String currentTag = tabHostPro.getCurrentTabTag();
        popTabToFirst(currentTag);
    }

    public static void goToPolicyTab(Context context) {
        String tag = context.getString(R.string.tab_policy);
        popTabToFirst(tag);
    }

    public static void popTabToFirst(String tag) {
        // Looks up the tab's activity by tag in the parent's LocalActivityManager; tabs not yet
        // started, or roots that are not AnimatorRoot, are skipped silently.
        Activity activity = tabParent.getLocalActivityManager().getActivity(tag);
        if (activity != null && activity instanceof AnimatorRoot) {
            ((AnimatorRoot) activity).doPushOutToFirst();
        }
    }

    public static void goToMoreTab(Context context) {
        String tag = context.getString(R.string.tab_more);
        popTabToFirst(tag);
    }


    public static void showTabAlert(String message, DialogInterface.OnClickListener listener) {
        if (tabParent != null) {
            tabParent.showDialog(message, listener);
        }
    }

    public static void setTabParent(TabParent tp) {
        tabParent = tp;
    }

    public static void finishTabs() {
        if (tabParent == null) return;

        tabParent.finish();
    }
}
