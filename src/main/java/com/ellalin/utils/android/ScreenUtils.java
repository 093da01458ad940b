/*
 * Reads the current display width and orientation from a context's resources, so the results
 * follow that context's configuration.
 */
package com.ellalin.utils.android;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    /**
     * Width in pixels of the current display area.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
