/*
 * Every lifecycle callback below runs the Activity's own step first and then hands the same step
 * to the manager, so embedded activities follow the host through create, resume, pause, stop and
 * destroy. Their saved state rides inside the host's own instance state under one key and is given
 * back to the manager on the next create.
 */
package com.drateto.android.phone.app.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;

/**
 * Activity that hosts embedded child activities through a LocalActivityManager and passes its own
 * lifecycle on to them. The manager can be replaced before onCreate runs.
 */
public class ActivityGroupManager extends Activity {

    private static final String STATES_KEY = "android:states";

    private LocalActivityManager mLocalActivityManager;

    public ActivityGroupManager() {
        this(true);
    }

    public ActivityGroupManager(final boolean localOnly) {
        // The no-argument constructor passes true here.
        mLocalActivityManager = new LocalActivityManager(this, localOnly);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first start savedInstanceState is null, so the children are created with null
        // state.
        final Bundle states = savedInstanceState != null
                ? savedInstanceState.getBundle(STATES_KEY) : null;
        mLocalActivityManager.dispatchCreate(states);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        final Bundle state = mLocalActivityManager.saveInstanceState();
        // The key is written only when the manager has state, so a later getBundle can return
        // null.
        if (state != null) {
            outState.putBundle(STATES_KEY, state);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing lets the manager tell a finishing host from a temporary pause.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    public Activity getCurrentActivity() {
        return mLocalActivityManager.getCurrentActivity();
    }

    public final LocalActivityManager getLocalActivityManager() {
        return mLocalActivityManager;
    }

    /**
     * Later callbacks reach only the new manager, and the old one gets none.
     */
    protected void setLocalActivityManager(final LocalActivityManager manager) {
        mLocalActivityManager = manager;
    }

}
