/*
 * Pairs a presenter with a view for the goods dialog. init takes the dialog's Bundle, and the
 * other presenter calls load or save sheet, SKU, stock and BOM data. Their results come back
 * through the view's show methods, and onSuccess and onError report how an operation ended.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.List;
import java.util.Map;

public class GoodsContact {

    interface Presenter extends IPresenter<View> {

        void init(Bundle bundle);

        void getData();

        void saveGoodsSkuItems(GoodsSkuItems items, List<BomClass> bomClassList);

        /**
         * The stock is looked up for one SKU in one shop, and the result reaches showStock as a
         * map keyed by SKU ID.
         */
        void fetchMyEntBaseStock(String skuid, String erpShopID);

        void getBOMList();
    }

    interface View extends ViewFeature {

        void showSheetView(PosSheet sheet);

        void showSku(List<Sku> skuList, Goods recentlyGoods);

        /**
         * @param goodsMap map<SKUID,Goods>
         */
        void showStock(Map<String, Goods> goodsMap);

        void showContentView(GoodsSkuItems goodsSkuItems,Goods goods,List<BomClass> bomClassList);

        void handleSpecGoodSku(List<Sku> skuList);

        void onSuccess();

        void onError(int resultCode, String resultMessage);
    }
}
