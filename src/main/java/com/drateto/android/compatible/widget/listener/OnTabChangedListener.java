package com.drateto.android.compatible.widget.listener;

/**
 * Called by TabHostPro with the tag of the tab that has become current.
 */
public interface OnTabChangedListener {

	void onTabChanged(String tabId);

}
