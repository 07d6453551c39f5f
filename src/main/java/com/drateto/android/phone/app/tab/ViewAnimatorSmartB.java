package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateto.android.phone.R;

import java.util.ArrayList;

/**
 * Methods must be called from UI Thread
 * 
 */
public class ViewAnimatorSmartB extends ViewAnimatorSmartBParent {

	/**
	 * SHOW_NEXT and SHOW_PREVIOUS mark a transition that is staged on the children but not yet
	 * animated; onLayout runs it and resets the status to NONE.
	 */
	private static enum Status {
		NONE, SHOW_NEXT, SHOW_PREVIOUS
	}

	/**
	 * One page in the stack: the live view, plus an optional snapshot that is shown in its place
	 * while the page slides.
	 */
	private static class ViewRecord {

		View mView;

		Bitmap mViewCache;
		
	}

	/**
	 * Stack of pages; the last entry is the page being shown.
	 */
	private ArrayList<ViewRecord> mViewRecorder;

	private Status mStatus;
	
	private Context mContext;

	public ViewAnimatorSmartB(Context context) {
		super(context);
		mContext = context;
		initViewAnimator();
	}

	public ViewAnimatorSmartB(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViewAnimator();
	}

	/**
	 * The index and params arguments are ignored, and every child is pushed on top of the stack.
	 * With two or more pages the children become early image, early view, later image, later view,
	 * which is the order onLayout reads them in.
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
			
			// save early page cache
			resetViewRecordCache(recordEarly, initViewCache(recordEarly.mView));
			
			// remove all previously added views
			if (this != null && getChildCount() > 0) { 
				removeAllViews();
			}
			
			// set status
			mStatus = Status.SHOW_NEXT;
			
			// add early page
			addViewRecordToScreen(recordEarly, true, false);
			
			// add later page
			addViewRecordToScreen(recordLater, false, true);
		}
	}
	
	/**
	 * Adds an invisible ImageView and then the hidden live view, so children always come in
	 * image/view pairs. With asCache false any stored snapshot is dropped and the image stays
	 * empty, so onLayout or onAnimationStart draws a fresh one.
	 */
	private void addViewRecordToScreen(ViewRecord viewRecord, boolean asCache, boolean refocus) {
		if (refocus) {
			viewRecord.mView.clearFocus();
		}
		viewRecord.mView.setVisibility(View.INVISIBLE);
		
		ImageView iv = new ImageView(mContext);
		iv.setVisibility(View.INVISIBLE);
		
		if (viewRecord.mViewCache != null) {
			if (asCache) {
				iv.setImageBitmap(viewRecord.mViewCache);
			}
			else {
				removeViewRecordCache(viewRecord);
			}
		}
		super.addView(iv, FrameLayout.LayoutParams.FILL_PARENT, initLayoutParams());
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
	
	/**
	 * The snapshot is the size of this container, not of the view, in RGB_565 at two bytes per
	 * pixel; 480x800 takes 768,000 bytes. Before the container has been laid out (width or height
	 * 0) there is no snapshot: null is returned, and onLayout takes one.
	 */
	private Bitmap initViewCache(View view) {
		if (getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
	
	/**
	 * Matches by identity and stores the cache on the first match only; a view not in the stack is
	 * ignored.
	 */
	private void initViewRecordViewCache(View view, Bitmap cache) {
		for (ViewRecord viewRecord : mViewRecorder) {
			if (viewRecord.mView == view) {
				resetViewRecordCache(viewRecord, cache);
				break;
			}
		}
		
	}

	private void removeViewRecord(ViewRecord viewRecord) {
		removeViewRecordCache(viewRecord);
		mViewRecorder.remove(viewRecord);
	}
	
	/**
	 * The record's reference is cleared at once; the delayed task is posted only for a non-null
	 * cache.
	 */
	private void removeViewRecordCache(ViewRecord viewRecord) {
		Bitmap cache = viewRecord.mViewCache;
		viewRecord.mViewCache = null;
		if (cache != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 5000);
		}
	}
	
	private void resetViewRecordCache(ViewRecord viewRecord, Bitmap cache) {
		removeViewRecordCache(viewRecord);
		viewRecord.mViewCache = cache;
	}

	/**
	 * Returns -1 when the stack is empty.
	 */
	@Override
	public int getDisplayedChild() {
		return mViewRecorder.size() - 1;
	}
 
	@Override
	public View getDisplayedChildView() {
		return mViewRecorder != null && mViewRecorder.size() > 0 ? mViewRecorder.get(mViewRecorder.size() - 1).mView : null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Runs once per staged transition, because the status is reset to NONE after every pass.
		if (mStatus != Status.NONE) {
			final Status current = mStatus;
			// Children 0 and 1 are the outgoing image and view; these casts depend on the pair
			// order set by addViewRecordToScreen.
			final ImageView nextImage = (ImageView) getChildAt(0);
			final View nextView = getChildAt(1);
			
			// as cache
			if (nextImage.getDrawable() == null) {
				Bitmap bitmap = initViewCache(nextView);
				initViewRecordViewCache(nextView, bitmap);
				nextImage.setImageBitmap(bitmap);
			}
			nextImage.setVisibility(View.VISIBLE);
			
			// add pushing out animator
			nextImage.startAnimation(Animations.getPushOut(mContext, current));
			// A child removed while its animation is running is still drawn by the ViewGroup until
			// the animation ends, so the push-out stays visible.
			removeView(nextImage);
			removeView(nextView);
			
			// add pushing in animator
			final ImageView lastImage = (ImageView) getChildAt(0);
			final View lastView = getChildAt(1);
			if (lastImage.getDrawable() == null) {
			}
			lastImage.setVisibility(View.VISIBLE);
			
			Animation animation = Animations.getPushIn(mContext, current);
			
			lastImage.startAnimation(animation);
			
			// The tag must be a String or null; any other tag type throws here.
			final String id = (String) lastView.getTag();
			final AnimatorRoot root = mContext instanceof AnimatorRoot ? (AnimatorRoot) mContext : null;
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// as cache
					if (lastImage.getDrawable() == null) {
						Bitmap bitmap = initViewCache(lastView);
						initViewRecordViewCache(lastView, bitmap);
						lastImage.setImageBitmap(bitmap);
					}
					// AnimatorRoot is notified only for forward pushes, and only when the Context
					// implements it.
					if (root != null && current == Status.SHOW_NEXT) {
						root.onStartPushInAnimationStart(id);
					}
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// change status
							lastImage.setVisibility(View.INVISIBLE);
							lastView.setVisibility(View.VISIBLE);
							// recycle
							removeView(lastImage);
							if (root != null && current == Status.SHOW_NEXT) {
								root.onStartPushInAnimationEnd(id);
							}
						}
					}, 100);
				}
			});
		}
		// set status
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
			// The current page's snapshot is taken before removeAllViews, so the outgoing pair has
			// an image to slide. The current record is popped at once, so getDisplayedChild
			// already points at the previous page while the animation is pending.
			final ViewRecord recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);
			
			// save current page cache
			resetViewRecordCache(recordCurrent, initViewCache(recordCurrent.mView));
			
			// remove previously added views
			removeAllViews();
			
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
			// Reached by a second call before layout, while the children are still outgoing pair
			// then incoming pair.
			final ViewRecord recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);
			
			// remove previously added views except the first two 
			removeViewAt(2);
			// Removing index 2 twice drops the staged incoming image and view and keeps the
			// outgoing pair, so two calls before one layout pop two pages with a single animation.
			removeViewAt(2);
			
			// set working status
			mStatus = Status.SHOW_PREVIOUS;
			
			// add one view before current view
			addViewRecordToScreen(recordPrevious, asCache, isInTouchMode());
			
			// pop current view at the end of previous animation
			removeViewRecord(recordCurrent);
		}
	}

	public static class Animations {
		
		/**
		 * One-shot overrides: when one is set, the next getPushIn or getPushOut returns it
		 * regardless of status and clears the field.
		 */
		public static Animation mPushInAnimation = null;
		public static Animation mPushOutAnimation = null;
		
		/**
		 * @param status is SHOW_NEXT? in_right : in_left
		 */
		private static Animation getPushIn(Context context, Status status) {
			Animation animation = null;
			if (mPushInAnimation != null) {
				animation = mPushInAnimation;
				mPushInAnimation = null;
			}
			else {
				switch (status) {
				case SHOW_NEXT:
					animation = AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_right_in_300);
					break;
				case NONE:
				case SHOW_PREVIOUS:
				default:
					animation = AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_left_in_300);
					break;
				}
			}
			return animation;
		}
		
		/**
		 * @param status is SHOW_NEXT? out_left : out_right
		 */
		private static Animation getPushOut(Context context, Status status) {
			Animation animation = null;
			if (mPushOutAnimation != null) {
				animation = mPushOutAnimation;
				mPushOutAnimation = null;
			}
			else {
				switch (status) {
				case SHOW_NEXT:
					animation = AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_left_out_300);
					break;
				case NONE:
				case SHOW_PREVIOUS:
				default:
					animation = AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_right_out_300);
					break;
				}
			}
			return animation;
		}
	}
	
}
