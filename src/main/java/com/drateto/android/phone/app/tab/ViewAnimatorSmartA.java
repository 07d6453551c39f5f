/*
 * Keeps its children as a stack: each added view becomes the shown one, and showPrevious moves
 * back to the view beneath the top before removing the top. Before every switch the in and out
 * animations are chosen by comparing the target index with the current one, so a move to a lower
 * index slides one way and any other move the other.
 */
package com.drateto.android.phone.app.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.drateto.android.phone.R;

/**
 * 作為Stack形式的動畫
 */
@Deprecated
public class ViewAnimatorSmartA extends ViewAnimator {

	public ViewAnimatorSmartA(Context context) {
		super(context);
		mContext = context;
		setAnimateFirstView(false);
		
		
		mAnimationPushLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_in_500);
		mAnimationPushRightOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_out_500);
		mAnimationPushRightIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_in_500);
		mAnimationPushLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_out_500);
	}

	public ViewAnimatorSmartA(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setAnimateFirstView(false);
		
		mAnimationPushLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_in_500);
		mAnimationPushRightOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_out_500);
		mAnimationPushRightIn = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_right_in_500);
		mAnimationPushLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.phone_anim_left_out_500);
	}
	
	final Context mContext;
	
	private final Animation mAnimationPushLeftIn;	
	private final Animation mAnimationPushRightOut;
	
	private final Animation mAnimationPushRightIn;	
	private final Animation mAnimationPushLeftOut;
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {		
		super.addView(child, index, params);
		// Always shows the last child, so the newest view is on screen even when index placed it
		// somewhere other than the end.
		setDisplayedChild(getChildCount() - 1);
	}
	/**
	 * 取得目前用子元件
	 * @return
	 */
	public View getDisplayedChildView() {
		return getChildAt(getChildCount() - 1);
	}
	
	protected void onPreDisplayedChild(int which) {
		// An equal index counts as going forward.
		if (which < getDisplayedChild()) {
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
		
		super.setDisplayedChild(whichChild);
	}
	/**
	 * Forward moves come only through addView.
	 */
	@Override
	@Deprecated
	public void showNext()  {
		// do nothing
	}
	@Override
	public void showPrevious() {
		// Example: three children with index 2 shown; previousIndex is 1, which is lower, so the
		// back animations play, and then child 2 is removed.
		if (getDisplayedChild() > 0) {
			int previousIndex = getChildCount() - 2;
			setDisplayedChild(previousIndex);
			removeViewAt(getChildCount() - 1);
		}
	}
	
	
}
