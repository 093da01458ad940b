/*
 * Delays showing a MultiStateView's loading view: a message queued by sendLoadingMsgDelayed
 * installs the loading view as state 3 after LOADING_DELAY milliseconds, unless removeLoadingMsg
 * cancels it first or either view has already been collected.
 */
package com.ellalin.android.componentlib.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * loading 页面延迟显示；
 */
public class LoadingDelayHandler extends Handler {

    /**
     * Weak references let a pending message outlive the fragment's views without keeping them in
     * memory.
     */
    private Reference<MultiStateView> mStateView;
    private Reference<View> mLoadingView;

    private static final int WHAT_LOADING_DELAY = 1;
    /**
     * Delay in milliseconds before the loading view is installed.
     */
    private static final int LOADING_DELAY = 1276;

    public LoadingDelayHandler(MultiStateView multiStateView, View loadingView) {
        super();
        mStateView = new WeakReference<>(multiStateView);
        mLoadingView = new WeakReference<>(loadingView);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MultiStateView multiStateView = mStateView.get();
        View loadingView = mLoadingView.get();
        // Either view being collected means the screen is gone, so the message is ignored.
        if (multiStateView == null || loadingView == null) {
            return;
        }
        // 3 = loading state
        multiStateView.setViewForState(loadingView, 3, true);
    }

    public void sendLoadingMsgDelayed() {
        sendEmptyMessageDelayed(WHAT_LOADING_DELAY, LOADING_DELAY);
    }

    public void removeLoadingMsg() {
        // Removes every pending message of this kind, so several queued delayed sends are
        // cancelled together.
        removeMessages(WHAT_LOADING_DELAY);
    }

}
