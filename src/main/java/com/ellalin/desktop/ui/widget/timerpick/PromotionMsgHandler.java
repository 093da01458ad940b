/*
 * Handles, on the thread that created the view, the messages that background scroll tasks send.
 * 1000 redraws the wheel, 2000 calls smoothScroll, and 3000 starts the delayed selection report.
 */
package com.ellalin.desktop.ui.widget.timerpick;

import android.os.Handler;
import android.os.Message;

final class PromotionMsgHandler
        extends Handler {

    final PromotionLoopView mLoopview;

    PromotionMsgHandler(PromotionLoopView promotionloopview) {
        mLoopview = promotionloopview;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            mLoopview.invalidate();
        }

        if (message.what == 2000) {
            PromotionLoopView.smoothScroll(mLoopview);
        } else if (message.what == 3000) {
            mLoopview.itemSelected();
        }
        super.handleMessage(message);
    }
}
