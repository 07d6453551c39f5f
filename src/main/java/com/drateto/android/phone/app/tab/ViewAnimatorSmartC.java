/*
 * Keeps a stack of pushed views and slides between the top two with two snapshot ImageViews inside
 * mFrameLayoutA, which stays child 0 while the real views are attached after it. addView and
 * showPrevious only rebuild the children, load snapshots into the two images and set mStatus. The
 * next onLayout starts the slides, detaches the real views and sets DO_DRAW, and while DO_DRAW
 * lasts dispatchDraw copies mFrameLayoutA onto mSurfaceViewA. The incoming real view is attached
 * again shortly after its slide ends. A host Context that implements AnimatorRoot hears when push
 * slides start and end.
 */
package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drateto.android.phone.R;
import com.drateto.android.phone.view.animation.AnimationSetSmooth;

import java.util.ArrayList;

@Deprecated
public class ViewAnimatorSmartC extends FrameLayout {
	
	/**
	 * One stack entry: the pushed view, the layout params it was added with (used whenever it is
	 * attached again) and its last snapshot or null.
	 */
	private static class ViewRecord {
		ViewGroup.LayoutParams mParams;
		View mView;
		Bitmap mViewScreenShot;
	}
	
	/**
	 * NONE means idle; SHOW_NEXT and SHOW_PREVIOUS wait for onLayout, which then sets DO_DRAW
	 * while the surface is painted.
	 */
	private static enum Status {
		NONE,
		DO_DRAW, 
		SHOW_NEXT,
		SHOW_PREVIOUS
	}
	
	/**
	 * Created on the first dispatchDraw, so it is null until this view has drawn once.
	 */
	private SurfaceViewA mSurfaceViewA;
	/**
	 * Holds the outgoing image at index 0 and the incoming image at index 1.
	 */
	private FrameLayoutA mFrameLayoutA;
	private Context mContext;
	/**
	 * Navigation stack, bottom first; the last entry is the displayed child.
	 */
	private ArrayList<ViewRecord> mViewRecorder;
	private Status mStatus;
	
	public ViewAnimatorSmartC(Context context) {
		super(context);
		
		mContext = context;
		
		initViewAnimator();
	}
	
	public ViewAnimatorSmartC(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
		initViewAnimator();
	}
	
