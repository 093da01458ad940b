/*
 * Timer task that settles a PromotionLoopView's scroll onto an item boundary. The first run finds
 * the signed distance to the nearest multiple of the item height, which is lineSpacingMultiplier
 * times maxTextHeight. Each run then moves the view's shared totalScrollY by a tenth of what
 * remains, at least one pixel, and posts 1000 to the view's handler. When nothing remains, it
 * cancels the view's future and posts 3000 instead.
 */
package com.ellalin.desktop.ui.widget.timerpick;

import java.util.TimerTask;

final class PromotionTimer extends TimerTask {
    final PromotionLoopView mPromotionLoopView;
    int offset;
    int realOffset;
    int realTotalOffset;

    PromotionTimer(PromotionLoopView promotionLoopView, int offset) {
        this.mPromotionLoopView = promotionLoopView;
        this.offset = offset;
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            float lineSpacingMulRealItemHeight = this.mPromotionLoopView.lineSpacingMultiplier * this.mPromotionLoopView.maxTextHeight;
            // With an item height of 40, offset 25 stays 25, which is past half, so the distance
            // is +15. Offset -10 becomes 30, giving +10. Offset 8 stays 8, giving -8.
            this.offset = (int) ((this.offset + lineSpacingMulRealItemHeight) % lineSpacingMulRealItemHeight);
            if (this.offset > lineSpacingMulRealItemHeight / 2.0f) {
                this.realTotalOffset = (int) (lineSpacingMulRealItemHeight - this.offset);
            } else {
                this.realTotalOffset = -this.offset;
            }
        }
        this.realOffset = (int) (this.realTotalOffset * 0.1f);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }
        if (Math.abs(this.realTotalOffset) <= 0) {
            this.mPromotionLoopView.cancelFuture();
            this.mPromotionLoopView.handler.sendEmptyMessage(3000);
            return;
        }
        this.mPromotionLoopView.totalScrollY = this.mPromotionLoopView.totalScrollY + this.realOffset;
        this.mPromotionLoopView.handler.sendEmptyMessage(1000);
        this.realTotalOffset = this.realTotalOffset - this.realOffset;
    }
}
