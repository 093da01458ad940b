/*
 * MVP contract for the goods tag filter: the presenter takes the shop id and current selection,
 * loads the options and turns the user's picks back into a GoodsTagScreen, which the view receives
 * through sureFilter.
 */
package com.ellalin.desktop.module.report.ui.basestock.summary.filter;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.option.GoodsOption;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;

import java.util.List;

public interface GoodsBasStockFilterContract {

    interface Presenter extends IPresenter<GoodsBasStockFilterContract.View> {
        void setIntentData(String shopID, GoodsTagScreen goodsTagScreen);

        void handleFinishEvent(List<GoodsOption> selectedOptions);
    }

    interface View extends ViewFeature {

        void showOptions(List<GoodsOption> oriSelectedOptions, List<GoodsOption> options);

        void sureFilter(GoodsTagScreen goodsTagScreen);

    }
}
