/*
 * Phone-call helpers. createCallDialog returns a confirmation dialog whose button calls makeCall.
 * makeCall places the call only when canMakeCall finds a phone radio and otherwise shows an error
 * dialog. createServiceCallDialog feeds createCallDialog a name from resources and a number set in
 * the code.
 */
package tw.com.rallatia.mingtai.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.drateto.android.phone.app.tab.AnimatorRoot;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.view.AlertDialogs;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public class CallUtil {

    public static AlertDialog createCallDialog(final Context context, String name, final String phone) {

        final String title = context.getString(R.string.dialog_call_out_title);
        // The message is the call-out prefix text, a space, then the given name; the number itself
        // is not shown.
        final String message = context.getString(R.string.call_out_prefix_text) + " " + name;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                makeCall(context, phone);
            }
        };

        return AlertDialogs.showMessage(context, title, message, listener);
    }

    public static void makeCall(Context context, String telephone) {
        if (canMakeCall(context)) {
            // ACTION_CALL starts the call at once instead of opening the dialer, so on this path
            // the dialog from createCallDialog is the only confirmation step.
            Intent intent = new Intent(Intent.ACTION_CALL);
            
            // 不經由AnimatorRoot控制啟動
            intent.putExtra(AnimatorRoot.TAG_START_BY_CONTROL, false);
            
            String uri = "tel:" + telephone;
            intent.setData(Uri.parse(uri));
            
            context.startActivity(intent);
        } else {
            ErrorDialogs.showError(context, context.getString(R.string.dialog_cant_make_phone_call)).show();
        }
    }

    public static boolean canMakeCall(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices reporting PHONE_TYPE_NONE, such as tablets with no cellular radio, get the error
        // dialog instead of a call intent.
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    public static Dialog createServiceCallDialog(Context context) {
        String name = context.getString(R.string.call_out_name_service);
        String phone = "0800000000";
        return createCallDialog(context, name, phone);
    }
}
