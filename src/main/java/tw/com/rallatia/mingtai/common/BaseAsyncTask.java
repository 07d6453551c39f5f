/*
 * Wraps background work in a progress dialog. The constructor gets the dialog from
 * ProgressDialogs, onPreExecute shows it on the UI thread before doInBackground runs, and
 * onPostExecute closes it once the result arrives.
 */
package tw.com.rallatia.mingtai.common;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import tw.com.rallatia.mingtai.view.ProgressDialogs;

public abstract class BaseAsyncTask<T> extends AsyncTask<Void, Void, T>
{
	protected Context mContext;
	protected Dialog mProgressDialog;

	protected BaseAsyncTask(Context context)
	{
		mContext = context;
		mProgressDialog = getProgressDialog();
	}

	private void dismissProgressDialog()
	{
		// Guarded so that a dialog that is null or already closed is left alone.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	private Dialog getProgressDialog()
	{
		return ProgressDialogs.showProgress(mContext);
	}

	@Override
	protected void onPostExecute(T result)
	{
		super.onPostExecute(result);
		dismissProgressDialog();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		mProgressDialog.show();
	}

}
