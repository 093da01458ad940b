/*
 * Fetches promotion plan archives from the server and stores them locally, reporting the result
 * through the sync callback kept by the base class. startSync first makes sure the goods-class id
 * table exists, then sends the request. On success the response is kept in mDataEntity and a
 * SaveTask is handed to TaskScheduler. saveToLocal writes that entity and forwards the save's
 * success or error. A request error goes straight to the callback.
 */
package com.ellalin.desktop.module.common.syncservice.promoteplan;

import android.util.Log;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.module.common.apiservice.SyncApiService;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromoteGoodsItems;
import com.ellalin.desktop.module.promotion.bean.PromotePlan;
import com.ellalin.desktop.module.promotion.localservice.PromotePlanLocalService;

/**
 * @decrition 促销详情同步服务
 */

public class PromotePlanSyncDataService extends SyncDataService {
    private static final String TAG = "PromotePlanSyncDataService";
    private SyncApiService mSyncApiService;
    private PromotePlanLocalService mPromotePlanLocalService;

    /**
     * Carries the latest successful response from the request callback to saveToLocal, so
     * saveToLocal must only run after success has assigned it.
     */
    private DataEntity3<PromotePlan, PromoteGoodsItems, GradientBean> mDataEntity;
    public PromotePlanSyncDataService() {
        mSyncApiService = new SyncApiService();
        mPromotePlanLocalService = new PromotePlanLocalService();
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
        // The callback is stored before anything else so the request error path and saveToLocal
        // can both reach the same caller through getCurrentSyncCallback.
        setCurrentSyncCallback(callback);
        // 同步前检测下品类id数据表是否存在
        mPromotePlanLocalService.checkOrCreateGoodsIdClassTable();

        Log.d("PromotePlanSync", "startSync: ");
        mSyncApiService.requestPromotePlanArchivesGet(new OnResponseCallback<DataEntity3<PromotePlan, PromoteGoodsItems,GradientBean>>() {
            @Override
            public void success(DataEntity3<PromotePlan, PromoteGoodsItems,GradientBean> promotePlanPromoteGoodsItemsGradientBeanDataEntity3) {
                mDataEntity = promotePlanPromoteGoodsItemsGradientBeanDataEntity3;

                // The save step is scheduled on TaskScheduler instead of running inside the
                // response callback.
                TaskScheduler.execute(new SaveTask());
            }

            @Override
            public void error(int type, String message) {
                // No caller callback may be attached, so every report is null-guarded.
                if (getCurrentSyncCallback() != null) {
                    getCurrentSyncCallback().onError(type, message);
                }
            }
        });
    }

    @Override
    protected void saveToLocal() {
        // Base class handling runs before the promotion plan detail is written.
        super.saveToLocal();
        mPromotePlanLocalService.savePromotePlanDetail(mDataEntity, new OnResponseListener() {
            @Override
            public void success(String tag) {
                if (getCurrentSyncCallback() != null) {
                    getCurrentSyncCallback().onSuccess();
                }
            }

            @Override
            public void error(int errorCode, String message) {
                if (getCurrentSyncCallback() != null) {
                    getCurrentSyncCallback().onError(errorCode, message);
                }
            }
        });
    }
}
