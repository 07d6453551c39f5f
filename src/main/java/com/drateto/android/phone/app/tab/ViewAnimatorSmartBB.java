/*
 * Keeps a stack of pushed views and slides between its top two entries by animating bitmap
 * snapshots instead of the live views. addView pushes and showPrevious pops, and each only
 * rebuilds the children and sets mStatus. The next onLayout, once sizes are known, takes any
 * missing snapshot, starts the out and in slides and resets mStatus to NONE. Each record keeps its
 * snapshot, so a later pop can slide back the image taken when that view was covered. A host
 * Context that implements AnimatorRoot is told when a push slide starts and ends, keyed by the
 * incoming view's tag.
 */
package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateto.android.phone.R;
import com.drateto.android.phone.util.Android;
import com.drateto.android.phone.view.animation.AnimationSetSmooth;

import java.util.ArrayList;

public class ViewAnimatorSmartBB extends FrameLayout {
	
	/**
	 * One stack entry: the pushed view and its last snapshot, or null when no snapshot is kept.
	 */
	private static class ViewRecord {
		View mView;
		Bitmap mViewCache;
	}
	
	/**
	 * Pending transition set by addView or showPrevious and consumed by the next onLayout; NONE
	 * means the top view is shown as it is.
	 */
	private static enum Status {
		NONE,
		SHOW_NEXT,
		SHOW_PREVIOUS
	}
	
	private Context mContext;
	/**
	 * Navigation stack, bottom first; the last entry is the displayed child.
	 */
	private ArrayList<ViewRecord> mViewRecorder;
	private Status mStatus;
	
	public ViewAnimatorSmartBB(Context context) {
		super(context);
		mContext = context;
		initViewAnimator();
	}
	
	public ViewAnimatorSmartBB(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViewAnimator();
	}
	
	/**
	 * Appends an invisible ImageView and then the invisible real view, so each record fills two
	 * adjacent child slots. With usingCache false a stored snapshot is dropped and the image stays
	 * empty, so onLayout takes a fresh one.
	 */
	private void addViewRecordToScreen(ViewRecord record, boolean usingCache) {
		record.mView.setVisibility(View.INVISIBLE);
		
		ImageView imageView = new ImageView(mContext);
		imageView.setVisibility(View.INVISIBLE);
		if (record.mViewCache != null) {
			if (usingCache) {
				imageView.setImageBitmap(record.mViewCache);
			} else {
				removeViewRecordCache(record);
			}
		}
		
		// Calls the superclass directly, because this class's addView would push a new stack
		// entry.
		super.addView(imageView, -1, initLayoutParams());
		super.addView(record.mView, -1, initLayoutParams());
	}
	
	private FrameLayout.LayoutParams initLayoutParams() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private void initViewAnimator() {
		mViewRecorder = new ArrayList<ViewRecord>();
		mStatus = Status.NONE;
	}
	
	/**
	 * The snapshot has the size of this container, not of the view, and RGB_565 keeps no alpha.
	 * While this layout still has zero width or height there is no snapshot: null is returned,
	 * and onLayout takes one.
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
	
	private void initViewRecord(ViewRecord record) {
		
	}
	
	/**
	 * Stores a snapshot on the first record holding this exact view instance; a view already
	 * popped from the stack matches nothing, so its snapshot is only shown, not kept.
	 */
	private void initViewRecordViewCache(View view, Bitmap bitmap) {
		for (ViewRecord record : mViewRecorder) {
			if (record.mView == view) {
				resetViewRecordCache(record, bitmap);
				break;
			}
		}
	}
	
	private void removeViewRecord(ViewRecord record) {
		removeViewRecordCache(record);
		mViewRecorder.remove(record);
	}
	
	private void removeViewRecordCache(ViewRecord record) {
		final Bitmap viewCache = record.mViewCache;
		
		record.mViewCache = null;
		if (viewCache != null) {
			postDelayed(new Runnable() {

				@Override
				public void run() {
				}
				
			}, 1000 * 5);
		}
	}
	
