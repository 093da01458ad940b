/*
 * Model for the goods filter. It loads brands and attribute options on a TaskScheduler task and
 * combines them into one DataEntity2, with brands in table 1 and attributes in table 2.
 */
package com.ellalin.desktop.module.promotion.ui.filter;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;

import java.util.List;

public class GoodsFilterRepository extends BaseRepository implements PromotionGoodsFilterContract.Model {
    private String mShopID;

    private final PromotionApiService mApiService;

    public GoodsFilterRepository() {
        mApiService = new PromotionApiService();
    }

    @Override
    public void setShopID(String shopId) {
        mShopID = shopId;
    }

    @Override
    public void getEntAttributeByShopInfo(OnResponseCallback<DataEntity2<Brand, GoodsAttributeOption>> callback) {
        TaskScheduler.execute(() -> {
            // The brand call blocks the scheduled task until it returns, so the attribute request
            // starts only after brands arrive. The callback below captures this final list.
            final List<Brand> brands = mApiService.requestGoodsBrandDataSync();
            mApiService.requestAttribute(new OnResponseCallback<List<GoodsAttributeOption>>() {
                @Override
                public void success(List<GoodsAttributeOption> data) {
                    DataEntity2<Brand, GoodsAttributeOption> entity = new DataEntity2<>();
                    entity.setTable1(brands);
                    entity.setTable2(data);
                    // The caller's callback runs on whatever thread requestAttribute reports its
                    // result on.
                    callback.success(entity);
                }

                @Override
                public void error(int errorType, String errorMsg) {
                    // When the attribute request fails, only the error is passed on and the brands
                    // already loaded are dropped.
                    callback.error(errorType, errorMsg);
                }
            });
        });
    }

    @Override
    public void cancelRequest() {
        // Delegates to the base repository's cancellation, which is what the presenter's
        // detachView relies on.
        super.cancelRequest();
    }
}
