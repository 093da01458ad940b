/*
 * Throttles clicks across the whole app with one shared timestamp: a click counts only if at least
 * 500 ms of elapsedRealtime have passed since the last counted click.
 */
package com.ellalin.android.common.utils;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class NoDoubleClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * @return 距上一次有效点击已超过间隔、本次点击有效时为 true；间隔内的重复点击为 false
     */
    public static synchronized boolean isSecondClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet, so the first call counts; a rejected click does not move the
        // timestamp.
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
