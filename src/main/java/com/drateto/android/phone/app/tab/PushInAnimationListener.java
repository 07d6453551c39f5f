/*
 * An animation listener that passes the start and end of one push-in animation to the
 * AnimatorRootChildInterface callbacks of the activity given at construction, logging each with
 * its id; repeats are ignored. It holds the activity itself, so the callbacks reach that instance
 * without any lookup in the manager.
 */
package com.drateto.android.phone.app.tab;

import android.app.Activity;
import android.view.animation.Animation;

import com.drateto.android.phone.util.Logger;

class PushInAnimationListener implements Animation.AnimationListener {

    //對應的AnimatorRoot物件
    final AnimatorRoot animatorRoot;

    //對應的Activity id
    final String nextId;

    //對應的Activity物件
    final Activity nextActivity;

    PushInAnimationListener(AnimatorRoot animatorRoot, String nextId,
            Activity nextActivity) {
        super();
        this.animatorRoot = animatorRoot;
        this.nextId = nextId;
        this.nextActivity = nextActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.debug(nextId + ": onStartPushInAnimationEnd");
        ((AnimatorRootChildInterface) this.nextActivity)
                .onStartPushInAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.debug(nextId + ": onStartPushInAnimationStart");
        ((AnimatorRootChildInterface) this.nextActivity)
                .onStartPushInAnimationStart();
    }

}