	/**
	 * Drops the old snapshot before storing the new one, which may be null when taken before the
	 * first layout.
	 */
	private void resetViewRecordCache(ViewRecord record, Bitmap cache) {
		removeViewRecordCache(record);
		
		record.mViewCache = cache;
	}
	
	/**
	 * Every add pushes the child on top of the stack and fills the container, whatever index or
	 * params are given. The first child is attached visible with no slide. Later pushes snapshot
	 * the covered entry and lay out covered image, covered view, new image and new view in
	 * SHOW_NEXT state; the new image stays empty so onLayout snapshots the new view after it is
	 * laid out.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ViewRecord record = new ViewRecord();
		record.mView = child;
		
		initViewRecord(record);
		
		mViewRecorder.add(record);
		
		if (mViewRecorder.size() == 1) {
			record = mViewRecorder.get(0);
			
			removeAllViews();
			mStatus = Status.NONE;
			
			record.mView.setVisibility(View.VISIBLE);
			super.addView(record.mView, -1, initLayoutParams());
		} else {
			ViewRecord recordEarly = mViewRecorder.get(mViewRecorder.size() - 2);
			ViewRecord recordLater = mViewRecorder.get(mViewRecorder.size() - 1);
			
			resetViewRecordCache(recordEarly, initViewCache(recordEarly.mView));
			
			removeAllViews();
			mStatus = Status.SHOW_NEXT;
			addViewRecordToScreen(recordEarly, true);
			addViewRecordToScreen(recordLater, false);
		}
	}
	
	/**
	 * Index of the top entry; -1 when nothing has been pushed.
	 */
	public int getDisplayedChild() {
		return mViewRecorder.size() - 1;
	}
	
	/**
	 * Throws IndexOutOfBoundsException on an empty stack, since it reads index -1.
	 */
	public View getDisplayedChildView() {
		ViewRecord viewRecord = mViewRecorder.get(mViewRecorder.size() - 1);
		
		return viewRecord.mView;
	}
	
