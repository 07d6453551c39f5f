/*
 * Abstract FrameLayout naming what a stacked container offers: the index and view of the displayed
 * child and a step back to the previous one, all left to subclasses.
 */
package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ViewAnimatorSmartBParent extends FrameLayout {
	
	public ViewAnimatorSmartBParent(Context context) {
		super(context);
	}
	
	public ViewAnimatorSmartBParent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract int getDisplayedChild();
	
	public abstract View getDisplayedChildView();
	
	public abstract void showPrevious();
}
