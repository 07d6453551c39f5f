/*
 * Classifies a SOAP response header into a CheckResult by its return code. Code 0000 and the
 * WS230, WS240, WS000, SM150 and SM151 codes count as success. Any other code, including a null
 * one, fails and gets a MessageAction that shows the server message.
 */
package tw.com.rallatia.mingtai.wsdl.check;

import android.content.Context;

import tw.com.rallatia.mingtai.R;
import tw.com.rallatia.mingtai.wsdl.check.action.MessageAction;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;

public class ResponseCheck {

    public static class Code {

        public static final String Success = "0000";
        public static final String Sm150 = "SM150";
        public static final String Sm151 = "SM151";
        public static final String Ws230 = "WS230";
        public static final String Ws240 = "WS240";
        public static final String Ws000 = "WS000";
    }

	public static CheckResult check(Context context, CommonHeader responseHeader) {

        CheckResult result = new CheckResult();

        // A null header leaves the result at its defaults: not successful and no action, so
        // executeErrorAction then does nothing.
        if (responseHeader != null) {

            String code = responseHeader.getReturnCode();
            String msg = responseHeader.getReturnMsg();

            result.mReturnCode = code;
            result.mReturnMessage = msg;

            if (Code.Success.equals(code)){
                result.mIsSuccess = true;
            } else if (Code.Sm150.equals(code) || Code.Sm151.equals(code)) {
                result.mIsSuccess = true;
                // For SM150 or SM151 the server message is replaced by a local string resource.
                result.mReturnMessage = context.getString(R.string.policy_add_member_checkcode_sucess_nosms);
            } else if (Code.Ws230.equals(code)) {
                result.mIsSuccess = true;
            } else if (Code.Ws240.equals(code)) {
                result.mIsSuccess = true;
            } else if (Code.Ws000.equals(code)) {
                result.mIsSuccess = true;
            } else {
                result.mIsSuccess = false;
                // For example, "WS999" lands here, and the dialog shows that response's ReturnMsg.
                result.mAction = new MessageAction(context, result);
            }

        }
		
		return result;
	}

}
