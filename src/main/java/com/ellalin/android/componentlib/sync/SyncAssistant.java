package com.ellalin.android.componentlib.sync;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ellalin.android.common.utils.ViewUtils;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;

/**
 * 同步 辅助类
 */
public class SyncAssistant {

    protected SyncDataService mSyncDataService;

    private FirstLoadingView mLoadingView;

    private static final long DELAY_TIME = 300;

    protected OnSyncResultCallback mOnSyncResultCallback;

    public SyncAssistant(SyncDataService syncDataService, FirstLoadingView loadingView) {
        this.mSyncDataService = syncDataService;
        this.mLoadingView = loadingView;
    }


    /**
     * 第一次同步 调用此方法
     */
    public void startSync(OnSyncResultCallback onSyncResultCallback) {
        // Remembered so continueSync can restart a non-paging service with the same callback.
        mOnSyncResultCallback = onSyncResultCallback;
        if (mLoadingView != null) {
            mSyncDataService.startSync(wrapLoadingViewCallback(onSyncResultCallback));
        } else {
            mSyncDataService.startSync(onSyncResultCallback);
        }
    }

    /**
     * 重试同步 或者 继续同步 调用此方法， 不应调用 startSync方法
     */
    public void sync(OnSyncResultCallback onSyncResultCallback) {
        // Attaches to a service that is already running, through its list of extra callbacks,
        // instead of starting it again.
        this.mOnSyncResultCallback = onSyncResultCallback;
        if (mLoadingView != null) {
            /**
             * 构建 监听 逻辑
             */
            mSyncDataService.addOnSyncResultCallback(wrapLoadingViewCallback(onSyncResultCallback));
        } else {
            mSyncDataService.addOnSyncResultCallback(onSyncResultCallback);
        }
    }

    /**
     * 继续同步，（比如 分页 同步）
     */
    public void continueSync() {
        // Paging services resume from their own page state. Other services are restarted only if a
        // callback was recorded here; a fresh assistant has none, so for those this does nothing.
        if (mSyncDataService instanceof SyncPagingDataService) {
            ((SyncPagingDataService) mSyncDataService).sync();
            return;
        }
        if (mOnSyncResultCallback != null) {
            startSync(mOnSyncResultCallback);
        }
    }

    /**
     * Updates the loading view and forwards to the caller, on whatever thread reports. Only the
     * hiding of the loading view waits, on the main thread; success is forwarded at once, so the
     * manager forgets the finished service before a later caller can join it and wait in vain.
     */
    private OnSyncResultCallback wrapLoadingViewCallback(OnSyncResultCallback onSyncResultCallback) {
        return new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                onSyncResultCallback.onSuccess();
                /**
                 * 延迟后 隐藏 loading界面
                 */
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // By the time a callback arrives, the view's context may be gone.
                    if (ViewUtils.isValidContext(mLoadingView)) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, DELAY_TIME);
            }

            @Override
            public void onError(int resultCode, String errorMessage) {
                if (ViewUtils.isValidContext(mLoadingView)) {
                    mLoadingView.showErrorText(errorMessage);
                }
                onSyncResultCallback.onError(resultCode, errorMessage);
            }

            @Override
            public void onProgress(int progress) {
                if (ViewUtils.isValidContext(mLoadingView)) {
                    mLoadingView.setPercent(progress);
                }
                onSyncResultCallback.onProgress(progress);
            }
        };
    }
}
