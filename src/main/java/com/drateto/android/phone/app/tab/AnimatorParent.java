/*
 * A host activity that passes each child's start and finish requests to the AnimatorRoot that the
 * child names. It falls back to normal Activity behaviour when the child does not implement
 * AnimatorRootChildInterface or returns no root. Key events go first to the local manager's
 * current activity, and reach the superclass only if that activity does not consume them. It also
 * creates the ActivityLocalManager that AnimatorRoot.onCreate asks for when this is its parent.
 * Construction calls GCService.startService and GCTrace.traceIncrease, and finalize calls
 * GCTrace.traceDecrease.
 */
package com.drateto.android.phone.app.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;

public class AnimatorParent extends ActivityGroupManager {

    public AnimatorParent() {
        //GC監控機制
        GCService.startService();
        GCTrace.traceIncrease(this);
    }

    //GC監控機制
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        GCTrace.traceDecrease(this);
    }

    @Override
    public final void finishFromChild(final Activity child) {
        if ( child instanceof AnimatorRootChildInterface ) {
            final AnimatorRoot activity = ( (AnimatorRootChildInterface) child ).getAnimatorRoot();
            if ( activity != null ) {
                activity.finishFromChild(child);
                return;
            }
        }
        super.finishFromChild(child);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        final Activity activity = getLocalActivityManager().getCurrentActivity();
        // This needs the local manager to have a current activity, because the result is used
        // without a check.
        return ( activity.onKeyDown(keyCode, event) ) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        final Activity activity = getLocalActivityManager().getCurrentActivity();
        return ( activity.onKeyUp(keyCode, event) ) ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onSearchRequested() {
        // Returning true reports the search key as handled without starting any search.
        return true;
    }

    /**
     * Each call returns a new ActivityLocalManager bound to this activity. AnimatorRoot, in the
     * same package, installs it as its own manager.
     */
    protected final LocalActivityManager requestLocalActivityManager(boolean localOnly) {
        return new ActivityLocalManager(this, localOnly);
    }

    @Override
    public final void startActivityFromChild(final Activity child, final Intent intent,
                                             final int requestCode) {
        if ( child instanceof AnimatorRootChildInterface ) {
            final AnimatorRoot activity = ( (AnimatorRootChildInterface) child ).getAnimatorRoot();
            if ( activity != null ) {
                activity.startActivityFromChild(child, intent, requestCode);
                return;
            }
        }
        super.startActivityFromChild(child, intent, requestCode);
    }

}
