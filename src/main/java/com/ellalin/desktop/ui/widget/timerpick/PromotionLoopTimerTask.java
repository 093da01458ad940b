/*
 * Drives the inertial scroll after a fling, on the view's executor every 20 ms. Each run moves
 * totalScrollY by a step taken from the current speed and bounces off the ends of a non-looping
 * list. It then lowers the speed by 20 and asks the handler for a redraw. Once the speed is within
 * 20 of zero, the task cancels itself and sends message 2000.
 */
package com.ellalin.desktop.ui.widget.timerpick;

import java.util.TimerTask;

final class PromotionLoopTimerTask
        extends TimerTask {

    final PromotionLoopView mPromotionLoopView;
    final float velocityY;
    /**
     * Sentinel that marks the speed as not yet taken from velocityY.
     */
    float currentSpeed = 2.1474836E09F;

    PromotionLoopTimerTask(PromotionLoopView promotionloopview, float velocityY) {
        super();
        mPromotionLoopView = promotionloopview;
        this.velocityY = velocityY;
    }

    public final void run() {
        if (currentSpeed == 2.1474836E09F) {
            // 初始化赋初始值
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
        // 速度范围应该多大 0 - 20
        if (Math.abs(currentSpeed) >= 0.0F && Math.abs(currentSpeed) <= 20F) {
            mPromotionLoopView.cancelFuture();
            mPromotionLoopView.handler.sendEmptyMessage(2000);
            return;
        }

        // 控制PromotionLoopView滚动
        int scrollY = (int) (currentSpeed * 10F / 1000F);
        mPromotionLoopView.totalScrollY -= scrollY;
        if (!mPromotionLoopView.isLoop) {
            float itemHeight = mPromotionLoopView.lineSpacingMultiplier * mPromotionLoopView.maxTextHeight;
            if (mPromotionLoopView.totalScrollY <= (int) (0.0F - mPromotionLoopView.initPosition * itemHeight)) {
                // At an end, the scroll is clamped and the speed set to 40. The decay below brings
                // it to 20, so the next run stops.
                currentSpeed = 40F;
                mPromotionLoopView.totalScrollY = (int) (0.0F - mPromotionLoopView.initPosition * itemHeight);
            } else if (mPromotionLoopView.totalScrollY >= (int) ((mPromotionLoopView.arrayList.size() - 1 - mPromotionLoopView.initPosition) * itemHeight)) {
                mPromotionLoopView.totalScrollY = (int) ((mPromotionLoopView.arrayList.size() - 1 - mPromotionLoopView.initPosition) * itemHeight);
                currentSpeed = -40F;
            }
        }

        if (currentSpeed < 0.0F) {
            // 当前速度小于0,运动自停
            currentSpeed = currentSpeed + 20F;
        } else {
            // 当前速度大于0,运动自停
            currentSpeed = currentSpeed - 20F;
        }
        mPromotionLoopView.handler.sendEmptyMessage(1000);
    }
}
