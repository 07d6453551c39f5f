package com.drateto.android.phone;

public class DataCheck
{
	/**
	 * A null aID throws NullPointerException. Under 10 characters fails; a string that matches one
	 * of the patterns as a whole passes with an empty message, and anything else fails.
	 */
	public CheckReport doCheckID(String aID)
	{
		String errorMsg = "身分證字號或統一編號有誤";
		CheckReport finalResult;
		
		if(aID.length() < 10)
		{
			finalResult = new CheckReport("身分證字號或統一編號長度有誤", false);
		}
		else if(aID.matches("^[0-9]{10}"))
		{
			finalResult = new CheckReport("", true);
		}
		else if(aID.matches("[a-zA-Z]{1}[0-9]+"))
		{
			finalResult = new CheckReport("", true);
		}
		else if(aID.matches("^[0-9]{8}[a-zA-Z]{2}"))
		{
			finalResult = new CheckReport("", true);
		}
		else if(aID.matches("^[a-zA-Z]{2}[0-9]{8}"))
		{
			finalResult = new CheckReport("", true);
		}
		else
		{
			finalResult = new CheckReport(errorMsg, false);
		}
		
		return finalResult;
	}

	public static class CheckReport
	{
		private final String mMessage;
		private final boolean mSuccess;

		public CheckReport(String aMessage, boolean aSuccess)
		{
			mMessage = aMessage;
			mSuccess = aSuccess;
		}

		public String getMessage()
		{
			return mMessage;
		}

		public boolean isSucceed()
		{
			return mSuccess;
		}
	}
}