	/**
	 * The outgoing pair sits at children 0 and 1 and the incoming pair at 2 and 3; once the
	 * outgoing pair is removed, the incoming pair shifts down to 0 and 1.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (mStatus != Status.NONE) {
			final Status status = mStatus;
			
			final ImageView current = (ImageView) getChildAt(0);
			final View currentView = getChildAt(1);
			
			if (current.getDrawable() == null) {
				Bitmap bitmap = initViewCache(currentView);
				initViewRecordViewCache(currentView, bitmap);
				current.setImageBitmap(bitmap);
			}
			current.setVisibility(View.VISIBLE);
			current.startAnimation(Animations.getPushOut(mContext, status));
			// Removed while its animation runs: a ViewGroup keeps drawing a removed child that has
			// an animation until the animation ends, so the outgoing image still slides out.
			removeView(current);
			removeView(currentView);
			
			final ImageView next = (ImageView) getChildAt(0);
			final View nextView  = getChildAt(1);
			
			if (next.getDrawable() == null) {
				Bitmap bitmap = initViewCache(nextView);
				initViewRecordViewCache(nextView, bitmap);
				next.setImageBitmap(bitmap);
			}
			// Only the image slides; the real incoming view stays invisible until the slide ends.
			next.setVisibility(View.VISIBLE);
			Animation animation = Animations.getPushIn(mContext, status);
			next.startAnimation(animation);
			
			// The tag must be a String or null, or this cast throws.
			final String id = (String) nextView.getTag();
			final AnimatorRoot root = (mContext instanceof AnimatorRoot) ? (AnimatorRoot) mContext : null;
			
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// 100 ms after the slide ends, the real view is revealed and its image
					// removed; the end callback fires only for pushes.
					postDelayed(new Runnable() {

						@Override
						public void run() {
							next.setVisibility(View.INVISIBLE);
							nextView.setVisibility(View.VISIBLE);
							removeView(next);
							if (root != null && status == Status.SHOW_NEXT) {
								root.onStartPushInAnimationEnd(id);
							}
						}
						
					}, 100L);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					if (root != null && status == Status.SHOW_NEXT) {
						root.onStartPushInAnimationStart(id);
					}
				}
				
			});

			ViewGroup p = (ViewGroup) getParent();
			// Climbs to the outermost ViewGroup ancestor. Messages are sent only when that
			// ancestor's parent is a Handler.
			while (p.getParent() != null) {
				ViewParent pp = p.getParent();
				if (pp instanceof ViewGroup) {
					p = (ViewGroup) pp;
				} else {
					break;
				}
			}
			ViewParent topParent = p.getParent();

			// Push traversal messages to the front of the view root's queue so the animation starts at once
			if (topParent instanceof Handler) {
				Handler r = (Handler) topParent;
				int triggerCount = 30;
				int doTraversalCode = Android.computeViewRootDoTraversalCode();
				for (int i = 0; i < triggerCount; ++i) {
					Message m = new Message();
					m.what = doTraversalCode;
					r.sendMessageAtFrontOfQueue(m);
				}
			}
		}
		// Reset after every layout, so a transition starts at most once.
		mStatus = Status.NONE;
	}
	
	public void showPrevious() {
		showPrevious(true);
	}
	
	/**
	 * Pops the top entry and slides back to the one below. It does nothing with fewer than two
	 * entries or while a push waits for layout. With isAnimation false the previous entry's stored
	 * snapshot is dropped, and onLayout takes a fresh one.
	 */
	public void showPrevious(boolean isAnimation) {
		if (mViewRecorder.size() >= 2 && (mStatus == Status.NONE || mStatus == Status.SHOW_PREVIOUS)) {
			ViewRecord recordCurrent, recordPrevious;
			
			if (mStatus == Status.NONE) {
				recordCurrent = mViewRecorder.get(mViewRecorder.size() - 1);
				recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);
				
				resetViewRecordCache(recordCurrent, initViewCache(recordCurrent.mView));
				
				removeAllViews();
				mStatus = Status.SHOW_PREVIOUS;
				addViewRecordToScreen(recordCurrent, true);
				addViewRecordToScreen(recordPrevious, isAnimation);
				
				removeViewRecord(recordCurrent);
			} else if (mStatus == Status.SHOW_PREVIOUS) {
				recordCurrent = mViewRecorder.get(mViewRecorder.size() - 1);
				recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);
				
				// Both calls use index 2, because removing the image shifts its view into that
				// slot.
				removeViewAt(2);
				removeViewAt(2);
				mStatus = Status.SHOW_PREVIOUS;
				addViewRecordToScreen(recordPrevious, isAnimation);
				
				removeViewRecord(recordCurrent);
			}
		}
	}
	
	/**
	 * Builds the slide animations; a static mPushInAnimation or mPushOutAnimation, when set, is
	 * used once in place of the built one and then cleared.
	 */
	public static class Animations {
		
		public static Animation mPushInAnimation = null;
		public static Animation mPushOutAnimation = null;
		
		private static Animation getPushIn(Context context, Status status) {
			Animation animation;
			
			if (mPushInAnimation != null) {
				animation = mPushInAnimation;
				mPushInAnimation = null;
			} else {
				animation = new AnimationSetSmooth(false);
				
				switch (status) {

					case SHOW_NEXT:
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_right_in_300));
						break;
					
					case SHOW_PREVIOUS:
					default:
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_left_in_300));
						break;
				}
			}
			
			return animation;
		}
		
		private static Animation getPushOut(Context context, Status status) {
			Animation animation;
			if (mPushOutAnimation != null) {
				animation = mPushOutAnimation;
				mPushOutAnimation = null;
			} else {
				animation = new AnimationSetSmooth(false);
				
				// Only the two slide directions add an animation; any other status yields an empty
				// set.
				switch (status) {

					case SHOW_NEXT:
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_left_out_300));
						break;
					
					
					case SHOW_PREVIOUS:
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_i_anim_right_out_300));
						break;
				}
			}
			
			return animation;
		}
	}
}
