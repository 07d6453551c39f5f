/*
 * Classifies key events by key code only: isSearchKey matches just the search key, and
 * isBackOrSearchKey matches back or search; the action is not checked, so both down and up events
 * match.
 */
package tw.com.rallatia.mingtai.util;

import android.view.KeyEvent;

public class KeyUtil {

    public static boolean isSearchKey(KeyEvent event) {
        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_SEARCH:
                result = true;
                break;
        }
        return result;
    }

    public static boolean isBackOrSearchKey(KeyEvent event) {
        boolean result = false;
        switch (event.getKeyCode()) {
            // Back
            case KeyEvent.KEYCODE_BACK:
            // Search
            case KeyEvent.KEYCODE_SEARCH:
                result = true;
                break;
        }
        return result;
    }
}
