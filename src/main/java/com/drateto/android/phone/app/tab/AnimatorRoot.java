/*
 * Keeps a stack of child activities inside one activity. Each child's window decor view is a child
 * of the animated container mViewAnimator and is tagged with the child's id. Starting a child by
 * control runs it in the local manager, hands it this root, fires the push callbacks and adds its
 * view on top. Pushing out shows the previous view, notifies both activities and destroys the top
 * one. Children's start and finish requests take this control path unless TAG_START_BY_CONTROL or
 * TAG_FINISH_BY_CONTROL is false. Every child must implement AnimatorRootChildInterface.
 */
package com.drateto.android.phone.app.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.MapActivity;
import com.drateto.android.phone.app.ActivityEmptyMap;
import com.drateto.android.phone.util.Logger;

public class AnimatorRoot extends Animator {

    /**
     * Intent extra holding the child's id in the local manager; startActivityWithCheckID fills it
     * in when it is absent.
     */
    public static final String TAG_ACTIVITY_ID =
            AnimatorRoot.class.getName() + ".TAG_ACTIVITY_ID";

    /**
     * Boolean extra read by startActivityFromChild; a missing extra counts as true, so the control
     * path is the default.
     */
    public static final String TAG_START_BY_CONTROL =
            AnimatorRoot.class.getName() + ".TAG_START_BY_CONTROL";

    /**
     * Boolean extra read by finishFromChild from the finishing child's own intent, not from this
     * root's intent; a missing extra also counts as true.
     */
    public static final String TAG_FINISH_BY_CONTROL =
            AnimatorRoot.class.getName() + ".TAG_FINISH_BY_CONTROL";

    /**
     * Owns all child activities; it is set once in onCreate, using the AnimatorParent's manager
     * when that is the parent.
     */
    private LocalActivityManager mManager;

    public AnimatorRoot() {
        //GC監控機制
        GCTrace.traceIncrease(this);
    }

