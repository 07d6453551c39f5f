package com.drateto.android.compatible.widget;

/**
 * Intent-extra keys for titles handed to the next screen.
 */
public class TitleExtras {

	/** Title of the screen that starts the next one. */
	public static final String TITLE = "com.drateto.android.compatible.widget.b.TITLE";

	/** Title of the menu item that was chosen. */
	public static final String MENU_TITLE = "com.drateto.android.compatible.widget.b.MENU_TITLE";

}
