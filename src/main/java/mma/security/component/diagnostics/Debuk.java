/*
 * Static entry points that forward to JLog and swallow any exception. OpenWriteDebukMessage lowers
 * JLog's threshold to VERBOSE so that later debug calls print.
 */
package mma.security.component.diagnostics;

import android.util.Log;

public class Debuk
{
	public static void OpenWriteDebukMessage()
	{
		try
		{
			JLog.setLogLevel(Log.VERBOSE);
		}
		catch(Exception ex)
		{
		}
	}

	public static void WriteLine(String message)
	{
		try
		{
			JLog.d(message);
		}
		catch(Exception ex)
		{
		}
	}

	public static void WriteLine(String objTitle, String message)
	{
		try
		{
			JLog.d(objTitle,message);
		}
		catch(Exception ex)
		{
		}
	}
}
