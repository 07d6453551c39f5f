/*
 * Shows the failed result's return message in an error dialog. The message is read when execute
 * runs, not when the action is built.
 */
package tw.com.rallatia.mingtai.wsdl.check.action;

import android.app.Dialog;
import android.content.Context;

import tw.com.rallatia.mingtai.view.ErrorDialogs;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;

public class MessageAction extends ErrorAction {

	public MessageAction(Context context, CheckResult result) {
		super(context, result);
	}

	@Override
	public void execute() {
		
		Dialog dialog = makeMessageDialog();
		
		dialog.show();
	}

	private Dialog makeMessageDialog() {
		
		String msg = mResult.getReturnMessage();

        return ErrorDialogs.showError(mContext, msg);

	}
	
}
