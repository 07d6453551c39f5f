/*
 * Creates list dialogs whose rows are the given option strings. showChoice uses a resource title
 * and buildChoice takes the caller's title, and each returns the dialog without showing it.
 */
package tw.com.rallatia.mingtai.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import tw.com.rallatia.mingtai.R;

/**
 * 選單式的提示框.
 */
public class ChoiceDialogs {

    public static Dialog buildChoice(Context context, String title, String[] options,
                                     DialogInterface.OnClickListener listener,
                                     boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The listener's which argument is the index into options of the tapped row, e.g. 2 for
        // options[2].
        builder.setItems(options, listener);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        return builder.create();
    }

    public static Dialog showChoice(Context context, String[] options,
                                    DialogInterface.OnClickListener listener,
                                    boolean cancelable) {
        return buildChoice(context, context.getString(R.string.dialog_chose),
                options, listener, cancelable);
    }

}
