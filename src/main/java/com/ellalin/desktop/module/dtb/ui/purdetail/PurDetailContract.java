/*
 * Defines the model, view and presenter roles for a screen that shows one sheet's detail and acts
 * on it. The model loads the sheet together with its goods items and SKUs, and stores them along
 * with a selected sheet. It also runs the fill-sheet, close and audit requests, each of which
 * reports back through an OnResponseCallback. The view receives the loaded goods, SKUs and sheet
 * fields, and opens the editing activity for a given mode and type. The presenter attaches to that
 * view, starts the detail load and turns user actions into model requests.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail;

import android.content.Context;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.constants.ApiConstants;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;

import java.util.List;

public interface PurDetailContract {
    interface Model extends BaseDataSource {
        /**
         * Delivers the sheet, its goods items and its SKUs together in one three-part entity, so a
         * single response fills the whole screen.
         */
        void requestDetailData(String sheetID, OnResponseCallback<DataEntity3<DtbSheet, OrderGoodsItems, Sku>> callback);

        void setSkuListItem(List<Sku> items);

        void setOrderGoodsItem(List<OrderGoodsItems> items);

        /**
         * The boolean and the sheet ID are both passed through with the request, and the result
         * pairs a sheet with an account-sheet constant.
         */
        void requestFillSheet(String sheetID, boolean isFillSheet, OnResponseCallback<DataEntity2<DtbSheet, ApiConstants.AccountSheet>> callback);

        void setSelectedSheet(DtbSheet sheet);

        DtbSheet getSelectedSheet();

        void requestClose(String sheetId, OnResponseCallback<DtbSheet> callback);

        DtbSheet getDtbSheetWithLocalSheetId();

        void requestAudit(String sheetId, OnResponseCallback<DtbSheet> callback);

        String getSheetID();

        List<OrderGoodsItems> getOrderGoodsItems();

        List<Sku> getSkuItems();
    }

    /**
     * Implemented by PurDetailFragment, which only stores the SKU list in loadSkuData and merges
     * it into the goods when loadGoodsItemData runs.
     */
    interface View extends ViewFeature {
        void loadGoodsItemData(List<OrderGoodsItems> gootItems);

        void loadSkuData(List<Sku> skuItems);

        void go2DtbPurActivity(int mode, int dtbType);

        void setDetailData2View(DtbSheet sheet);

        void onRefresh();
    }

    /**
     * Each operation method takes no sheet argument and works on whatever sheet the presenter
     * currently holds.
     */
    interface Presenter extends IPresenter<View> {
        void requestDetail(String supplyID);

        void onModifySheet();

        void onReprint(Context context);

        void onCopyCreateSheet();

        DtbSheet getCurrencySheet();

        String getCurrencySheetId();

        List<OrderGoodsItems> getCurrencyOrderGoodsList();

        List<Sku> getOrderSkuItem();

        List<OrderSkuItems> getCurrencyOrderSkuList();

        void fillSheetOperate();

        void closeOperate();

        void auditOperate();

        void createReturnSheet();
    }

}
