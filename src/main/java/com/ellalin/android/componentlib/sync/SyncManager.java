/*
 * Keeps at most one cached sync service per key for the whole process and lets later callers join
 * or resume it. startSync4Singleton, under sLock, looks the service up by getKey. A new key is
 * cached and started. For a key already present, the caller's callback is added, and the sync is
 * resumed through continueSync on a retry or after a recorded paging error. Callbacks from
 * createSingletonSyncCallback drop the service on success or on a non-paging error, while a paging
 * error stays in errorMap until progress clears it.
 */
package com.ellalin.android.componentlib.sync;

import android.util.Pair;
import android.view.View;

import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步 管理类
 */
public class SyncManager {

    /**
     * Created lazily by addSyncDataService, which runs only under sLock; before the first add,
     * lookups see null and report no service.
     */
    private ConcurrentHashMap<String, SyncDataService> mSyncDataServiceCache;

    /**
     * volatile lets the double-checked locking in share publish a fully built instance.
     */
    private static volatile SyncManager INSTANCE;
    /**
     * Guards the check-then-start in startSync4Singleton and the result callbacks, so two calls
     * with the same key cannot both miss the cache and both start.
     */
    private static final Object sLock = new Object();

    private SyncManager() {

    }

    public static SyncManager share() {
        if (INSTANCE == null) {
            synchronized (SyncManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SyncManager();
                }
            }
        }
        return INSTANCE;
    }

    public void startSync4Singleton(SyncDataService syncDataService) {
        startSync4Singleton(syncDataService, null);
    }

    public void startSync4Singleton(SyncDataService syncDataService, OnSyncResultCallback onSyncResultCallback) {
        startSync4Singleton(syncDataService, false, null, onSyncResultCallback);
    }

    /**
     * Forces isRetry, so a cached service is resumed instead of having this callback added, while
     * a key not yet cached starts a new sync.
     */
    public void retrySyncData(SyncDataService syncDataService, OnSyncResultCallback onSyncResultCallback) {
        retrySyncData(syncDataService, null, onSyncResultCallback);
    }



    /**
     * Holds the last error per key, recorded only for paging services; an entry tells a caller who
     * joins later that the sync stalled and must be continued.
     */
    private ConcurrentHashMap<String, Pair<Integer, String>> errorMap = new ConcurrentHashMap<>();

    /**
     * @param isFirstStartSync 是否是第一次 启动同步，为true时 显示 firstLoadingView
     */
    @Deprecated
    public void startSync(FirstLoadingView firstLoadingView, SyncDataService syncDataService, boolean isFirstStartSync) {
        // Only a first start shows the loading view, and the retry listener reuses this view and
        // service without a callback.
        int visibility = isFirstStartSync ? View.VISIBLE : View.GONE;
        firstLoadingView.setVisibility(visibility);
        firstLoadingView.setOnRetryClickListener(v -> retrySyncData(syncDataService, firstLoadingView, null));
        startSync4Singleton(syncDataService, false, firstLoadingView, null);

    }



    private void startSync4Singleton(SyncDataService syncDataService, boolean isRetry, FirstLoadingView firstLoadingView, OnSyncResultCallback onSyncResultCallback) {

        synchronized (sLock) {
            boolean contain = false;
            /**
             * 处理一个 syncDataService 不能多次 启动同步
             */
            SyncDataService preSyncDataService = getSyncDataService(syncDataService);
            // Two separately built services with equal keys count as one sync: the second call
            // switches to the cached instance, so its callbacks reach the service that is actually
            // running.
            if (preSyncDataService != null) {
                /**
                 * 正在同步
                 */
                contain = true;
                syncDataService = preSyncDataService;
            }

            SyncAssistant assistant = new SyncAssistant(syncDataService, firstLoadingView);
            if (contain) {
                /**
                 * 正在同步，不需要 再调用 startSync()
                 * 每个 syncDataService 保证同一时刻 只启动一次 startSync()
                 */
                if (isRetry) {
                    // The new assistant holds no callback, so continueSync resumes a
                    // SyncPagingDataService through sync() and calls nothing for other services.
                    assistant.continueSync();
                } else {
                    assistant.sync(createSingletonSyncCallback(onSyncResultCallback, syncDataService));

                    // Without this, a caller joining a paging sync that last reported an error
                    // would wait on a sync that has stopped; progress clears the entry, so callers
                    // who join after that do not resume it again.
                    if (errorMap.get(syncDataService.getKey()) != null) {
                        assistant.continueSync();
                    }
                }
            } else {
                // Cached before starting, so a service that reports success from inside startSync
                // already finds its entry to remove.
                addSyncDataService(syncDataService);
                assistant.startSync(createSingletonSyncCallback(onSyncResultCallback, syncDataService));
            }
        }
    }

    private void retrySyncData(SyncDataService syncDataService, FirstLoadingView firstLoadingView, OnSyncResultCallback onSyncResultCallback) {
        startSync4Singleton(syncDataService, true, firstLoadingView, onSyncResultCallback);
    }

    private SyncDataService getSyncDataService(SyncDataService syncDataService) {
        if (mSyncDataServiceCache != null) {
            return mSyncDataServiceCache.get(syncDataService.getKey());
        }
        return null;
    }

    private void addSyncDataService(SyncDataService syncDataService) {

        String key = syncDataService.getKey();
        if (mSyncDataServiceCache == null) {
            mSyncDataServiceCache = new ConcurrentHashMap<>();
        }

        /**
         * 空值 判断
         */
        SyncDataService preSyncDataService = mSyncDataServiceCache.get(key);

        // Keeps an existing entry, so the first service cached for a key stays the one later
        // callers join.
        if (preSyncDataService == null) {
            mSyncDataServiceCache.put(syncDataService.getKey(), syncDataService);
        }
    }

    /**
     * Clears both the error record and the cached service, so the next start with this key begins
     * a fresh sync.
     */
    private void removeSyncDataService(SyncDataService syncDataService) {
        if (mSyncDataServiceCache == null) {
            return;
        }
        String key = syncDataService.getKey();
        errorMap.remove(key);
        mSyncDataServiceCache.remove(key);
    }


    /**
     * Success and error run under sLock, so removing the service cannot interleave with a start
     * that is deciding whether to join it.
     */
    private OnSyncResultCallback createSingletonSyncCallback(OnSyncResultCallback onSyncResultCallback, SyncDataService syncDataService) {
        return new OnSyncResultCallback() {

            // Read once when the callback is built; errorMap uses this copy, while
            // removeSyncDataService reads getKey again.
            private final String key = syncDataService.getKey();

            @Override
            public void onSuccess() {
                synchronized (sLock) {
                    removeSyncDataService(syncDataService);//配合addSyncDataService，处理删除动作
                    if (onSyncResultCallback != null) {
                        onSyncResultCallback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(int resultCode, String errorMessage) {
                synchronized (sLock) {
                    // The paging service stays cached, so a later retry or join reaches the same
                    // instance with its page position intact.
                    if (syncDataService instanceof SyncPagingDataService) {
                        /**
                         * 分页同步，记录错误，以便之后 continue
                         */
                        errorMap.put(key, Pair.create(resultCode, errorMessage));
                    } else {
                        /**
                         * 非分页同步，直接 remove
                         */
                        removeSyncDataService(syncDataService);//配合addSyncDataService，处理删除动作
                    }
                    // The caller is told only after the cache is updated, so retrying from inside
                    // onError sees the new state; sLock is reentrant for the same thread.
                    if (onSyncResultCallback != null) {
                        onSyncResultCallback.onError(resultCode, errorMessage);
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                errorMap.remove(key); //continue 后 有进度 就删除错误记录

                if (onSyncResultCallback != null) {
                    onSyncResultCallback.onProgress(progress);
                }
            }
        };
    }
}
