/*
 * Lets XML tasks pass a plain Context, which must actually be an Activity for WebAsyncTask.
 */
package tw.com.rallatia.mingtai.common;

import android.app.Activity;
import android.content.Context;

public abstract class XMLAsyncTask<Result> extends WebAsyncTask<Result>
{
	protected XMLAsyncTask(Context context)
	{
		super((Activity) context);
	}

}