	private LayoutParams getDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	private Bitmap initScreenShot(View view) {
		// Before the first layout there is no size to snapshot at; onLayout takes the snapshot.
		if (getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
	
	private void initScreenShotView(ViewRecord record, boolean isAttachScreenShot) {
		initViewRecord(record);
		
		record.mView.setVisibility(View.INVISIBLE);
		ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setVisibility(View.INVISIBLE);
		if (record.mViewScreenShot != null && isAttachScreenShot) {
			iv.setImageBitmap(record.mViewScreenShot);
		}
		super.addView(iv, -1, params);
		super.addView(record.mView, -1, record.mParams);
	}
	
	/**
	 * Attaches the record's real view, invisible, after the existing children. When asked and a
	 * snapshot exists, it loads the snapshot into mFrameLayoutA's image at index, where 0 is
	 * outgoing and 1 is incoming; otherwise that image keeps the empty drawable removeSrceen left.
	 */
	private void initScreenShotView(ViewRecord record, boolean isAttachScreenShot, int index) {
		initViewRecord(record);
		
		record.mView.setVisibility(View.INVISIBLE);
		if (record.mViewScreenShot != null && isAttachScreenShot) {
			ImageView iv = (ImageView) mFrameLayoutA.getChildAt(index);
			iv.setImageBitmap(record.mViewScreenShot);
		}
		super.addView(record.mView, -1, record.mParams);
	}
	
	/**
	 * mFrameLayoutA is attached through super, so it never enters the stack.
	 */
	private void initViewAnimator() {
		mViewRecorder = new ArrayList<ViewRecord>();
		mStatus = Status.NONE;
		
		mFrameLayoutA = new FrameLayoutA(mContext);
		for (int i = 0; i < 2; ++i) {
			ImageView iv = new ImageView(mContext);
			mFrameLayoutA.addView(iv, getDefaultLayoutParams());
		}
		super.addView(mFrameLayoutA, -1, getDefaultLayoutParams());
	}
	
	private void initViewRecord(ViewRecord record) {
		
	}
	
	/**
	 * Stores a snapshot on the first record holding this exact view instance; a view already
	 * popped matches nothing, so its snapshot is only shown.
	 */
	private void initViewRecordScreenShot(View view, Bitmap screenShot) {
		for (ViewRecord record : mViewRecorder) {
			if (record.mView == view) {
				record.mViewScreenShot = screenShot;
				break;
			}
		}
	}
	
	/**
	 * Removes every real view after mFrameLayoutA, keeps mFrameLayoutA, and clears both snapshot
	 * images. The incoming image is also hidden.
	 */
	private void removeSrceen() {
		while (true) {
			View view = getChildAt(1);
			if (view == null) {
				break;
			} else {
				removeView(view);
			}
		}
		
		((ImageView) mFrameLayoutA.getChildAt(0)).setImageDrawable(null);
		((ImageView) mFrameLayoutA.getChildAt(1)).setImageDrawable(null);
		((ImageView) mFrameLayoutA.getChildAt(1)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Every add pushes the child, whatever index is given, and keeps params for reattachment. The
	 * first child is attached visible with no slide. Later pushes put the covered view's snapshot
	 * into image 0, attach the covered and new views invisible, and leave image 1 empty so
	 * onLayout snapshots the new view after it is laid out.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ViewRecord record = new ViewRecord();
		record.mView = child;
		record.mParams = params;
		mViewRecorder.add(record);
		if (mViewRecorder.size() == 1) {
			record = mViewRecorder.get(0);
			
			removeSrceen();
			mStatus = Status.NONE;
			
			record.mView.setVisibility(View.VISIBLE);
			super.addView(record.mView, -1, record.mParams);
		} else {
			ViewRecord recordEarly = mViewRecorder.get(mViewRecorder.size() - 2);
			ViewRecord recordLater = mViewRecorder.get(mViewRecorder.size() - 1);
			
			// Null before the first layout; onLayout then takes the snapshot.
			recordEarly.mViewScreenShot = initScreenShot(recordEarly.mView);
			
			removeSrceen();
			
			mStatus = Status.SHOW_NEXT;
			
			initScreenShotView(recordEarly, true, 0);
			initScreenShotView(recordLater, false, 1);
		}
	}
	
	/**
	 * The surface is added once, at full size, to the outermost ViewGroup ancestor; getParent must
	 * return a ViewGroup by the first draw, or the cast throws.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mSurfaceViewA == null) {
			mSurfaceViewA = new SurfaceViewA(mContext);
			ViewGroup op = (ViewGroup) getParent();
			while (op.getParent() != null) {
				ViewParent parent = op.getParent();
				if (parent instanceof ViewGroup) {
					op = (ViewGroup) parent;
				} else {
					break;
				}
			}
			op.addView(mSurfaceViewA, -1, getDefaultLayoutParams());
		}
		super.dispatchDraw(canvas);
		
		// onLayout sets DO_DRAW after starting a slide. Snapshots are painted to the surface once a
		// draw pass while either image still has an animation, and then status returns to NONE.
		if (mStatus == Status.DO_DRAW) {
			ImageView iv0 = (ImageView) mFrameLayoutA.getChildAt(0);
			ImageView iv1 = (ImageView) mFrameLayoutA.getChildAt(1);
			if (iv0.getAnimation() != null || iv1.getAnimation() != null) {
				System.out.println("!!!!!!!!!!!!!!!!!!!!");
				mSurfaceViewA.paint(mFrameLayoutA);
			} else {
				mStatus = Status.NONE;
			}
		}
	}
	
	public int getDisplayedChild() {
		return mViewRecorder.size() - 1;
	}
	
	public View getDisplayedChildView() {
		ViewRecord viewRecord = mViewRecorder.get(mViewRecorder.size() - 1);
		
		return viewRecord.mView;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Starts a pending push or pop. The snapshots animate inside mFrameLayoutA while the real
		// views are detached; the incoming one is attached again after the slide. Status then
		// becomes DO_DRAW so that dispatchDraw paints the surface.
		if (mStatus != Status.NONE && mStatus != Status.DO_DRAW) {
			final Status status = mStatus;
			
			// After mFrameLayoutA come the outgoing view at index 1 and the incoming view at index
			// 2; once the outgoing one is removed, the incoming one moves to index 1, so both
			// reads use index 1.
			final ImageView current = (ImageView) mFrameLayoutA.getChildAt(0);
			final View currentView = getChildAt(1);
			
			// Missing for example for the new view of a push; taking the snapshot works now
			// because layout has given the container its size.
			if (current.getDrawable() == null) {
				Bitmap bitmap = initScreenShot(currentView);
				current.setImageBitmap(bitmap);
				initViewRecordScreenShot(currentView, bitmap);
			}
			current.setVisibility(View.VISIBLE);
			current.startAnimation(Animations.getPushOut(mContext, status));
			// The outgoing view is painted to the surface once, before it is detached; before the
			// first draw there is no surface yet.
			if (mSurfaceViewA != null) {
				mSurfaceViewA.paint(currentView);
			}
			removeView(currentView);
			
			final ImageView next = (ImageView) mFrameLayoutA.getChildAt(1);
			final View nextView  = getChildAt(1);
			
			if (next.getDrawable() == null) {
				Bitmap bitmap = initScreenShot(nextView);
				next.setImageBitmap(bitmap);
				initViewRecordScreenShot(nextView, bitmap);
			}
			// The incoming image stays invisible during its slide and is shown only when the slide
			// ends.
			next.setVisibility(View.INVISIBLE);
			Animation animation = Animations.getPushIn(mContext, status);
			next.startAnimation(animation);
			// The real incoming view is detached too, so during the slide only the images inside
			// mFrameLayoutA are drawn here.
			removeView(nextView);
			
			// The tag must be a String or null, or this cast throws.
			final String id = (String) nextView.getTag();
			final AnimatorRoot root = (mContext instanceof AnimatorRoot) ? (AnimatorRoot) mContext : null;
			
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// 50 ms after the slide ends, the incoming image and view are made visible and
					// the view is attached again, unless a later push or pop took it already.
					// The root callback fires only for SHOW_NEXT.
					postDelayed(new Runnable() {

						@Override
						public void run() {
							next.setVisibility(View.VISIBLE);
							nextView.setVisibility(View.VISIBLE);
							if (nextView.getParent() == null) {
								ViewAnimatorSmartC.super.addView(nextView, -1, nextView.getLayoutParams());
							}
							if (root != null && status == Status.SHOW_NEXT) {
								root.onStartPushInAnimationEnd(id);
							}
						}
						
					}, 50L);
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
			mStatus = Status.DO_DRAW;
		} else {
			// A layout during DO_DRAW also lands here, which ends surface painting in
			// dispatchDraw.
			mStatus = Status.NONE;
		}
	}
	
	/**
	 * Pops the top entry and slides back to the one below. It does nothing with fewer than two
	 * entries, while a push waits for layout, or during DO_DRAW. The previous view's stored
	 * snapshot, if any, goes into image 1; otherwise onLayout takes one.
	 */
	public void showPrevious() {
		if (mViewRecorder.size() >= 2 && (mStatus == Status.NONE || mStatus == Status.SHOW_PREVIOUS)) {
			ViewRecord recordCurrent, recordPrevious;
			
			if (mStatus == Status.NONE) {
				recordCurrent = mViewRecorder.get(mViewRecorder.size() - 1);
				recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);
				
				recordCurrent.mViewScreenShot = initScreenShot(recordCurrent.mView);
				
				removeSrceen();
				mStatus = Status.SHOW_PREVIOUS;
				
				initScreenShotView(recordCurrent, true, 0);
				initScreenShotView(recordPrevious, true, 1);
				
				mViewRecorder.remove(mViewRecorder.size() - 1);
			} else if (mStatus == Status.SHOW_PREVIOUS) {
				recordPrevious = mViewRecorder.get(mViewRecorder.size() - 2);
				
				removeViewAt(2);
				((ImageView) mFrameLayoutA.getChildAt(1)).setImageDrawable(null);
				mStatus = Status.SHOW_PREVIOUS;
				initScreenShotView(recordPrevious, true, 1);
				
				mViewRecorder.remove(mViewRecorder.size() - 1);
			}
		}
	}
	
	/**
	 * SurfaceView that the container copies frames onto during slides. The one-argument
	 * constructor, used by dispatchDraw, requests an RGBA_8888 surface; the attribute constructor
	 * keeps the default format.
	 */
	public class SurfaceViewA extends SurfaceView implements SurfaceHolder.Callback {
		
		public SurfaceViewA(Context context) {
			super(context);
			
			SurfaceHolder holder = getHolder();
			holder.addCallback(this);
			holder.setFormat(PixelFormat.RGBA_8888);
		}
		
		public SurfaceViewA(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			SurfaceHolder holder = getHolder();
			holder.addCallback(this);
		}
		
		/**
		 * Clears the surface to opaque black and draws the view over it; does nothing while the
		 * surface has no canvas. A locked canvas is always posted back, even if draw throws.
		 */
		public void paint(View view) {
			Canvas canvas = null;
			SurfaceHolder holder = getHolder();
			try {
				canvas = holder.lockCanvas();
				if (canvas == null) {
					return;
				}
				
				canvas.drawARGB(255, 0, 0, 0);
				view.draw(canvas);
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
		
		public void paint0() {
			Canvas canvas = null;
			SurfaceHolder holder = getHolder();
			try {
				canvas = holder.lockCanvas();
				if (canvas == null) {
					return;
				}
				
				canvas.drawARGB(255, 0, 0, 0);
				
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				paint.setTextSize(32);
				canvas.drawText("aaaa", 100, 100, paint);
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			System.out.println();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			System.out.println();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			System.out.println();
		}
	}
	
	/**
	 * Reports wall-clock time as its drawing time. ViewGroup passes that time to child animations,
	 * so both images advance by real time on every draw, including draws onto the surface made
	 * outside the normal frame pass.
	 */
	public class FrameLayoutA extends FrameLayout {

		public FrameLayoutA(Context context) {
			super(context);
		}
		
		public FrameLayoutA(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public long getDrawingTime() {
			return System.currentTimeMillis();
		}
	}
	
	/**
	 * Builds the slide animations; a static mPushInAnimation or mPushOutAnimation, when set, is
	 * used once instead and then cleared.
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
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_anim_right_in_300));
						break;
					
					case SHOW_PREVIOUS:
					default:
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_anim_left_in_300));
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
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_anim_left_out_300));
						break;
					
					case SHOW_PREVIOUS:
						((AnimationSetSmooth) animation).addAnimation(AnimationUtils.loadAnimation(context, R.anim.phone_anim_right_out_300));
						break;
				}
			}
			
			return animation;
		}
	}
}
