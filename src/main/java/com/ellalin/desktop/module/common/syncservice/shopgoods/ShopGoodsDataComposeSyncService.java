/*
 * Runs three child syncs (goods, shop goods and goods-class ids) through SyncManager and merges
 * them into one result. Each child gets a callback tagged with its index. Results set that child's
 * AtomicInteger status, and once none is still SYNC_ING, checkRequestProgress reports success only
 * if all three succeeded, otherwise the last error recorded. Progress reported upward is the
 * average of the latest capped percentage each child has reported.
 */
package com.ellalin.desktop.module.common.syncservice.shopgoods;

import android.util.SparseIntArray;

import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.sync.SyncPagingDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.common.syncservice.goodsclass.GoodsIDClassSyncService;
import com.ellalin.logger.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @desc 商品信息聚合同步服务(商品、门店商品、品类)
 */

public class ShopGoodsDataComposeSyncService extends SyncPagingDataService {

    private static final String TAG = "ShopGoodsDataComposeSyncService";

    /**
     * Serves as the number of children, the progress divisor and the success threshold, so it must
     * match the three child services.
     */
    private static final int REQUEST_SYNC_COUNT = 3;

    private final GoodsSyncDataService mGoodsSyncDataService;
    private final ShopGoodsDataSyncService mShopGoodsDataSyncService;
    private final GoodsIDClassSyncService mGoodsIDClassSyncService;
    private AtomicInteger mGoodsSyncStatus;
    private AtomicInteger mShopGoodsSyncStatus;
    private AtomicInteger mGoodsIDClassSyncStatus;
    /**
     * With these values the three statuses sum to 3 only when all are SYNC_SUCCESS. For example 1
     * + 1 + (-1) = 1, which counts as failure.
     */
    private static final int SYNC_ING = 0;
    private static final int SYNC_SUCCESS = 1;
    private static final int SYNC_FAIL = -1;

    /**
     * The tags also serve as keys in mProgressArray.
     */
    private static final int TAG_SYNC_GOODS = 0x0;
    private static final int TAG_SYNC_SHOP_GOODS = 0x1;
    private static final int TAG_SYNC_GOODS_CLASS = 0x2;
    private String mErrorMsg;
    private int mErrorCode;
    private SparseIntArray mProgressArray;

    public ShopGoodsDataComposeSyncService(String shopID){
        // The key combines TAG, the current user's enterprise id and the shop id.
        setKey(TAG + GlobalVariables.share().getMyUser().getEntID() + shopID);

        mGoodsSyncStatus = new AtomicInteger(SYNC_ING);
        mShopGoodsSyncStatus = new AtomicInteger(SYNC_ING);
        mGoodsIDClassSyncStatus = new AtomicInteger(SYNC_ING);
        mProgressArray = new SparseIntArray(REQUEST_SYNC_COUNT);

        mGoodsSyncDataService = new GoodsSyncDataService();
        mShopGoodsDataSyncService = new ShopGoodsDataSyncService(shopID);
        mGoodsIDClassSyncService = new GoodsIDClassSyncService();
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
        resetPageParam();
        setCurrentSyncCallback(callback);

        // With a null callback the children start without compose callbacks, so no statuses are
        // updated and this service never sends an aggregated success or error.
        final boolean isInnerCall = callback == null;
        SyncManager syncManager = SyncManager.share();
        syncManager.startSync4Singleton(mGoodsSyncDataService, isInnerCall ? null : createComposeSyncCallback(TAG_SYNC_GOODS));
        syncManager.startSync4Singleton(mShopGoodsDataSyncService, isInnerCall ? null : createComposeSyncCallback(TAG_SYNC_SHOP_GOODS));
        syncManager.startSync4Singleton(mGoodsIDClassSyncService, isInnerCall ? null : createComposeSyncCallback(TAG_SYNC_GOODS_CLASS));
    }

    @Override
    public void sync() {
        // Acts as a retry. It clears the statuses and calls each child's sync() directly instead
        // of going through SyncManager.
        Logger.d("ShopGoodsDataComposeSyncService", "重试商品聚合同步服务");
        resetRequestStatus();
        mGoodsSyncDataService.sync();
        mShopGoodsDataSyncService.sync();
        mGoodsIDClassSyncService.sync();
    }

    @Override
    protected void resetPageParam() {
        super.resetPageParam();
        // Resets progress to 0 before the statuses go back to SYNC_ING.
        notifyProgress(0);
        resetRequestStatus();
    }
    // 创建聚合同步商品数据回调
    private OnSyncResultCallback createComposeSyncCallback(int tag) {
        return new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                updateSyncStatusByTag(tag, true);
                checkRequestProgress();
            }

            @Override
            public void onProgress(int progress) {
                // Example: goods reports 100 and shop goods 50 while the class sync has not
                // reported yet. The sum is 150 and 150 / 3 = 50, using integer division.
                int currentProgress = progress > 100 ? 100 : progress;
                mProgressArray.put(tag, currentProgress);

                int totalProgress = 0;
                final int size = mProgressArray.size();
                for (int i = 0; i < size; i++) {
                    totalProgress += mProgressArray.valueAt(i);
                }
                notifyProgress(totalProgress / REQUEST_SYNC_COUNT);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Only the most recent error is kept. An earlier child's error is overwritten by a
                // later one.
                mErrorCode = errorCode;
                mErrorMsg = message;
                updateSyncStatusByTag(tag, false);
                checkRequestProgress();
            }
        };
    }

    private void updateSyncStatusByTag(int tag, boolean success) {
        AtomicInteger atomic = null;
        switch (tag) {
            case TAG_SYNC_GOODS:
                atomic = mGoodsSyncStatus;
                break;
            case TAG_SYNC_SHOP_GOODS:
                atomic = mShopGoodsSyncStatus;
                break;
            case TAG_SYNC_GOODS_CLASS:
                atomic = mGoodsIDClassSyncStatus;
                break;
        }
        // An unknown tag leaves every status unchanged.
        if (atomic != null) {
            atomic.set(!success ? SYNC_FAIL : SYNC_SUCCESS);
        }
    }

    private void checkRequestProgress() {
        final int goodsSyncStatus = mGoodsSyncStatus.get();
        final int shopGoodsSyncStatus = mShopGoodsSyncStatus.get();
        final int goodsClassSyncStatus = mGoodsIDClassSyncStatus.get();
        // Nothing is reported until all three children have finished, whether they succeeded or
        // failed.
        if (goodsSyncStatus == SYNC_ING
                || shopGoodsSyncStatus == SYNC_ING
                || goodsClassSyncStatus == SYNC_ING) {
            return;
        }
        if ((goodsSyncStatus + shopGoodsSyncStatus + goodsClassSyncStatus) >= REQUEST_SYNC_COUNT) {
            notifySuccess();
        } else {
            notifyError(mErrorCode, mErrorMsg);
        }
        // Clearing the state after reporting lets the next round start from SYNC_ING with no stale
        // error.
        resetRequestStatus();
    }

    private void resetRequestStatus() {
        mErrorCode = 0;
        mErrorMsg = null;
        mGoodsSyncStatus.set(SYNC_ING); // 重置为0
        mShopGoodsSyncStatus.set(SYNC_ING);
        mGoodsIDClassSyncStatus.set(SYNC_ING);
    }
}
