/*
 * Holds what ResponseCheck.check found: code, message, success flag and an optional error action.
 * Until check assigns them, the fields stay null or false.
 */
package tw.com.rallatia.mingtai.wsdl.check;

import tw.com.rallatia.mingtai.wsdl.check.action.ErrorAction;

public class CheckResult {

    public void executeErrorAction() {
        if (mAction != null) mAction.execute();
    }

	public String getReturnCode() {
		return mReturnCode;
	}

	public String getReturnMessage() {
		return mReturnMessage;
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}
	
	protected String mReturnCode;
	protected String mReturnMessage;
	protected boolean mIsSuccess;
	protected ErrorAction mAction;

}
