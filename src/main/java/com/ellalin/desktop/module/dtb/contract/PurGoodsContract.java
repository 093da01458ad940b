/*
 * Declares the view and presenter pair for the screen that adds one goods line to a purchase. The
 * View shows quantity, price, discount, unit, stock and the last purchase price. The Presenter
 * handles edits to quantity, price, discount, unit and remark, and also stock lookups and sku
 * setup. The View side returns void throughout, so updates reach the screen only through those
 * callbacks.
 */
package com.ellalin.desktop.module.dtb.contract;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;

import java.util.List;
import java.util.Map;

public interface PurGoodsContract {
    /**
     * Quantities, prices and discounts are passed as strings, except showGoodsInfo, which receives
     * the discount as an int.
     */
    interface View extends ViewFeature {
        //显示采购数量
        void showQuaView(String text, String unit, String refUnit);

        //显示价格
        void showPriceView(String price, String unit);

        //切换标题
        void showTitleView(int titleResId);

        //库存状态
        void hideStock(boolean hide);

        //显示当前或者商品库存
        void showStock(List<Goods> goodsList, String stockPrice, String p, boolean isBase);

        /**
         * 提交数据 成功
         */
        void showAddGoodsSuccessful();

        //显示修改单位
        void showUnitView(GoodsPUnit pUnit, String unit);

        /**
         * 显示进货数据
         *
         * @param goods
         * @param skus
         * @param title
         * @param discount
         */
        void showGoodsInfo(OrderGoodsItems goods, List<Sku> skus, String title, int discount);

        /**
         * 上次采购价格显示
         *
         * @param price
         * @param time
         */
        void showLastPurPrice(String price, String time);

        /**
         * 显示采购
         *
         * @param purPrice
         */
        void showPurPriceView(String purPrice);

        /**
         * 点击确定，修改数量
         *
         * @param qua
         */
        void showEtQuaView(String qua);

        //显示折扣
        void showDiscountView(String discount, String preview);

        //开启超卖
        void showSkuOverflowOrderDialog(String content);
    }


    /**
     * convertGoodsMap is the only member here that returns a value, a String-keyed map built from
     * a goods list. Every other action returns void.
     */
    interface Presenter extends IPresenter<View> {
        //获取本地商品,
        void getLocalDtbGoods();

        //查询单位库存
        void fetchEntBaseStock(String baseId, String targetUnitUid);

        //选择多单位或者单单位时的多单位
        void onUnitChange(GoodsPUnit gPUnit, String unitName);

        //点击采购
        void onPurPriceChange(String purPrice);

        //修改折扣
        void onDiscountChange(String discount);

        /**
         * Takes the quantity as text, like onSubtractQua and onAddQua.
         */
        void onQuaChange(String qua);

        /**
         * Receives the current quantity as a string, so any parsing happens in the implementing
         * class.
         */
        void onSubtractQua(String qua);

        //点击加法
        void onAddQua(String qua);

        //点击确定
        void onAddPurGoods2Sheet();

        //修改备注
        void onRemarkChange(String remark);

        //点击库存
        void onStock();

        //允许超卖
        void onAllowSkuOverflow();

        /**
         * 设置sku  总数和明细
         *
         * @param skuList
         */
        void setupOrderSkuData(List<Sku> skuList);

        //格式化商品
        Map<String, Goods> convertGoodsMap(List<Goods> goodsList);
    }


}
