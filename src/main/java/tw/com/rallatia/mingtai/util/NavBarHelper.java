/*
 * Public entry for changing the nav bar. Each setter writes its setting as an extra into the
 * activity's own Intent and then calls NavBarExtras.applyNavBar, which redraws every part from
 * that Intent. Settings therefore last for the activity's lifetime and add up, and any later
 * setter call can rebind the left button to finish().
 */
package tw.com.rallatia.mingtai.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import tw.com.rallatia.mingtai.R;

/**
 * 導覽列按鈕與文字設定
 */
public class NavBarHelper {

    /**
     * Each enum constant maps a nav bar picture to a drawable resource, which setLeftIcon or
     * setRightIcon apply as the button background.
     */
    public static class Icons {

        public static enum RightIcon {

            /**
             * 新增
             */
            Add(R.drawable.se_header_bt_add);

            final int iconRes;

            RightIcon(int src) {
                iconRes = src;
            }
        }

        /**
         * 左按鈕圖片
         */
        public static enum LeftIcon {

            /**
             * 回上頁
             */
            Back(R.drawable.se_header_bt_back),
            /**
             * 回首頁
             */
            Index(R.drawable.se_header_bt_index),
            /**
             * 更多
             */
            More(R.drawable.se_header_bt_more);

            private int iconRes;

            LeftIcon(int src) {
                iconRes = src;
            }
        }
    }

    /**
     * Left Button
     */

    /**
     * 取得左按鈕
     *
     * @param activity Activity畫面
     * @return 按鈕
     */
    public static Button getLeftButton(Activity activity) {
        return (Button) activity.findViewById(R.id.phone_tab_navbar_left_button);
    }

    /**
     * 註冊左按鈕點選監聽事件
     *
     * @param activity Activity畫面
     * @param listener 按鈕監聽
     */
    public static void setLeftButtonListener(Activity activity, View.OnClickListener listener) {
        // A null listener leaves both the button and the nav bar untouched.
        if (listener != null) {
            Button button = getLeftButton(activity);
            // applyNavBar binds finish() to the left button whenever TAG_LEFT_BUTTON is true, so
            // the listener is set after it.
            applyNavBar(activity);
            button.setOnClickListener(listener);
        }
    }

    /**
     * Center text
     */

    /**
     * 設定中間文字
     *
     * @param activity Activity
     * @param text     要顯示的文字
     */
    public static void setCenterText(Activity activity, String text) {
        Intent intent = activity.getIntent();
        // Kept in the Intent, so applyNavBar calls from any other setter keep showing this text.
        intent.putExtra(NavBarExtras.TAG_CENTER_TEXT, text);
        applyNavBar(activity);
    }

    /**
     * 設定左按鈕圖片
     *
     * @param activity Activity
     * @param icon     圖片
     */
    public static void setLeftIcon(Activity activity, Icons.LeftIcon icon) {
        if (icon != null) {
            // Sets the background, raises TAG_LEFT_BUTTON, then applies, which shows the button
            // and binds finish() to it; a listener set earlier is replaced, so call
            // setLeftButtonListener afterwards to keep a custom handler.
            Button button = getLeftButton(activity);
            button.setBackgroundResource(icon.iconRes);
            showLeftButton(activity);
            applyNavBar(activity);
        }
    }

    /**
     * Right Button
     */

    /**
     * 設定右按鈕圖片
     */
    public static void setRightIcon(Activity activity, Icons.RightIcon icon) {
        if (icon != null) {
            // Raising TAG_RIGHT_BUTTON makes the apply show this button and hide the right icon,
            // since the icon shows only while the button is hidden.
            Button button = getRightButton(activity);
            button.setBackgroundResource(icon.iconRes);
            showRightButton(activity);
            applyNavBar(activity);
        }
    }

    /**
     * 設定右按鈕色塊是否顯示
     */
    public static void setRightIconVisible(Activity activity, boolean visible) {
        Intent intent = activity.getIntent();
        // Has an effect only while the right button is hidden; when the button shows, the icon
        // stays gone whatever this flag says.
        intent.putExtra(NavBarExtras.TAG_RIGHT_ICON, visible);
        applyNavBar(activity);
    }

    /**
     * 取得右按鈕
     *
     * @param activity Activity
     * @return 右按鈕
     */
    public static Button getRightButton(Activity activity) {
        return (Button) activity.findViewById(R.id.phone_tab_navbar_right_button);
    }

    /**
     * 註冊右按鈕點選監聽事件
     *
     * @param activity Activity畫面
     * @param listener 按鈕監聽
     */
    public static void setRightButtonListener(Activity activity, View.OnClickListener listener) {
        if (listener != null) {
            Button button = getRightButton(activity);
            // applyNavBar never rebinds the right button's listener, so this order is free;
            // TAG_RIGHT_BUTTON is left unchanged, so the button stays hidden unless setRightIcon
            // raised it.
            button.setOnClickListener(listener);
            applyNavBar(activity);
        }
    }

    // /////////////////////////////////////////////////////////////////////////

    /**
     * 依Intent的設定更新導覽列
     */
    private static void applyNavBar(Activity activity) {
        NavBarExtras.applyNavBar(activity);
    }

    private static void showLeftButton(Activity activity) {
        // Sets the flag only; the view changes once applyNavBar runs.
        Intent intent = activity.getIntent();
        intent.putExtra(NavBarExtras.TAG_LEFT_BUTTON, true);
    }

    private static void showRightButton(Activity activity) {
        Intent intent = activity.getIntent();
        intent.putExtra(NavBarExtras.TAG_RIGHT_BUTTON, true);
    }
}
