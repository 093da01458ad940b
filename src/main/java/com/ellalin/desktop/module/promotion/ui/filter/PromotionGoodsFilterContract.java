/*
 * Declares the three roles of the goods filter screen as nested interfaces. The view shows options
 * and receives the final split into brands and attributes. The presenter takes the caller's
 * earlier selection and the confirm event. The model takes a shop id and loads brands together
 * with attribute options.
 */
package com.ellalin.desktop.module.promotion.ui.filter;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.module.promotion.PromotionOption;

import java.util.ArrayList;
import java.util.List;

public class PromotionGoodsFilterContract {

    interface Presenter extends IPresenter<View> {

        /**
         * Must be called before the load completes so the earlier selection is available when the
         * rows are built.
         */
        void setIntentData(String shopId, List<Brand> brands, List<GoodsAttributeOption> selectedOptions);

        void handleFinishEvent(List<PromotionOption> selectedOptions);
    }

    interface View extends ViewFeature {

        /**
         * The implementation passes the earlier selected options first and the full row list
         * second, whatever the parameter names suggest.
         */
        void showOptions(List<PromotionOption> brandList, List<PromotionOption> propertyList);

        void sureFilter(ArrayList<Brand> brands, ArrayList<GoodsAttributeOption> attributeOptions);
    }

    interface Model extends BaseDataSource {

        void setShopID(String realShopId);

        /**
         * Results arrive as one DataEntity2, with brands in table 1 and attribute options in table
         * 2.
         */
        void getEntAttributeByShopInfo(OnResponseCallback<DataEntity2<Brand, GoodsAttributeOption>> callback);
    }
}
