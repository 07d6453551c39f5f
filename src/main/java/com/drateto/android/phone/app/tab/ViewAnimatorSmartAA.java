package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.drateto.android.phone.R;

import java.util.ArrayList;

@Deprecated
public class ViewAnimatorSmartAA extends ViewAnimator {

	public ViewAnimatorSmartAA(Context context) {
		super(context);
		mContext = context;
		// mChilds holds the views added through addView that showPrevious has not popped. After a
		// switch the layout holds only snapshots, so setDisplayedChild looks indexes up here.
		mChilds = new ArrayList<View>();
		setAnimateFirstView(false);
		
		
		mAnimationPushLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_in_500);
		mAnimationPushRightOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_out_500);
		mAnimationPushRightIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_in_500);
		mAnimationPushLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_out_500);
	}

	public ViewAnimatorSmartAA(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mChilds = new ArrayList<View>();
		setAnimateFirstView(false);
		
		mAnimationPushLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_in_500);
		mAnimationPushRightOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_out_500);
		mAnimationPushRightIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_in_500);
		mAnimationPushLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_out_500);
	}
	
	final Context mContext;
	final ArrayList<View> mChilds;
	// Index in mChilds of the page on screen; the layout's own index counts snapshots.
	int mShown;
	
	private final Animation mAnimationPushLeftIn;	
	private final Animation mAnimationPushRightOut;
	
	private final Animation mAnimationPushRightIn;	
	private final Animation mAnimationPushLeftOut;
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {		
		super.addView(child, index, params);		
		mChilds.add(child);
		setDisplayedChild(mChilds.size() - 1);
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	protected void onPreDisplayedChild(int which) {
		if (which < mShown) {
			// go back
			setInAnimation(mAnimationPushLeftIn);
			setOutAnimation(mAnimationPushRightOut);
		}
		else {
			// go forward
			setInAnimation(mAnimationPushRightIn);
			setOutAnimation(mAnimationPushLeftOut);
		}
	}
	@Override
	@Deprecated
	public void setDisplayedChild(int whichChild) {
		onPreDisplayedChild(whichChild);
		// With a single child there is nothing to animate from, and before the first layout there
		// is no size to snapshot at, so the child is shown directly.
		if (getChildCount() == 1 || getWidth() == 0 || getHeight() == 0) {
			super.setDisplayedChild(whichChild);
		}
		else {
			// 以新舊子元件的截圖取代原本的子元件來播放切換動畫
			int oldIndex = mShown;
			removeAllViews();
			
			ImageView imageViewOld = new ImageView(mContext);
			// Sized from the current view size, which is not 0 here.
			Bitmap bitmapOld = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvasOld = new Canvas(bitmapOld);
			
			
			mChilds.get(oldIndex).draw(canvasOld);
			imageViewOld.setImageBitmap(bitmapOld);
			imageViewOld.setVisibility(View.VISIBLE);
			// super.addView bypasses this class's addView, so snapshots stay out of mChilds and
			// trigger no further switch.
			super.addView(imageViewOld, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			ImageView imageViewNew = new ImageView(mContext);
			Bitmap bitmapNew = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvasNew = new Canvas(bitmapNew);
			
			// The new child was removed above before any layout, so it is laid out at this size first.
			mChilds.get(whichChild).measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			mChilds.get(whichChild).layout(0, 0, getWidth(), getHeight());
			mChilds.get(whichChild).draw(canvasNew);
			imageViewNew.setImageBitmap(bitmapNew);
			// The new snapshot starts hidden at index 1 and is shown by the switch below.
			imageViewNew.setVisibility(View.GONE);
			super.addView(imageViewNew, -1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// The switch runs from a posted message after this call returns, using the animations
			// set by onPreDisplayedChild.
			new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					ViewAnimatorSmartAA.super.setDisplayedChild(1);
				};
			}.sendEmptyMessage(0);
			
			
			
		}
		mShown = whichChild;
	}
	@Override
	@Deprecated
	public void showNext()  {
		// do nothing
	}
	@Override
	public void showPrevious() {
		if (mShown > 0) {
			int previousIndex = mShown - 1;
			setDisplayedChild(previousIndex);
			mChilds.remove(previousIndex + 1);
		}
	}
	
	
}
