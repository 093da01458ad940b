/*
 * Puts a window's decor view into full screen by setting system UI flags, using sticky immersive
 * hidden navigation from KitKat onward.
 */
package com.ellalin.android.componentlib.utils;

import android.os.Build;
import android.view.View;

public class SystemUIUtils {
    public static void setStickFullScreen(View mDecorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {//4.4之前
            mDecorView.setSystemUiVisibility(8);
        }
    }
}