    /**
     * true = 有正確pop
     * false = 無pop
     */
    private boolean doPushOut() {
        final boolean result;

        // Index 0 is the base of the stack and is never popped. For example, with index 2
        // displayed, repeated calls pop twice and then return false.
        if ( mViewAnimator.getDisplayedChild() > 0 ) {
            String id = (String) mViewAnimator.getDisplayedChildView().getTag();
            Activity current = mManager.getActivity(id);

            Logger.debug(id + ": onEndPushOut");
            if (current != null)
            	((AnimatorRootChildInterface) current).onEndPushOut();

            // The previous view is shown before the top activity is destroyed. Its tag then names
            // the activity that becomes current.
            mViewAnimator.showPrevious();
            final String nextId = (String) mViewAnimator.getDisplayedChildView().getTag();

            final Activity nextActivity = mManager.getActivity(nextId);

            Logger.debug(nextId + ": onEndPushIn");
            if (nextActivity != null)
                ((AnimatorRootChildInterface) nextActivity).onEndPushIn();

            // a MapActivity is replaced by an empty map before it is destroyed
            try {
				// Any throwable from this swap is ignored, so the pop still completes.
				if (current instanceof MapActivity) {
					mManager.startActivity(ActivityEmptyMap.class.getName(), new Intent(this, ActivityEmptyMap.class));
					mManager.destroyActivity(ActivityEmptyMap.class.getName(), true);
				}
			} catch (Throwable t) {
			}

            // Starting the uncovered activity again, with its own id and intent, makes it the
            // manager's current activity before the top one is destroyed.
            if (nextActivity != null)
                mManager.startActivity(nextId, nextActivity.getIntent());

            Logger.debug(id + ": Activity Destroy");
            mManager.destroyActivity(id, true);

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * true = 有正確pop
     * false = 無pop
     */
    private boolean doPushOut(int totalPushOut) {
        final boolean result;

        // Pops only while the displayed index is greater than totalPushOut. For example, with
        // totalPushOut 1 and index 3 displayed, it pops to 2, then to 1, then returns false.
        if ( mViewAnimator.getDisplayedChild() > totalPushOut ) {
            String id = (String) mViewAnimator.getDisplayedChildView().getTag();
            Activity current = mManager.getActivity(id);

            Logger.debug(id + ": onEndPushOut");
            ((AnimatorRootChildInterface) current).onEndPushOut();

            mViewAnimator.showPrevious();
            final String nextId = (String) mViewAnimator.getDisplayedChildView().getTag();

            final Activity nextActivity = mManager.getActivity(nextId);

            Logger.debug(nextId + ": onEndPushIn");
            if (nextActivity != null)
                ((AnimatorRootChildInterface) nextActivity).onEndPushIn();

            // Unlike doPushOut(), this version has no null check for the top activity, and errors
            // from the empty-map swap propagate to the caller.
            if (current instanceof MapActivity) {
            	mManager.startActivity(ActivityEmptyMap.class.getName(), new Intent(this, ActivityEmptyMap.class));
            	mManager.destroyActivity(ActivityEmptyMap.class.getName(), true);
            }

            if (nextActivity != null)
                mManager.startActivity(nextId, nextActivity.getIntent());

            Logger.debug(id + ": Activity Destroy");
            mManager.destroyActivity(id, true);

            result = true;
        } else {
            result = false;
        }

        return result;
    }

    private final boolean finishInner() {
        return doPushOut();
    }

    private final void startActivityInner(String id, final Intent intent,
            final boolean cache) {
        final View decorView;

        if (cache)
            Logger.debug(id + ": Activity Start Cache");
        else
            Logger.debug(id + ": Activity Start");

        // The manager creates the activity, or reuses the one already under this id. The decor
        // view is tagged so that the container's displayed child can be mapped back to its
        // activity.
        decorView = mManager.startActivity(id, intent).getDecorView();
        decorView.setTag(id);

        // A cache start only creates the activity in the manager: its view is not added and no
        // push callbacks run.
        if ( !cache ) {
            if ( mViewAnimator.getDisplayedChild() >= 0 ) {
                String currentId = (String) mViewAnimator.getDisplayedChildView().getTag();
                Activity activity = mManager.getActivity(currentId);

                Logger.debug(currentId + ": onStartPushOut");
                ((AnimatorRootChildInterface) activity).onStartPushOut();
            }

            // The intent is set again so that a reused activity holds the latest intent, which
            // doPushOut later uses to restart it.
            final Activity activity = mManager.getActivity(id);
            activity.setIntent(intent);

            ((AnimatorRootChildInterface) activity).setAnimatorRoot(this);

            Logger.debug(id + ": onStartPushIn");
            ((AnimatorRootChildInterface) activity).onStartPushIn();

            // A view that already has a parent is not added again, since addView throws for a
            // child that is already attached.
            if ( decorView.getParent() == null ) {
                decorView.setFocusableInTouchMode(true);
                ((ViewGroup) decorView).setDescendantFocusability(
                        ViewGroup.FOCUS_AFTER_DESCENDANTS);
                mViewAnimator.addView(decorView);
            }
        }
    }

    private final void startActivityWithCheckID(final Intent intent,
            final boolean cache) {
        // Without an explicit id, the class name is used, with '#' appended until the id is
        // unused. For example, if com.x.A is running, the new id is com.x.A#, then com.x.A##. The
        // id is written back to the intent.
        String id = intent.getStringExtra(TAG_ACTIVITY_ID);
        if ( id == null ) {
            id = intent.getComponent().getClassName();
            while ( mManager.getActivity(id) != null )
                id = (new StringBuffer(id)).append('#').toString();
        }
        intent.putExtra(TAG_ACTIVITY_ID, id);
        startActivityInner(id, intent, cache);
    }

    /**
     * Each iteration destroys one activity; the loop stops once the base child is displayed.
     */
    public void doPushOutToFirst() {
        while ( doPushOut() )
            ;
    }

    public void doPushOutToFirst(int total) {
        while ( doPushOut(total) )
            ;
    }

    //GC監控機制
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        GCTrace.traceDecrease(this);
    }

    @Override
    public final void finish() {
        // finish() takes the system path, so only finishByControl or a child's finish request pops
        // the stack.
        finishBySystem();
    }

    public final void finishByControl() {
        Logger.debug("Finish Activity by Control");
        // When only the base child is displayed and nothing can be popped, the whole root activity
        // finishes instead.
        if ( !finishInner() )
            finishBySystem();
    }

    public final void finishBySystem() {
        Logger.debug("Finish Activity by System");
        super.finish();
    }

    @Override
    public final void finishFromChild(final Activity child) {
        Logger.debug("Finish Activity from Child");
        if ( child.getIntent().getBooleanExtra(TAG_FINISH_BY_CONTROL, true) )
            finishByControl();
        else
            finishBySystem();
    }

    @Override
    public Activity getCurrentActivity() {
        String id = (String) mViewAnimator.getDisplayedChildView().getTag();
        return mManager.getActivity(id);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The parent's manager is installed before super.onCreate runs; otherwise the inherited
        // manager is kept. The null check stops a second call from replacing it.
        if ( mManager == null ) {
            Activity parent = getParent();
            if ( parent != null && parent instanceof AnimatorParent ) {
                setLocalActivityManager( ( (AnimatorParent) parent ).requestLocalActivityManager(true) );
            }
            mManager = getLocalActivityManager();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the displayed child's decor view first, so its focused views see them. The
        // superclass gets only keys that are not consumed, or every key when no activity has that
        // id.
        final String id = (String) mViewAnimator.getDisplayedChildView().getTag();
        final Activity activity = mManager.getActivity(id);
        return ( activity != null &&
                activity.getWindow().getDecorView().dispatchKeyEvent(event) )
                ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        final String id = (String) mViewAnimator.getDisplayedChildView().getTag();
        final Activity activity = mManager.getActivity(id);
        return ( activity != null &&
                activity.getWindow().getDecorView().dispatchKeyEvent(event) )
                ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onSearchRequested() {
        return true;
    }

    /**
     * Lookup is by id, so an id no longer in the manager is skipped without a callback.
     */
    void onStartPushInAnimationEnd(final String nextId) {
        final Activity nextActivity = mManager.getActivity(nextId);
        if (nextActivity != null) {
            Logger.debug(nextId + ": onStartPushInAnimationEnd");
            ((AnimatorRootChildInterface) nextActivity)
                    .onStartPushInAnimationEnd();
        }
    }

    void onStartPushInAnimationStart(final String nextId) {
        final Activity nextActivity = mManager.getActivity(nextId);
        if (nextActivity != null) {
            Logger.debug(nextId + ": onStartPushInAnimationStart");
            ((AnimatorRootChildInterface) nextActivity)
                    .onStartPushInAnimationStart();
        }
    }

    @Override
    public final void startActivity(final Intent intent) {
        startActivityBySystem(intent);
    }

    /**
     * Creates the activity under its id but does not show it.
     */
    public final void startActivityByCache(final Intent intent) {
        Logger.debug("Start Activity by Cache");
        startActivityWithCheckID(intent, true);
    }

    public final void startActivityByControl(final Intent intent) {
        Logger.debug("Start Activity by Control");
        startActivityWithCheckID(intent, false);
    }

    public final void startActivityBySystem(final Intent intent) {
        Logger.debug("Start Activity by System");
        super.startActivity(intent);
    }

    @Override
    public final void startActivityForResult(final Intent intent,
            final int requestCode) {
        Logger.debug("Start Activity for Result");
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void startActivityFromChild(final Activity child,
            final Intent intent, final int requestCode) {
        Logger.debug("Start Activity from Child");
        // A missing extra counts as true; neither path uses requestCode.
        if ( intent.getBooleanExtra(TAG_START_BY_CONTROL, true) )
            startActivityByControl(intent);
        else
            startActivityBySystem(intent);
    }

}
