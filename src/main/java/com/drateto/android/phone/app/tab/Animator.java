/*
 * An ActivityGroupManager whose content view is an animated container built in onCreate:
 * ViewAnimatorSmartB when Constant.getShowAnimationFlag() is true, otherwise ViewAnimatorSmartB2.
 * Every setContentView overload then adds the given view as a child of that container rather than
 * replacing the content, so each call stacks one more child.
 */
package com.drateto.android.phone.app.tab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.drateto.android.phone.Constant;

public class Animator extends ActivityGroupManager {

    protected ViewAnimatorSmartBParent mViewAnimator;

    public Animator() {
    }

    public Animator(final boolean localOnly) {
        super(localOnly);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Constant.getShowAnimationFlag()) {
            mViewAnimator = new ViewAnimatorSmartB(this);
        } else {
            mViewAnimator = new ViewAnimatorSmartB2(this);
        }

        // This goes to the superclass setContentView because this class's own overloads would try
        // to add mViewAnimator to itself.
        super.setContentView(mViewAnimator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    @Override
    public void setContentView(final int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, mViewAnimator, false));
    }

    @Override
    public void setContentView(final View view) {
        mViewAnimator.addView(view);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        mViewAnimator.addView(view, params);
    }

}
