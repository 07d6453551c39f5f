package com.drateto.android.compatible.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Strip of tab indicators for TabHostPro. Each indicator gets an equal share of the width, and a
 * click on it is reported to the host.
 */
public class TabWidget extends LinearLayout {

	/**
	 * Receives the index of a clicked indicator.
	 */
	interface OnTabSelectionChanged {
		void onTabSelectionChanged(int tabIndex, boolean clicked);
	}

	private OnTabSelectionChanged mSelectionChangedListener;

	private int mSelectedTab = -1;

	public TabWidget(Context context) {
		this(context, null);
	}

	public TabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getTabCount() {
		return getChildCount();
	}

	public View getChildTabViewAt(int index) {
		return getChildAt(index);
	}

	void setTabSelectionListener(OnTabSelectionChanged listener) {
		mSelectionChangedListener = listener;
	}

	/**
	 * Adds an indicator at the end of the strip.
	 */
	void addTabView(View indicator) {
		indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		indicator.setFocusable(true);
		indicator.setClickable(true);
		addView(indicator);
		final int index = getTabCount() - 1;
		indicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectionChangedListener != null) {
					mSelectionChangedListener.onTabSelectionChanged(index, true);
				}
			}
		});
	}

	/**
	 * Puts the indicator at index in the selected state and takes it off the one selected before.
	 */
	void setCurrentTab(int index) {
		if (index < 0 || index >= getTabCount() || index == mSelectedTab) {
			return;
		}
		if (mSelectedTab >= 0 && mSelectedTab < getTabCount()) {
			getChildTabViewAt(mSelectedTab).setSelected(false);
		}
		mSelectedTab = index;
		getChildTabViewAt(mSelectedTab).setSelected(true);
	}

}
