/*
 * Defines the three roles of the promotion plan add and edit screen. The View receives week data,
 * validation messages, goods unit data and loaded plan details. The Presenter validates and
 * submits a PromotionAddParam. The Model sends add, update, delete and detail requests and reads
 * local goods data. Model calls report back through listeners or callbacks, except
 * requestDeleteGoodsDetail and requestLocalPunitData, which return their result directly.
 */
package com.ellalin.desktop.module.promotion.ui.add.contract;

import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;
import com.ellalin.desktop.module.promotion.bean.PromotionWeekData;

import java.util.List;
import java.util.Map;

/**
 * Description : 促销计划新增/编辑契约类
 */
public class PromotionAddContract {

    public interface View extends ViewFeature {

        void loadWeekData(List<PromotionWeekData> data);

        /**
         * PromotionAddPresenter.checkParam calls this on every run, passing the message of the
         * failing check.
         */
        void paramIsInvalidate(String msg);

        void needSetStartTime();

        void needValidateEndTime();

        void finishAfterSuccess();

        void setSelectGoodsPUnitList(List<GoodsPUnit> data);

        void onHandleBatchPrice(Goods updateGoods, Goods batchPriceGooods);

        /**
         * Delivers a loaded plan as its detail row, its goods and its gradient rows.
         */
        void isModify(PromotionDetail detail,List<Goods> list,List<GradientBean> gradientBeanList);

    }

    interface Presenter extends IPresenter<View> {

        void startWork();

        void addOperate();

        /**
         * Returns true when the begin time is before the end time or the end is missing; a missing
         * begin asks the view to set it.
         */
        boolean isTimeValidate(String day1, String day2);

        void getRangeGoodsPUnitList(String goodsIDs);

        String getGoodsIds(List<Goods> goodsList);

        /**
         * Fills local unit data into each goods item and records items that carry a sales unit
         * into the given map, keyed by goods ID.
         */
        void handleCompareGoods(List<Goods> addGoodList, Map<String, GoodsPUnit> mPUnitCache);

        void detailOperate();

        boolean checkParam();

        void setParam(PromotionAddParam param);

        void handleGoodsPrice(List<Goods> batchPriceGoods, List<Goods> param);
    }

    interface Model extends BaseDataSource {

        void requestAdd(PromotionAddParam param, OnResponseListener listener);

        void requestUpdate(PromotionAddParam param, OnResponseListener listener);

        /**
         * Returns its Result directly rather than through a listener, so the calling thread waits
         * for it; the presenter runs it through TaskScheduler.
         */
        Result requestDeleteGoodsDetail(String id, List<Goods> deleteGoodsList);

        void getGoodsPUnitList(String goodsIds, OnResponseCallback<List<GoodsPUnit>> callback);

        void requestDetailData(String id, OnResponseCallback<DataEntity3<PromotionDetail, Goods,GradientBean>> callback);

        Goods requestLocalPunitData(String goodsId);

    }

}
