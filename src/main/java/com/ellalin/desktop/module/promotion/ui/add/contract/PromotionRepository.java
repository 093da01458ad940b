/*
 * Serves PromotionAddContract.Model by passing each call to one of two services: plan add, update,
 * goods delete and detail requests go to PromotionApiService, while goods unit lists and single
 * goods lookups go to GoodsLocalDataService. It holds no state beyond these two services, both
 * created in its constructor, and forwards parameters and callbacks unchanged.
 */
package com.ellalin.desktop.module.promotion.ui.add.contract;

import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;

import java.util.List;

/**
 * Description : 促销计划 -- 数据源中心
 */
public class PromotionRepository extends BaseRepository implements PromotionAddContract.Model {

    private final PromotionApiService mApiService;

    private GoodsLocalDataService mGoodsLocalDataService; // 提供本地数据服务

    public PromotionRepository() {
        mApiService = new PromotionApiService();
        mGoodsLocalDataService = new GoodsLocalDataService();
    }

    @Override
    public void requestAdd(PromotionAddParam param, OnResponseListener listener) {
        mApiService.requestAddPromotion(param, listener);
    }

    @Override
    public void requestUpdate(PromotionAddParam param, OnResponseListener listener) {
        mApiService.requestUpdatePromotion(param, listener);
    }

    /**
     * Returns the service's Result directly, so the calling thread waits for it, which is why the
     * presenter runs this on TaskScheduler.
     */
    @Override
    public Result requestDeleteGoodsDetail(String planID, List<Goods> deleteGoodsList) {
        return mApiService.requestDeleteGoodsSync(planID, deleteGoodsList);
    }

    @Override
    public void getGoodsPUnitList(String goodsIds, OnResponseCallback<List<GoodsPUnit>> callback) {
        // Answers from local goods data through the given callback rather than a return value.
        mGoodsLocalDataService.getGoodsPUnitListByGoodsIdArray(goodsIds, callback);
    }

    @Override
    public void requestDetailData(String id, OnResponseCallback<DataEntity3<PromotionDetail, Goods,GradientBean>> callback) {
        mApiService.requestDetail(id, callback);
    }

    @Override
    public Goods requestLocalPunitData(String goodsId) {
        // Looks the goods up in local data by ID; the presenter reads fields from the result
        // without a null check, so a missing ID fails there.
        return mGoodsLocalDataService.getGoods(goodsId);
    }

}
