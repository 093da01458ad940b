/*
 * Runs one step of a fling on a LoopView each time it is called, moving totalScrollY by the
 * current speed and asking the view to redraw or settle through its handler. The first call clamps
 * the fling velocity to ±2000. Each later step shrinks the speed by 20 toward zero, and once it is
 * within ±20 the view's future is cancelled and MSG_SETTLE is sent.
 */
package com.ellalin.android.widget.datepicker;

final class InertiaTimerTask implements Runnable {

    final float velocityY;
    final LoopView loopView;
    float currentSpeed;

    InertiaTimerTask(LoopView loopView, float velocityY) {
        super();
        // sentinel: velocity not yet clamped
        currentSpeed = 2.1474836E+009F;
        this.loopView = loopView;
        this.velocityY = velocityY;
    }

    public final void run() {
        if (currentSpeed == 2.1474836E+009F) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentSpeed = 2000F;
                } else {
                    currentSpeed = -2000F;
                }
            } else {
                currentSpeed = velocityY;
            }
        }
        if (Math.abs(currentSpeed) >= 0.0F && Math.abs(currentSpeed) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(LoopView.MSG_SETTLE);
            return;
        }
        // Moves speed/100 pixels per step: 2000 gives 20 and 1500 gives 15.
        int scrollY = (int) ((currentSpeed * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - scrollY;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // On a non-looping wheel the scroll is held between the first and last item; a speed
            // of ±40 leaves ±20 after this step's decay, so the next run settles.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                currentSpeed = 40F;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentSpeed = -40F;
            }
        }
        if (currentSpeed < 0.0F) {
            currentSpeed = currentSpeed + 20F;
        } else {
            currentSpeed = currentSpeed - 20F;
        }
        loopView.handler.sendEmptyMessage(LoopView.MSG_INVALIDATE);
    }
}
