package tw.com.rallatia.mingtai.tab;

import android.view.KeyEvent;

import com.drateto.android.phone.app.tab.AnimatorRoot;

import tw.com.rallatia.mingtai.util.KeyUtil;

public class RootActivity extends AnimatorRoot {
    /**
     * Search key events are consumed here and are never passed to the parent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyUtil.isSearchKey(event)) {
            return true;
        } else {

            return super.dispatchKeyEvent(event);
        }
    }
}
