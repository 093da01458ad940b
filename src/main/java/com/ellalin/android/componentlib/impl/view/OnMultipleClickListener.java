package com.ellalin.android.componentlib.impl.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Fires onMultipleClick after clickCount clicks, each within intervalMillis of the one before.
 * A slower click starts the count again.
 */
public abstract class OnMultipleClickListener implements View.OnClickListener {

    private final int mClickCount;
    private final long mIntervalMillis;
    private int mCount;
    private long mLastClickTime;

    public OnMultipleClickListener(int clickCount, long intervalMillis) {
        mClickCount = clickCount;
        mIntervalMillis = intervalMillis;
    }

    public abstract void onMultipleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        mCount = (now - mLastClickTime <= mIntervalMillis) ? mCount + 1 : 1;
        mLastClickTime = now;
        if (mCount >= mClickCount) {
            mCount = 0;
            onMultipleClick(v);
        }
    }
}
