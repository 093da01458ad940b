/*
 * Runs on the UI thread after the delay set in itemSelected. It closes a touch cycle flagged by
 * bstop with onDown(true), then reports the current selected index through onItemSelect.
 */
package com.ellalin.desktop.ui.widget.timerpick;

final class PromotionLoopRunnable
        implements Runnable {

    final PromotionLoopView mPromotionLoopView;

    PromotionLoopRunnable(PromotionLoopView promotionloopview) {
        mPromotionLoopView = promotionloopview;
    }

    public final void run() {
        // itemSelected posts this runnable only when a listener is set.
        PromotionTimeLoopListener loopListener = mPromotionLoopView.mPromotionTimeLoopListener;
        if (mPromotionLoopView.bstop) {
            mPromotionLoopView.blistener = true;
            mPromotionLoopView.bstop = false;
            loopListener.onDown(true);
        }

        int currentItem = PromotionLoopView.getSelectedItem(mPromotionLoopView);
        mPromotionLoopView.arrayList.get(currentItem);
        loopListener.onItemSelect(currentItem);
    }
}
