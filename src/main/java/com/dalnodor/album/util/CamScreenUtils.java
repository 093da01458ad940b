package com.dalnodor.album.util;

import android.content.Context;

/**
 * 说明：屏幕尺寸 (px)
 */
public class CamScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
