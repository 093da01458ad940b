/*
 * Feeds GestureDetector callbacks into PromotionLoopView: a touch down stops any running scroll
 * task, and a fling starts the inertial scroll with the vertical velocity.
 */
package com.ellalin.desktop.ui.widget.timerpick;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PromotionLoopViewGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    final PromotionLoopView mPromotionLoopView;

    PromotionLoopViewGestureListener(PromotionLoopView promotionloopview) {
        mPromotionLoopView = promotionloopview;
    }

    public final boolean onDown(MotionEvent motionevent) {
        mPromotionLoopView.cancelFuture();
        return true;
    }

    /**
     * velocityY is the vertical velocity in px/s.
     */
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning true tells onTouchEvent the release was a fling, so it skips the remainder
        // task.
        mPromotionLoopView.smoothScroll(velocityY);
        return true;
    }
}
