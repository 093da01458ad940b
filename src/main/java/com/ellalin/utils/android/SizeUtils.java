package com.ellalin.utils.android;

import android.content.Context;

public class SizeUtils {

    /**
     * dp to px, rounded to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
