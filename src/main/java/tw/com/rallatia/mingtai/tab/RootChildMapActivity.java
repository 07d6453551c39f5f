/*
 * Abstract map activity for a tab root's stack; it drops search-key events and routes each
 * startActivity call to startActivityByControl or startActivityBySystem. An explicit
 * TAG_START_BY_CONTROL extra decides the route when set; without it, the package of the calling
 * class decides.
 */
package tw.com.rallatia.mingtai.tab;

import android.content.Intent;
import android.view.KeyEvent;

import com.drateto.android.phone.app.tab.AnimatorRoot;
import com.drateto.android.phone.app.tab.AnimatorRootChildMap;

import tw.com.rallatia.mingtai.util.KeyUtil;

/**
 * 統一以startActivity轉頁，不需分別呼叫StartActivityByControl、StartActivityBySystem
 * 方式為在intent設定setExtra，給定要怎麼展現，若沒設則透過抓stackTrace來判斷
 * 是由誰call startActivity
 * 若由本程式的類別呼叫則用StartActivityByControl，反之則用StartActivityBySystem
 */
public abstract class RootChildMapActivity extends AnimatorRootChildMap {
    /**
     * Search key events are consumed here and go no further.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyUtil.isSearchKey(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 若有透過setExtra()設定則依設定轉頁，否則依呼叫者判斷
     */
    @Override
    public void startActivity(Intent intent) {
        // Both reads of the extra agree whenever it is set, so the XOR is true only for a missing
        // extra: set to true gives true ^ true, which is false, and the extra's own value is then
        // used.
        boolean hasExtra = intent.getBooleanExtra(
                AnimatorRoot.TAG_START_BY_CONTROL, true)
                ^ intent.getBooleanExtra(AnimatorRoot.TAG_START_BY_CONTROL,
                false);
        if (!hasExtra) {
            boolean startByControl = intent.getBooleanExtra(
                    AnimatorRoot.TAG_START_BY_CONTROL, true);
            if (startByControl) {


                startActivityByControl(intent);

            } else {

                startActivityBySystem(intent);

            }
        } else {
            // A new Exception's stack puts this method at index 0 and the code that called
            // startActivity at index 1; only a caller class starting with the app's package name
            // uses startActivityByControl.
            StackTraceElement[] stackTraceElements = new Exception()
                    .getStackTrace();
            StackTraceElement caller = null;
            if (stackTraceElements != null & stackTraceElements.length >= 2) {
                caller = stackTraceElements[1];
            }

            if (caller != null
                    && caller.getClassName().startsWith("tw.com.rallatia.mingtai")) {
                startActivityByControl(intent);
            } else {
                startActivityBySystem(intent);
            }
        }
    }

}
