/*
 * Turns Intent extras into nav bar state. applyNavBar reads the activity's own Intent and sets the
 * visibility of the bar, left button, center text, right button and right icon found in the decor
 * view. NavBarHelper writes the TAG_ keys into that Intent and calls applyNavBar again, so the
 * Intent holds the nav bar state and each apply redraws every part.
 */
package tw.com.rallatia.mingtai.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.R;

/**
 * 導覽列設定的Intent extra與套用
 */
public class NavBarExtras {
    //顯示導覽列(true)、隱藏(false)
    public final static String TAG_SHOW = NavBarExtras.class.getName() + ".TAG_SHOW";
    //左按鈕
    public final static String TAG_LEFT_BUTTON = NavBarExtras.class.getName() + ".TAG_LEFT_BUTTON";
    //中間文字
    public final static String TAG_CENTER_TEXT = NavBarExtras.class.getName() + ".TAG_CENTER_TEXT";
    //右按鈕
    public final static String TAG_RIGHT_BUTTON = NavBarExtras.class.getName() + ".TAG_RIGHT_BUTTON";
    //右按鈕色塊
    public final static String TAG_RIGHT_ICON = NavBarExtras.class.getName() + ".TAG_RIGHT_ICON";

    /**
     * 依Intent的設定更新導覽列
     */
    public static void applyNavBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        applyNavBarViews(activity, decorView, activity.getIntent());
    }

    /**
     * 依Intent的設定更新導覽列
     */
    private static void applyNavBarViews(Activity activity, View decorView, Intent intent) {

        // 顯示\隱藏導覽列
        try {
            // Each part sits in its own try block, so a missing or failing view skips only that
            // part and the rest are still updated; errors go to the debug log only.
            View navBar = decorView.findViewById(R.id.phone_tab_navbar);
            if (navBar != null) {
                // A missing TAG_SHOW counts as true, so the bar shows unless a caller hides it.
                if (intent.getBooleanExtra(NavBarExtras.TAG_SHOW, true)) {
                    navBar.setVisibility(View.VISIBLE);
                } else {
                    navBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Debuk.WriteLine(e.toString());
        }

        // 顯示\隱藏導覽列左邊的按鈕
        try {
            Button leftButton = (Button) decorView
                    .findViewById(R.id.phone_tab_navbar_left_button);
            // A missing TAG_LEFT_BUTTON counts as false, so the button stays hidden until the flag
            // is raised; every apply with the flag true binds finish() again, replacing any
            // earlier listener.
            boolean visible = intent.getBooleanExtra(NavBarExtras.TAG_LEFT_BUTTON, false);
            if (leftButton != null && visible) {
                leftButton.setVisibility(View.VISIBLE);
                // 當左邊按鈕設為顯示的時候，要把按鈕有關回上頁的效果補起來
                bindFinishOnClick(activity, leftButton);
            } else {
                leftButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debuk.WriteLine(e.toString());
        }

        // 顯示\隱藏導覽列中間的文字
        try {
            TextView centerText = (TextView) decorView
                    .findViewById(R.id.phone_tab_navbar_center_text);
            if (centerText != null) {
                String text = intent.getStringExtra(NavBarExtras.TAG_CENTER_TEXT);
                // Center text has no flag of its own: a text present in the Intent shows the view,
                // and a null text hides it.
                if (text != null) {
                    centerText.setVisibility(View.VISIBLE);
                    centerText.setText(text);
                } else {
                    centerText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Debuk.WriteLine(e.toString());
        }

        try {
            Button rightButton = (Button) decorView
                    .findViewById(R.id.phone_tab_navbar_right_button);

            boolean visible = intent.getBooleanExtra(TAG_RIGHT_BUTTON, false);
            if (visible) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }

            // 右按鈕顯示時隱藏色塊
            ImageView rightIcon = (ImageView) decorView.findViewById(R.id.phone_tab_navbar_right_icon);
            // The right icon shows only when TAG_RIGHT_ICON is true (the default) and the right
            // button is hidden; with no extras at all, the icon is visible and the button is gone.
            boolean iconVisible = rightIcon != null && intent.getBooleanExtra(TAG_RIGHT_ICON, true);
            if (iconVisible && !visible) {
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Debuk.WriteLine(e.toString());
        }
    }

    /**
     * 當左邊按鈕設為顯示的時候，要把按鈕有關回上頁的效果補起來
     */
    private static void bindFinishOnClick(final Activity activity, Button button) {
        // With a null activity no listener is bound, so the button keeps whatever click handler it
        // had.
        if (activity != null) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
