/*
 * Creates ProgressDialogs whose title and message default to string resources. showProgress and
 * showProgressWithTitle each fill in one more default and then call buildProgress. The dialog is
 * returned unshown and the user cannot cancel it, so the code that shows it must also dismiss it.
 */
package tw.com.rallatia.mingtai.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.util.KeyUtil;

public class ProgressDialogs {

    /**
     * 顯示進度對話方塊.
     *
     * @param context    Context
     * @return ProgressDialog
     */
    public static Dialog showProgress(Context context) {
        return showProgressWithTitle(context, context.getString(R.string.dialog_title));
    }

    public static Dialog showProgressWithTitle(Context context, String title) {
        return buildProgress(context, title, context.getString(R.string.dialog_progress));
    }

    public static Dialog buildProgress(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Not cancelable, so the back key does not cancel the dialog. The key listener below also
        // consumes the keys KeyUtil accepts.
        dialog.setCancelable(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A true result consumes the key, so keys accepted by KeyUtil.isBackOrSearchKey
                // never reach the dialog's own key handling.
                return KeyUtil.isBackOrSearchKey(event);
            }
        });

        return dialog;
    }

}
