/*
 * Declares the view and presenter pair for the purchase sheet screen. The View shows the sheet,
 * its goods and sku lines, and the dialogs for date, remark, discount, shop, goods and submit
 * status. The Presenter receives the user's actions and edits. Every method on both sides returns
 * void, so any result the Presenter produces reaches the screen only through calls back into the
 * View it is bound to through IPresenter.
 */
package com.ellalin.desktop.module.dtb.contract;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import java.util.List;

public interface DtbPurContract {
    /**
     * All callbacks take plain values or beans to display. Numeric fields such as prices,
     * quantities and discounts arrive as strings, and the submit dialog also takes an int quota.
     */
    interface View extends ViewFeature {

        /**
         * 显示数据
         *
         * @param dtbSheet
         */
        void showDtbSheet(DtbSheet dtbSheet);

        /**
         * 显示选择采购弹出框
         *
         * @param purPrice
         * @param purQua
         * @param content
         * @param unit
         */
        void showSelectPurGoodsDialog(String purPrice, String purQua, String content, String unit);

        /**
         * 显示选择商铺弹出框
         *
         * @param entGoodsSuppArchive
         */
        void showSelectShopDialog(Base entGoodsSuppArchive);

        /**
         * 显示订单内容
         *
         * @param dtbGoods
         */
        void showOrderGoodsList(List<OrderGoodsItems> dtbGoods, List<OrderSkuItems> orderSku);


        /**
         * 提交单据完成
         *
         * @param dtbSheet
         */
        void showSubmitSheetCompleteDialog(DtbSheet dtbSheet, int quota);

        /**
         * 没有则展示选择更多的窗口
         */
        void showMoreGoodsDialog(List<Goods> goodsList, String searchKey);

        /**
         * 有则展示新增窗口
         *
         * @param searchKey
         */
        void showAddPurGoodsDialog(String searchKey, String mUnit, String ref, String pUnit);

        /**
         * 日期
         *
         * @param date
         */
        void showSheetDateDialog(String date);

        /**
         * Takes no data, unlike showSheetDateDialog, which receives the current date string.
         */
        void showSheetDateTips();

        /**
         * 显示保存
         */
        void showSaveDtbSheetDialog();

        /**
         * 显示备注
         *
         * @param remark
         */
        void showRemarkDialog(String remark);

        /**
         * 显示折扣
         *
         * @param discount
         */
        void showDiscountDialog(String discount);

        /**
         * 关闭当前 界面
         */
        void finishAct(int type);

        /**
         * Receives a single entID string.
         */
        void syncPnSuppEndID(String entID);

        /**
         * Receives the name to show for the new goods.
         */
        void showNewGoodsDialog(String name);

        /**
         * 显示选择单据状态
         */
        void showSelectSubmitTypeDialog();
    }


    /**
     * Most actions take no arguments. The edit methods onSheetDateChange, onRemarkChange,
     * onDiscountChange and onContentSearch each take the new value as a string, and onSubmitType
     * takes an int status.
     */
    interface Presenter extends IPresenter<View> {
        //关闭按钮
        void onBackAct();

        //选择供应商
        void onSelectPurGoodsDialog();

        //选择进货商品
        void selectGoods(Goods goods, String PurPrice, String PurQua);

        //选择日期
        void onSheetDate();

        //选择店铺联系方式
        void onSheetShop();

        //选择处理人
        void onHandlersChange(Employee employee);

        //更新预赊单
        void upDateDtbSheet(PnSuppArchive pnSuppArchive);

        //更新预赊单
        void upDateDtbSheetWithBase(Base base);

        //删除进货商品
        void deleteDtbGoods(OrderGoodsItems goodsItems);

        //点击搜索进货记录
        void onContentSearch(String content);

        //选择新增进货商品
        void onAddPurGoodsDialog(String newGoodsName);

        //点击备注
        void onRemark();

        //点击折扣
        void onDiscount();

        //点击保存进货商品
        void saveDtbSheet();

        //点击进货单完成
        void submitDtbSheet();

        //点击确认
        void onCompleteDialogClose();

        //改变日期
        void onSheetDateChange(String newDate);

        //改变备注
        void onRemarkChange(String newRemark);

        //修改折扣
        void onDiscountChange(String newDiscount);

        //提交订单
        void onSubmitType(int status);

        //点击删除
        void onDeleteDtbSheetExit();

        //点击清空
        void onClearSheet();
    }


}
