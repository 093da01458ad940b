/*
 * Hands out count consecutive millisecond timestamps per build call. A class-wide lock and a
 * static last value keep every batch after all earlier ones in the process.
 */
package com.ellalin.android.common.factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成互不相同、递增的毫秒时间戳（进程内不与之前生成的重复），用于需要按创建时间排序的明细
 */
public class UniqueDateBuilder {
    private static long sLastTime;
    private int mCount = 1;

    public UniqueDateBuilder count(int count) {
        mCount = count;
        return this;
    }

    public List<Long> build() {
        List<Long> times = new ArrayList<>(Math.max(mCount, 0));
        synchronized (UniqueDateBuilder.class) {
            // Starts at the current time or one past the last value handed out, whichever is
            // later. With last 1000, now 998 and count 3, it gives 1001, 1002, 1003, and last
            // becomes 1003. A count of 0 or less yields an empty list and leaves last unchanged.
            long time = Math.max(System.currentTimeMillis(), sLastTime + 1);
            for (int i = 0; i < mCount; i++) {
                times.add(time + i);
            }
            if (mCount > 0) {
                sLastTime = time + mCount - 1;
            }
        }
        return times;
    }
}
