/*
 * Static entry points that start the shop goods compose sync and tie it to an optional
 * FirstLoadingView. The shorter overloads fill in the current user's shop id and a null view. A
 * wrapper callback updates the view (hide, percent, error text) and then forwards each event to
 * the caller's callback. The retry button restarts the same service instance with the same
 * wrapper.
 */
package com.ellalin.desktop.module.common.syncservice.shopgoods;

import android.view.View;

import com.ellalin.android.common.utils.ViewUtils;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.module.goods.localservice.GoodsIDClassLocalDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsLocalDataService;

public class ShopGoodsDataSyncHelper {
    public final static String TAG = "ShopGoodsDataSyncHelper";
    /**
     * The private constructor allows only static use.
     */
    private ShopGoodsDataSyncHelper(){}

    public static void startSync(OnSyncResultCallback callback) {
        startSync(null, callback);
    }

    public static void startSync(FirstLoadingView loadingView, OnSyncResultCallback callback){
        startSync(GlobalVariables.share().getMyUser().getShopID(), loadingView, callback);
    }

    /**
     * 开始聚合同步服务
     * @param shopID 门店id
     * @param callback 数据同步回调
     */
    public static void startSync(String shopID, final FirstLoadingView loadingView, final OnSyncResultCallback callback) {
        // 当商品数据存在，默认不展示loading
        if (loadingView != null) {
            // existLocalData runs three local count queries on the calling thread. The loading
            // view is shown only when one of the three tables is empty.
            loadingView.setVisibility(existLocalData() ? View.GONE : View.VISIBLE);
        }
        final SyncManager syncManager = SyncManager.share();
        // Each call builds a new compose service for the given shop id.
        final ShopGoodsDataComposeSyncService composeSyncService = new ShopGoodsDataComposeSyncService(shopID);
        final OnSyncResultCallback syncCallback = new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                // The view is touched only when ViewUtils.isValidContext accepts it, and the
                // caller's callback is still notified either way.
                if (ViewUtils.isValidContext(loadingView)) {
                    loadingView.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(final int progress) {
                if (ViewUtils.isValidContext(loadingView)) {
                    // Progress and error updates are posted to the view's queue so they run on the
                    // UI thread, while onSuccess sets visibility directly without posting.
                    loadingView.post(()-> loadingView.setPercent(progress));
                }
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (ViewUtils.isValidContext(loadingView)) {
                    loadingView.post(() -> loadingView.showErrorText(message));
                }
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        };
        syncManager.startSync4Singleton(composeSyncService, syncCallback);
        if (loadingView != null) {
            // Retry reuses this compose service instance and the wrapper callback above.
            loadingView.setOnRetryClickListener(v-> syncManager.retrySyncData(composeSyncService, syncCallback));
        }
    }

    /**
     * 判断本地是否已经存在商品相关基础数据是否存在
     * @return true存在本地基础数据
     */
    public static boolean existLocalData() {
        long shopCount = new ShopGoodsLocalDataService().queryMyShopGoodsCount();
        long classCount = new GoodsIDClassLocalDataService().queryCount();
        long goodsCount = new GoodsLocalDataService().getGoodsCount();
        // All three counts must be positive. For example, goods and shop goods present but zero
        // classes returns false.
        return shopCount > 0 && classCount > 0 && goodsCount > 0;
    }
}
