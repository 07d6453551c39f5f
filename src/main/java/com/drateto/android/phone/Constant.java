/*
 * Holds two process-wide static flags, debug off and animation on by default, which any code reads
 * or changes through the paired static accessors.
 */
package com.drateto.android.phone;

public class Constant
{
	private static boolean sDebug			= false;
	private static boolean showAnimation	= true;
	
	public static boolean getDebugFlag()
	{
		return sDebug;
	}
	
	public static void setDebugFlag(boolean aDebug)
	{
		sDebug = aDebug;
	}
	
	public static void setShowAnimationFlag(boolean aShowAnimation)
	{
		showAnimation = aShowAnimation;
	}

	public static boolean getShowAnimationFlag()
	{
		return showAnimation;
	}
}
