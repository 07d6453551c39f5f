/*
 * A LocalActivityManager that, after the superclass destroys an activity with finish set, also
 * removes that activity's record from the superclass's internal map and list. References to both
 * are fetched at construction through Android.getField, from the superclass fields named
 * mActivities and mActivityArray.
 */
package com.drateto.android.phone.app.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.view.Window;

import com.drateto.android.phone.util.Android;

import java.util.ArrayList;
import java.util.Map;

public class ActivityLocalManager extends LocalActivityManager {

    private Map<String, Object> mActivitiesOfSuper;

    private ArrayList<Object> mActivityArrayOfSuper;

    public ActivityLocalManager(Activity activity, boolean localOnly) {
        super(activity, localOnly);

        try {
            mActivitiesOfSuper = (Map<String, Object>) Android.getField(this,
                    "mActivities");
            mActivityArrayOfSuper = (ArrayList<Object>) Android.getField(this,
                    "mActivityArray");
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    @Override
    public Window destroyActivity(String id, final boolean finish) {
        final Window window = super.destroyActivity(id, finish);
        // Only a finishing destroy drops the record: the map entry for the id is removed, then the
        // value it held is removed from the list. Any exception is printed, and the window is
        // still returned.
        if (finish)
            try {
                Object obj = mActivitiesOfSuper.remove(id);
                mActivityArrayOfSuper.remove(obj);
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        return window;
    }

}
