/*
 * Defines the view and presenter pair for the goods filter. The presenter receives a shop id and a
 * prior selection, then loads options for the view to show. On confirm, the presenter turns the
 * chosen options into a GoodsTagScreen and returns it through sureFilter.
 */
package com.ellalin.desktop.module.sales.ui.salgoodsfilter;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.option.GoodsOption;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;

import java.util.List;

public interface GoodsFilterContract {

    interface View extends ViewFeature {
        // 显示选项
        void showOptions(List<GoodsOption> selectedOptions, List<GoodsOption> options);

        // 完成筛选选择
        void sureFilter(GoodsTagScreen tagScreen);
    }

    interface Presenter extends IPresenter<View> {
        // 设置当前页面数据
        void setIntentData(String mShopId, GoodsTagScreen tagScreen);

        // 处理点击确认按钮事件
        void handleFinishEvent(List<GoodsOption> selectedOption);
    }
}
