/*
 * Runs an MT303 request off the main thread and routes the outcome. doInBackground sends the
 * stored body through MT303.send. onPostExecuteImp checks the response header with ResponseCheck
 * and either passes the whole response to the success callback or runs the error action the check
 * produced.
 */
package tw.com.rallatia.mingtai.wsdl;

import android.app.Activity;

import mma.security.component.diagnostics.Debuk;

import tw.com.rallatia.mingtai.common.WebAsyncTask;
import tw.com.rallatia.mingtai.wsdl.check.CheckResult;
import tw.com.rallatia.mingtai.wsdl.check.ResponseCheck;
import tw.com.rallatia.mingtai.wsdl.obj.CommonHeader;
import tw.com.rallatia.mingtai.wsdl.obj.MT303RqBody;
import tw.com.rallatia.mingtai.wsdl.obj.MT303Service_MT303RsType;

public class MT303AsyncTask extends WebAsyncTask<MT303Service_MT303RsType> {

    /**
     * Called with the full response, but only after ResponseCheck accepts its header.
     */
    public interface MT303SuccessAction {
        void Action(MT303Service_MT303RsType response);
    }
	
	private Activity context;
	private MT303RqBody body;
	private MT303SuccessAction action;
	
	public MT303AsyncTask(Activity context, MT303SuccessAction action, MT303RqBody body) {
		super(context);
		
		this.context = context;
		this.body = body;
		this.action = action;
	}

	@Override
	protected MT303Service_MT303RsType doInBackground(Void... params) {

        MT303Service_MT303RsType response = null;

        try {

            // Any exception is written to the debug log and swallowed, so this returns null
            // instead of throwing.
            response = MT303.send(context, body);

        } catch (Exception e) {

            Debuk.WriteLine(String.valueOf(e));

        }

        return response;

	}

	@Override
    protected void onPostExecuteImp(MT303Service_MT303RsType response) {

        CommonHeader header = response.getResponseHeader();

        // Only the header decides the outcome; the response body goes untouched to the success
        // action.
        CheckResult result = ResponseCheck.check(context, header);

        if (result.isSuccess() == true) {
            // A null action is allowed, and an accepted response is then simply dropped.
            if (action != null) action.Action(response);
        } else result.executeErrorAction();

    }
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
