package com.drateto.android.compatible.widget;

/**
 * Intent-extra keys for titles handed to the next screen.
 */
public class b {

	/** Title of the screen that starts the next one. */
	public static final String b = "com.drateto.android.compatible.widget.b.TITLE";

	/** Title of the menu item that was chosen. */
	public static final String c = "com.drateto.android.compatible.widget.b.MENU_TITLE";

}
