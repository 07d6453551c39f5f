package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.drateto.android.phone.util.Android;

import java.util.ArrayList;

/**
 * Same page stack as ViewAnimatorSmartB, but with no snapshots: the live views themselves are the
 * children.
 */
public class ViewAnimatorSmartB2 extends ViewAnimatorSmartBParent {

	private static enum Status {
		NONE, SHOW_NEXT, SHOW_PREVIOUS
	}

	private static class ViewRecord {

		View mView;

	}

	private ArrayList<ViewRecord> mViewRecorder;

	private Status mStatus;

	private Context mContext;

	public ViewAnimatorSmartB2(Context context) {
		super(context);
		mContext = context;
		initViewAnimator();
	}

	public ViewAnimatorSmartB2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViewAnimator();
	}

	/**
	 * The index and params arguments are ignored; with two or more pages the children are the
	 * early view followed by the later view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		final ViewRecord viewRecord = new ViewRecord();
		viewRecord.mView = child;
		initViewRecord(viewRecord);
		mViewRecorder.add(viewRecord);

		// in the case that there are only one view in ViewRecorder
		if (mViewRecorder.size() == 1) { 
			ViewRecord recordLater = mViewRecorder.get(0);
			removeAllViews();

			// set status
			mStatus = Status.NONE;

			// add later page
			recordLater.mView.setVisibility(View.VISIBLE);
			super.addView(recordLater.mView, FrameLayout.LayoutParams.FILL_PARENT, initLayoutParams());
		}
		// in the case that there are more than one views in ViewRecorder
		else { 
			ViewRecord recordEarly = mViewRecorder.get(mViewRecorder.size() - 2);
			ViewRecord recordLater = mViewRecorder.get(mViewRecorder.size() - 1);

			// remove all previously added views
			removeAllViews();

			// set status
			mStatus = Status.SHOW_NEXT;

			// add early page
			addViewRecordToScreen(recordEarly, true, false);

			// add later page
			addViewRecordToScreen(recordLater, false, true);
		}
	}

	private void addViewRecordToScreen(ViewRecord viewRecord, boolean asCache, boolean refocus) {
		super.addView(viewRecord.mView, FrameLayout.LayoutParams.FILL_PARENT, initLayoutParams());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			viewRecord.mView.requestLayout();
			viewRecord.mView.requestFocus();	
		}
	}

	private FrameLayout.LayoutParams initLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	}

	private void initViewAnimator() {
		mViewRecorder = new ArrayList<ViewRecord>();
		mStatus = Status.NONE;
	}

	private void initViewRecord(ViewRecord viewRecord) {

	}

	private void removeViewRecord(ViewRecord viewRecord) {
		mViewRecorder.remove(viewRecord);
	}

	@Override
	public int getDisplayedChild() {
		return mViewRecorder.size() - 1;
	}

	/**
	 * Throws when the stack is empty.
	 */
	@Override
	public View getDisplayedChildView() {
		return mViewRecorder.get(mViewRecorder.size() - 1).mView;
	}

	/**
	 * Set while onLayout rearranges the children, so a nested layout pass does not remove a second
	 * child.
	 */
	private boolean intoLayout;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mStatus != Status.NONE && !intoLayout) {
			intoLayout = true;
			// Child 0 is the outgoing page; the remaining child is the incoming page and is made
			// visible.
			removeView(getChildAt(0));

			View subFirst = getChildAt(0);
			if (subFirst != null) {
				subFirst.setVisibility(View.VISIBLE);
			}

			// walk up to the topmost parent that is not a ViewGroup
			ViewGroup vpTab = (ViewGroup) getParent();
			// Stops at the first ancestor that is not a ViewGroup, or ends with null when the top
			// ViewGroup has no parent. A detached view throws NullPointerException here.
			ViewParent topContainerApp = null;
			for(;;) {
				if(vpTab.getParent() == null) {
					topContainerApp = null;
					break;
				}
				topContainerApp = vpTab.getParent();
				if(topContainerApp instanceof ViewGroup) {
					vpTab = (ViewGroup) topContainerApp;
				}
				else {
					break;
				}
			}

			// force the view root to run its traversals
			if(topContainerApp != null && topContainerApp instanceof Handler) {
				// Messages are sent only when that ancestor is itself a Handler; otherwise nothing
				// is sent.
				Handler handler = (Handler) topContainerApp;
				final int computeViewRootDoTraversalCode = Android.computeViewRootDoTraversalCode();
				// Thirty separate messages are sent, each placed at the front of the queue ahead
				// of work already pending.
				for(int i = 0; i < 30; i++) {
					Message msg = new Message();
					msg.what = computeViewRootDoTraversalCode;
					handler.sendMessageAtFrontOfQueue(msg);
				}
			}
			
			intoLayout = false;
		}
		// The status returns to NONE even when the guard skipped the block.
		mStatus = Status.NONE;
	}

	public void showPrevious() {
		showPrevious(true);
	}

	public void showPrevious(boolean asCache) {

		// Ignored with fewer than two pages, or while a SHOW_NEXT is staged but not yet laid out.
		if (mViewRecorder.size() < 2 || (mStatus != Status.NONE && mStatus != Status.SHOW_PREVIOUS)) {
			return;
		}

		// current page to be removed
		// previous page to be shown

		if (mStatus == Status.NONE) { // from normal status to previous page working status

			// working records
			final ViewRecord recordCurrent = mViewRecorder.get(mViewRecorder.size() - 1);
			// From NONE the children become the current view then the previous view. The current
			// record is popped at once, so getDisplayedChild already names the previous page.
			final ViewRecord recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);

			// remove previously added views
			removeAllViews();
			System.gc();

			// set working status
			mStatus = Status.SHOW_PREVIOUS;

			// add current view
			addViewRecordToScreen(recordCurrent, true, false);

			// add one view before current view
			addViewRecordToScreen(recordPrevious, asCache, isInTouchMode());

			// pop current view at the end of previous animation
			removeViewRecord(recordCurrent);
		}
		else if (mStatus == Status.SHOW_PREVIOUS) {

			// working records
			final ViewRecord recordCurrent = mViewRecorder.get(mViewRecorder.size() - 1);
			// A second call before layout: child 1, the staged incoming view, is replaced, and
			// child 0 keeps the outgoing page.
			final ViewRecord recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);

			// remove previously added view except the first one
			removeViewAt(1);

			// set working status
			mStatus = Status.SHOW_PREVIOUS;

			// add one view before current view
			addViewRecordToScreen(recordPrevious, asCache, isInTouchMode());

			// pop current view at the end of previous animation
			removeViewRecord(recordCurrent);
		}

	}

}
