package com.drateto.android.compatible.widget;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.drateto.android.compatible.widget.listener.OnTabChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host whose tab contents are activities started through a LocalActivityManager under the tab
 * tag. It holds a TabWidget (@android:id/tabs) and a FrameLayout (@android:id/tabcontent), and
 * reports both tab changes and every selection of a tab, also of the current one.
 */
public class TabHostPro extends FrameLayout {

	/**
	 * Called after each selection: clicked is true for a tap on an indicator, false when the code
	 * selected the tab.
	 */
	public interface OnTabSelectionListener {
		void onTabSelected(String tag, boolean clicked);
	}

	private TabWidget mTabWidget;

	private FrameLayout mTabContent;

	private final List<TabSpec> mTabSpecs = new ArrayList<TabSpec>();

	private int mCurrentTab = -1;

	private LocalActivityManager mLocalActivityManager;

	private OnTabChangedListener mOnTabChangeListener;

	private OnTabSelectionListener mOnTabSelectionListener;

	public TabHostPro(Context context) {
		super(context);
	}

	public TabHostPro(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds the tab strip and the content frame, and keeps the manager that starts the tab
	 * activities.
	 */
	public void setup(LocalActivityManager activityGroup) {
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mTabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
		mLocalActivityManager = activityGroup;
		mTabWidget.setTabSelectionListener(new TabWidget.OnTabSelectionChanged() {
			@Override
			public void onTabSelectionChanged(int tabIndex, boolean clicked) {
				setCurrentTabInner(tabIndex);
				invokeOnTabSelectionListener(clicked);
			}
		});
	}

	/**
	 * Moves the tab strip above (true) or below (false) the content inside their common parent.
	 */
	public void setTabWidgetOnTop(boolean onTop) {
		ViewGroup parent = (ViewGroup) mTabWidget.getParent();
		parent.removeView(mTabWidget);
		parent.addView(mTabWidget, onTop ? 0 : parent.getChildCount());
	}

	public TabWidget getTabWidget() {
		return mTabWidget;
	}

	public TabSpec newTabSpec(String tag) {
		return new TabSpec(tag);
	}

	/**
	 * Adds the tab's indicator to the strip. The first tab added becomes the current one.
	 */
	public void addTab(TabSpec tabSpec) {
		mTabWidget.addTabView(tabSpec.mIndicator);
		mTabSpecs.add(tabSpec);
		if (mCurrentTab == -1) {
			setCurrentTab(0);
		}
	}

	public void setCurrentTab(int index) {
		setCurrentTabInner(index);
		invokeOnTabSelectionListener(false);
	}

	public void setCurrentTabByTag(String tag) {
		for (int i = 0; i < mTabSpecs.size(); i++) {
			if (mTabSpecs.get(i).mTag.equals(tag)) {
				setCurrentTab(i);
				break;
			}
		}
	}

	public String getCurrentTabTag() {
		if (mCurrentTab >= 0 && mCurrentTab < mTabSpecs.size()) {
			return mTabSpecs.get(mCurrentTab).mTag;
		}
		return null;
	}

	public View getCurrentTabView() {
		if (mCurrentTab >= 0 && mCurrentTab < mTabSpecs.size()) {
			return mTabWidget.getChildTabViewAt(mCurrentTab);
		}
		return null;
	}

	public void setOnTabChangedListener(OnTabChangedListener l) {
		mOnTabChangeListener = l;
	}

	public void setOnTabSelectionListener(OnTabSelectionListener l) {
		mOnTabSelectionListener = l;
	}

	/**
	 * Hides the current content, shows the content of the tab at index (starting its activity) and
	 * reports the change. Nothing happens when index is already current or out of range.
	 */
	private void setCurrentTabInner(int index) {
		if (index < 0 || index >= mTabSpecs.size() || index == mCurrentTab) {
			return;
		}
		if (mCurrentTab != -1) {
			mTabSpecs.get(mCurrentTab).tabClosed();
		}
		mCurrentTab = index;
		final TabSpec spec = mTabSpecs.get(index);
		mTabWidget.setCurrentTab(index);

		final View contentView = spec.getContentView();
		if (contentView != null && contentView.getParent() == null) {
			mTabContent.addView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(spec.mTag);
		}
	}

	private void invokeOnTabSelectionListener(boolean clicked) {
		if (mOnTabSelectionListener != null && mCurrentTab != -1) {
			mOnTabSelectionListener.onTabSelected(mTabSpecs.get(mCurrentTab).mTag, clicked);
		}
	}

	/**
	 * One tab: its tag (also the id of its activity), its indicator view and the intent of its
	 * activity.
	 */
	public class TabSpec {

		private final String mTag;

		private View mIndicator;

		private Intent mIntent;

		private View mLaunchedView;

		private TabSpec(String tag) {
			mTag = tag;
		}

		public TabSpec setIndicator(View view) {
			mIndicator = view;
			return this;
		}

		public TabSpec setContent(Intent intent) {
			mIntent = intent;
			return this;
		}

		private View getContentView() {
			final Window w = mLocalActivityManager.startActivity(mTag, mIntent);
			final View wd = w != null ? w.getDecorView() : null;
			if (mLaunchedView != wd && mLaunchedView != null && mLaunchedView.getParent() != null) {
				mTabContent.removeView(mLaunchedView);
			}
			mLaunchedView = wd;
			if (mLaunchedView != null) {
				mLaunchedView.setVisibility(View.VISIBLE);
				mLaunchedView.setFocusableInTouchMode(true);
				((ViewGroup) mLaunchedView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			}
			return mLaunchedView;
		}

		private void tabClosed() {
			if (mLaunchedView != null) {
				mLaunchedView.setVisibility(View.GONE);
			}
		}

	}

}
