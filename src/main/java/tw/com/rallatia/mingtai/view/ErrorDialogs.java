/*
 * Creates error dialogs with a title, a message and one optional button, which the back key cannot
 * close. showFailure picks a network or server failure message and passes it to showErrorAction
 * with a listener that also finishes the activity. showError uses a listener that only dismisses.
 * All paths end in buildDialog, which returns the dialog without showing it.
 */
package tw.com.rallatia.mingtai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import tw.com.rallatia.mingtai.R;

public class ErrorDialogs {

    private static class ErrorDefaults {
        // default behavior
        private static String defaultTitle(Context context) {
            return context.getString(R.string.dialog_title);
        }

        private static String positiveText(Context context) {
            return context.getString(R.string.dialog_positive);
        }

        // only dismisses the dialog
        private static DialogInterface.OnClickListener dismissListener() {
            // dismiss() closes the dialog without firing an OnCancelListener. A fresh listener is
            // made on every call.
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
    }

    /**
     * 依據情況要顯示不同的失敗對話框.
     *
     * @param activity    Activity
     * @param isNetworkFail 網路錯誤
     * @return dialog
     */
    public static Dialog showFailure(final Activity activity, boolean isNetworkFail) {

        // Dismisses first and then finishes the activity, so closing the failure dialog also
        // leaves the screen it was shown over.
        final DialogInterface.OnClickListener closeActivity = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        };

        String message = activity.getString(R.string.dialog_server_fail);
        // Example: isNetworkFail true shows the connection failure text; false keeps the server
        // failure text read just above.
        if (isNetworkFail) {
            message = activity.getString(R.string.dialog_connection_fail);
        }

        return showErrorAction(activity, message, closeActivity);
    }

    /**
     * 顯示錯誤協助對話框.
     *
     * @param context    Context
     * @param message    訊息
     * @return Dialog
     */
    public static Dialog showError(Context context, String message) {
        return buildDialog(context, ErrorDefaults.defaultTitle(context),
                message,
                ErrorDefaults.positiveText(context), ErrorDefaults.dismissListener()
        );
    }

    /**
     * 顯示錯誤訊息框並進行指定動作.
     *
     * @param context    Context
     * @param message    訊息
     * @param action     動作
     * @return Dialog
     */
    public static Dialog showErrorAction(Context context, String message,
                                         DialogInterface.OnClickListener action) {
        return buildDialog(context, ErrorDefaults.defaultTitle(context),
                message,
                ErrorDefaults.positiveText(context), action
        );
    }

    public static Dialog buildDialog(Context context,
                                     String title,
                                     String message,
                                     String positive,
                                     DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so pressing the button is the only way out. If positive is null, no
        // button is added and the user cannot close the dialog at all.
        builder.setCancelable(false);

        if (null != positive) {
            builder.setPositiveButton(positive, listener);
        }

        return builder.create();
    }
}
