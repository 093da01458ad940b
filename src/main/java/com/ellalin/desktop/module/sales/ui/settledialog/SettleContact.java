package com.ellalin.desktop.module.sales.ui.settledialog;

import android.app.Activity;
import android.os.Bundle;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;

import java.util.List;

/**
 * Holds the settle dialog's View and Presenter contracts. Both are package-private, so only this
 * package can implement or call them.
 */
public class SettleContact {
    /**
     * Callbacks the presenter drives on the dialog. Mind the argument order:
     * showExchangeCurrencyView takes the amount first and the flag second, the reverse of
     * showInputMoneyView. View.syncSheet receives a sheet; Presenter.syncSheet hands one to the
     * presenter.
     */
    interface View extends ViewFeature {
        /**
         * 同步账单
         *
         * @param posSheet
         */
        void syncSheet(PosSheet posSheet);

        /**
         * 同步支付项
         *
         * @param payItems
         */
        void syncPayItemsList(List<PayItems> payItems);

        /**
         * 显示签到提示框
         */
        void showSignInTipsDialog();

        /**
         * 显示金额输入框
         *  @param isShow
         * @param changeMoney
         */
        void showInputMoneyView(boolean isShow, String changeMoney);

        /**
         * 显示找零金额
         *
         * @param posSheet
         * @param sheetTotalAmo 待支付的账单
         */
        void showMoneyView(PosSheet posSheet, String sheetTotalAmo);

        void showView(boolean isRed, boolean noPayItems);

        void showPayView(List<PayItems> list);

        /**
         * 显示验证码输入框
         */
        void showVerificationCodeDialog(String sunMiPayMode, String payAmount);

        /**
         * 显示确定支付方式弹窗
         *
         * @param payItems
         */
        void showConfirmTipsDialog(PayItems payItems);


        /**
         * 取消扫码支付提示
         */
        void showCancelPayTipsDialog();

        /**
         * 显示退货扫码取消提示弹窗
         */
        void showReturnCancelPayTipsDialog();

        /**
         * 显示更新支付项弹窗
         *
         * @param response
         * @param payItems
         * @param isReturnOrdeAmo
         */
        void showUpdatePayItemsDialog(PaymentResponse response, PayItems payItems, boolean isReturnOrdeAmo);

        /**
         * 显示查询扫码支付失败弹窗
         *
         * @param payItems
         */
        void showQueryPayFailDialog(PayItems payItems, String payStatus);

        /**
         * 刷新选择支付方式
         *
         * @param firstAddAcctId
         */
        void notifyPayAccount(String firstAddAcctId);

        /**
         * 显示不能多次在线支付提示
         *
         * @param payItems
         */
        void showCantMultiPayOnline(PayItems payItems);

        /**
         * 显示当前单据支付状态
         *
         * @param posSheet
         */
        void showSuccessStatus(PosSheet posSheet);

        /**
         * 显示单据状态异常提示
         */
        void showExceptionSheetStatusTips();

        /**
         * 关闭当前页面
         */
        void finishAct();

        /**
         * @param isShow    是否显示
         * @param curChange 待兑换的金额
         */
        void showExchangeCurrencyView(String curChange, boolean isShow);


        /**
         * Pos返回单据要刷新
         */
        void posRefreshSheet(String sheetId, boolean isRefresh);


        /**
         * 支付方式显示
         *
         * @param payAccount
         * @param entAccounts
         * @param payItems
         */
        void showPayType(EntAccount payAccount, List<EntAccount> entAccounts, List<PayItems> payItems);

        /**
         * 显示支付方式
         *
         * @param entAccount
         */
        void showPayTypeDialog(PayItems entAccount);

        /**
         * 显示支付方式错误提示
         */
        void showPayTypeError();

        /**
         * 显示无交易提示弹窗
         *  @param entAccount 所选择的支付方式
         */
        void showNoTransactionDialog(PayItems entAccount);

        /**
         * Unlike showSheetDateTips, this receives no date, so the view must already hold what it
         * shows.
         */
        void showToIsModifyTodayTips();

        /**
         * 显示单据日期提示
         *
         * @param posSheetDate
         */
        void showSheetDateTips(String posSheetDate);

        /**
         * 单据创建成功
         */
        void onSheetCreateSuccess();

        /**
         * 商米支付弹窗
         * @param totalAmo
         * @param payItems
         */
        void showSunmiPayDialog(String totalAmo, PayItems payItems);


        /**
         * 商米退货弹窗
         *
         * @param totalAmo
         * @param payItems
         */
        void showSunmiReturnDialog(String totalAmo, PayItems payItems);

    }

    /**
     * onPaySuccess carries an isSuccess flag, so it also reports failed outcomes with the full pay
     * item. onPayError gets only the pay item id. getEntAccountList takes the page to load, which
     * the pager arrows change.
     */
    interface Presenter extends IPresenter<View> {

        /**
         * Receives the host activity and its arguments bundle. queryPosPay still takes an Activity
         * of its own.
         */
        void init(Activity activity, Bundle bundle);

        /**
         * 切换账户
         *
         * @param eu
         */
        void onEntAccountChange(EntAccount eu);

        /**
         * 初始化账户集合
         */
        void getEntAccountList(int currentPage);


        /**
         * 输入金额变化回调
         *
         * @param isAfter
         * @param amoValue
         */
        void onInputAmoChange(boolean isAfter, String amoValue);

        /**
         * 支付回调
         *
         * @param isSuccess：是否支付成功
         * @param payItems
         */
        void onPaySuccess(boolean isSuccess, PayItems payItems);

        /**
         * 支付失败回调
         *
         * @param payItemId：当前入账对象id
         */
        void onPayError(String payItemId);

        /**
         * 处理单据退出
         */
        void handSheetExit();

        /**
         * 开始结账
         */
        void startSettle();

        /**
         * 关闭数据
         */
        void onClose();

        /**
         * 自动关闭数据
         */
        void autoDismiss();

        /**
         * 打印票据
         */
        void print(boolean post);

        /**
         * 取消全部支付项
         */
        void cancelAllPay();

        /**
         * 取消支付
         *
         * @param payItems
         */
        void cancelPay(PayItems payItems);

        /**
         * 移除支付项并刷新
         *
         * @param payItems
         */
        void removePayItemsAndRefresh(PayItems payItems);

        /**
         * 开始支付
         *
         * @param payCode
         */
        void startPay(String payCode);

        /**
         * 查询Pos支付
         */
        void queryPosPay(Activity activity, PayItems payItems);

        /**
         * 提交支付并刷新支付项
         *
         * @param payItems
         */
        void submitQueryPayUpdate(PayItems payItems);

        /**
         * 检测单据日期
         */
        void checkSheetDate();

        /**
         * 提交单据日期
         *
         * @param sheetDate
         */
        void onSheetDateChange(String sheetDate);

        /**
         * 检测单据日期是否为今天
         */
        void checkSheetDateIsToday();

        /**
         * 注销广播
         */
        void unRegisterSunmiReceiver();

        /**
         * 同步商品SKU列表
         *
         * @param ugmSkuItemsList
         */
        void syncGoodsSkuItemsList(List<GoodsSkuItems> ugmSkuItemsList);

        /**
         * 同步账单
         * @param posSheet
         */
        void syncSheet(PosSheet posSheet);
    }
}
