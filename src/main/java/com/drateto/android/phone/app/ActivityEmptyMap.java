package com.drateto.android.phone.app;

import com.google.android.maps.MapActivity;

/**
 * Empty map activity. AnimatorRoot starts and destroys one in place of a map page that is popped.
 */
public class ActivityEmptyMap extends MapActivity {

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

}
