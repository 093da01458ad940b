/*
 * Writes one Logger line for each navigation event, tagged Router and naming the postcard's path,
 * and changes nothing about the navigation itself.
 */
package com.ellalin.android.componentlib.router;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.ellalin.logger.Logger;

/**
 * Default navigation callback of Router: logs where each navigation went.
 */
public class NavLogCallback implements NavigationCallback {

    private static final String TAG = "Router";

    @Override
    public void onFound(Postcard postcard) {
        Logger.t(TAG).d("found: " + postcard.getPath());
    }

    @Override
    public void onLost(Postcard postcard) {
        // A missing route is logged at error level, an interruption at warning and the other two
        // events at debug.
        Logger.t(TAG).e("no route for: " + postcard.getPath());
    }

    @Override
    public void onArrival(Postcard postcard) {
        Logger.t(TAG).d("arrived: " + postcard.getPath());
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        Logger.t(TAG).w("interrupted: " + postcard.getPath());
    }
}
