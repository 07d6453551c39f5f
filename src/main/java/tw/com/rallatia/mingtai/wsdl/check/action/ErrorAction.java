/*
 * Base for actions run on a failed check; subclasses implement execute using the stored context
 * and result.
 */
package tw.com.rallatia.mingtai.wsdl.check.action;

import android.content.Context;

import tw.com.rallatia.mingtai.wsdl.check.CheckResult;

public abstract class ErrorAction {

	public ErrorAction(Context context, CheckResult result) {
		mContext = context;
		mResult = result;
	}
	
	public abstract void execute();
	
	protected Context mContext;
	protected CheckResult mResult;
}
