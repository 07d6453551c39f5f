/*
 * Adds failure handling to BaseAsyncTask. After the progress dialog is dismissed, a null result
 * shows a failure dialog and any other result is passed to onPostExecuteImp.
 */
package tw.com.rallatia.mingtai.common;

import android.app.Activity;

import tw.com.rallatia.mingtai.util.NetworkUtil;
import tw.com.rallatia.mingtai.view.ErrorDialogs;

public abstract class WebAsyncTask<Result> extends BaseAsyncTask<Result>
{
    private boolean isConnectionError;

    protected WebAsyncTask(Activity activity)
    {
        super(activity);
        // Network availability is checked only once, when the task is built. It tells the failure
        // dialog whether the cause was a missing connection.
        isConnectionError = !NetworkUtil.isNetworkAvailable(activity);
    }

    protected void connectionError()
    {
        ErrorDialogs.showFailure((Activity) mContext, isConnectionError).show();
    }

    @Override
    protected void onPostExecute(Result result)
    {
        super.onPostExecute(result);
        if (result == null)
            connectionError();
        else
            onPostExecuteImp(result);
    }

    protected abstract void onPostExecuteImp(final Result result);

}
