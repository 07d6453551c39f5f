/*
 * Builds Android alert dialogs with a title, a message and up to two buttons. When the caller
 * gives no title, button text or negative action, the title and button texts come from string
 * resources and the negative action cancels the dialog. Each public helper fills in its defaults
 * and calls buildAlert, the one place an AlertDialog.Builder is used. Every helper returns a
 * created dialog and leaves displaying it to the caller.
 */
package tw.com.rallatia.mingtai.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import tw.com.rallatia.mingtai.R;

/**
 * ALERT警告框.
 */
public class AlertDialogs {

    /**
     * Each call reads its string resource again from the given context, so the texts come from
     * that context's current resources.
     */
    private static class DialogDefaults {
        // default behavior
        private static String defaultTitle(Context context) {
            return context.getString(R.string.dialog_title);
        }

        private static String positiveText(Context context) {
            return context.getString(R.string.dialog_positive);
        }

        private static String negativeText(Context context) {
            return context.getString(R.string.dialog_negative);
        }

        // default action: cancel the dialog
        private static DialogInterface.OnClickListener cancelListener() {
            // Calls cancel() rather than dismiss(), so any OnCancelListener set on the dialog runs
            // before it closes. A new listener object is made on every call.
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
        }
    }

    /**
     * 顯示一個只有單純訊息的警告框.
     *
     * @param context    Context
     * @param message    要顯示的訊息內容
     * @param positive   當確認時要作的動作
     * @return Dialog
     */
    public static AlertDialog showAlert(Context context, String message, DialogInterface.OnClickListener positive) {
        // The confirm button runs positive, and the negative button keeps the default text and
        // only cancels. If positive is null the confirm button is still added, because buildAlert
        // checks only the text.
        return buildAlert(context, DialogDefaults.defaultTitle(context),
                message,
                DialogDefaults.positiveText(context), positive,
                DialogDefaults.negativeText(context), DialogDefaults.cancelListener()
        );
    }

    /**
     * 顯示可進行確認動作的警告框
     *
     * @param context    Context
     * @param message    要顯示的訊息內容
     * @param positive   當選擇確認時要執行的動作
     * @param negative   當選擇取消時要執行的動作
     * @return Dialog
     */
    public static Dialog showConfirm(Context context,
                                     String message,
                                     DialogInterface.OnClickListener positive,
                                     DialogInterface.OnClickListener negative) {
        // Unlike showAlert, both actions come from the caller. Passing null for negative still
        // keeps the button, because only its text decides whether it appears.
        return buildAlert(
                context,
                DialogDefaults.defaultTitle(context),
                message,
                DialogDefaults.positiveText(context), positive,
                DialogDefaults.negativeText(context), negative
        );
    }

    /**
     * 顯示僅有訊息的警告框.
     *
     * @param context    Context
     * @param title      標題
     * @param message    訊息
     * @param positive   當確認時要作的動作
     * @return Dialog
     */
    public static AlertDialog showMessage(Context context, String title,
                                     String message, DialogInterface.OnClickListener positive) {
        // Same buttons as showAlert, but the caller's title replaces the resource title.
        return buildAlert(
                context,
                title,
                message,
                DialogDefaults.positiveText(context), positive,
                DialogDefaults.negativeText(context), DialogDefaults.cancelListener()
        );
    }

    public static AlertDialog buildAlert(Context context,
                                    String title,
                                    String message,
                                    String positiveText,
                                    DialogInterface.OnClickListener positiveListener,
                                    String negativeText,
                                    DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        // A null text skips that button; for example, null negativeText gives a dialog with only
        // the positive button. setCancelable is never called, so the builder's default applies and
        // the back key can close the dialog.
        if (null != positiveText) {
            builder.setPositiveButton(positiveText, positiveListener);
        }

        if (null != negativeText) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        return builder.create();
    }

}
