package com.dalnodor.album.util;

import android.content.Context;

/**
 * 说明：尺寸换算
 */
public class CamDensityUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
