package com.ellalin.android.widget.datepicker;

final class InertiaTimerTask implements Runnable {

    final float velocityY;
    final LoopView loopView;
    float maxValue;

    InertiaTimerTask(LoopView loopView, float velocityY) {
        super();
        // sentinel: velocity not yet clamped
        maxValue = 2.1474836E+009F;
        this.loopView = loopView;
        this.velocityY = velocityY;
    }

    public final void run() {
        // The first run clamps the velocity to ±2000 and replaces the sentinel.
        if (maxValue == 2.1474836E+009F) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    maxValue = 2000F;
                } else {
                    maxValue = -2000F;
                }
            } else {
                maxValue = velocityY;
            }
        }
        // A speed within 20 ends the fling.
        if (Math.abs(maxValue) >= 0.0F && Math.abs(maxValue) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopView.MSG_SETTLE);
            return;
        }
        // Each run moves speed / 100, so 2000 gives 20.
        int i = (int) ((maxValue * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // Non-loop mode pins the scroll at either end. Setting 40 and then subtracting 20
            // leaves 20, so the next run stops.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                maxValue = 40F;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                maxValue = -40F;
            }
        }
        // The speed decays by 20 toward zero on each run, so 2000 stops after 99 runs.
        if (maxValue < 0.0F) {
            maxValue = maxValue + 20F;
        } else {
            maxValue = maxValue - 20F;
        }
        loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
    }
}
