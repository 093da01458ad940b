/*
 * Runs the settle (checkout) dialog for a retail sheet: init reads the sheet, its goods lines and
 * any earlier pay items from the Bundle, then works out the amount already paid and the amount
 * still owed on a background task. The cashier picks an account from a paged list and types an
 * amount. checkPay validates that amount, and startPay or startRefundPay turns it into a PayItems
 * record saved to the local database. Once the paid total reaches the sheet total, createSheet
 * stores the sheet locally and either queues it for background sync or submits it to the server,
 * then prints and may close the dialog. Every step shares mSheet, mPayItemsList, mPayAmo,
 * mSurplusAmo and mInputAmo, and init must run first because it creates the services the other
 * methods call.
 */
package com.ellalin.desktop.module.sales.ui.settledialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.event.EventManager;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.factory.ListFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.entity.Entity2;
import com.ellalin.desktop.bean.finance.SunmiResultCode;
import com.ellalin.desktop.bean.pay.PayResult;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.enumconstants.AccountType;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.interfaces.OnResultCallback;
import com.ellalin.desktop.module.common.dbservice.CommonDBService;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;
import com.ellalin.desktop.module.sales.calcbase.AmoCalculator;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.check.SheetCheck;
import com.ellalin.desktop.module.sales.dbservice.PayItemsDBService;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.helper.SunmiHelper;
import com.ellalin.desktop.module.sales.worker.SheetWorkerPoll;
import com.ellalin.desktop.utils.InstallApkUtils;
import com.ellalin.desktop.utils.PriceUtils;
import com.ellalin.desktop.utils.SunmiAidlUtils;
import com.ellalin.logger.Logger;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter side of SettleContact; most callbacks check isViewAttached before touching the view,
 * because database, network and terminal replies can arrive after the dialog has gone.
 */
public class SettlePresenter extends BasePresenter<SettleContact.View>
        implements SettleContact.Presenter {

    /**
     * Number of account slots on one page; handlePageData pads a short page with empty accounts up
     * to this size and may then append a page-turn entry as an extra item.
     */
    private static final int ACCOUNT_PAGE_SIZE = 7;
    /**
     * Wait used by autoDismiss before closing the dialog after a successful settle.
     */
    private static final int DELAY_MILLIS = 2000;

    /**
     * Value written to mSheetCreated once createSheet's local save replies, whether that save
     * succeeded or failed.
     */
    private final int CREATED_NEW_SHEET = 1;

    private PosSheet mSheet; // 零售单数据
    private List<GoodsSkuItems> mSkuItemsList;  // 开单明细
    private List<PayItems> mPayItemsList;  // 零售单付款明细
    /**
     * Built from the Bundle's "data3" list; checkPay, assemblePayItems and filterEntAccount read
     * it to link a refund to the original payment made with the same account.
     */
    private List<PayItems> mFillPayItemsList; // 被全部退款的零售单付款明细
    /**
     * Same items as mFillPayItemsList keyed by payTypeID; init's background task sets it to an
     * empty map when there is no such list, so lookups return null rather than failing.
     */
    private Map<String, PayItems> mFillPayItemsMap;
    private EntAccount mEntAccount; // 选中账户
    /**
     * Amount still owed; init, syncSheet, addPayItems and removePayItems(PayItems) recompute it,
     * and it seeds mInputAmo after each change.
     */
    private String mSurplusAmo; // 要结算的总金额
    /**
     * Sum of the pay items already saved, without the amount being typed; onInputAmoChange writes
     * input plus this value into the sheet's payAmo but leaves this field unchanged.
     */
    private String mPayAmo; // 已有支付的金额
    private String mMemberBalAmo; // 会员余额
    /**
     * Formatted amount shown in the input view; startPay and checkPay build the new pay item from
     * it.
     */
    private String mInputAmo; // 当前输入金额
    /**
     * While true, each successful local removal calls cancelAllPay again, so pay items are
     * cancelled one after another; onPayError clears it to stop the chain.
     */
    private boolean mIsCancelAll = false; // 是否撤销当前所有付款数据
    /**
     * Set true by handleCreateSuccess and false by handleCreateError; onClose closes straight away
     * once it is true.
     */
    private boolean mIsCreated;

    //以下字段为业务计算使用
    private NumberFormatter mNumberFormatter;
    private PosSalCalculator mPosSalCalculator;
    /**
     * Unformatted amount as typed, before any exchange-rate conversion; assemblePayItems stores it
     * as currencyAmo for account type 19.
     */
    private String mInputMoney; //如果有汇率才去转换金额，但记录最原始的输入金额
    /**
     * Read once in init's background task; canSheetOffline uses it to choose between local sync
     * and direct server submission.
     */
    private boolean mIsOffline; //是否离线

    /**
     * Starts at -1 and becomes CREATED_NEW_SHEET after the first createSheet reply.
     */
    private int mSheetCreated = -1;
    private PosSalApiService mPosSalApiService;
    private PosSalDBService mPosSalDBService;
    private PayItemsDBService mPayItemsDBService;
    private CommonDBService mCommonDBService;
    /**
     * Set as a side effect of havePayTypeItems to the first online item found; checkPay passes it
     * to showCantMultiPayOnline and then clears it.
     */
    private PayItems mPayOnLineItems; //已存在的在线支付明细
    /**
     * Created lazily by queryPosPay and reused; unRegisterSunmiReceiver releases it.
     */
    private SunmiHelper mSunmiHelper;

    //----------------------------------------------------------------
    //生命周期方法
    //----------------------------------------------------------------

    SettlePresenter(SettleContact.View view) {
        super(view);
    }

    /**
     * Restores state in two phases: Bundle fields are read on the calling thread, then services
     * are built and amounts derived on a TaskScheduler task, and the view is filled in onSuccess;
     * mSheet must be present in the Bundle under "data", since the task reads it without a null
     * check.
     */
    @Override
    public void init(Activity act, Bundle bundle) {
        //初始化数据
        mCommonDBService = new CommonDBService();
        mNumberFormatter = NumberFormatter.share();
        mPosSalCalculator = new PosSalCalculator();

        // Keys "data" to "data3" carry the sheet, its goods lines, the pay items already taken on
        // this sheet and the pay items of the original sheet a refund comes from.
        if (bundle != null) {
            //来自展示窗的数据
            mSheet = bundle.getParcelable("data");
            mSkuItemsList = bundle.getParcelableArrayList("data1");

            //返回结算窗，使用
            mPayItemsList = bundle.getParcelableArrayList("data2");
            mFillPayItemsList = bundle.getParcelableArrayList("data3");
        }

        // The API and database services exist only after this task has run, so methods such as
        // getEntAccountList or startSettle depend on init having completed.
        TaskScheduler.execute(new Task<Void>() {
            @Override
            public Void doInBackground() throws Exception {
                //实例服务
                mPosSalApiService = new PosSalApiService();
                mPosSalDBService = new PosSalDBService();
                mPayItemsDBService = new PayItemsDBService();
                //定义状态
                mIsOffline = GlobalVariables.share().isOffline();

                if (null != mFillPayItemsList && !mFillPayItemsList.isEmpty()) {
                    //转成map方便使用
                    mFillPayItemsMap = List2MapFactory.convert(mFillPayItemsList, PayItems::getPayTypeID);
                } else {
                    mFillPayItemsMap = new HashMap<>();
                }

                mMemberBalAmo = mSheet.getVipBalAmo();

                // With saved items, payAmo is their sum, e.g. items of 30 and 20 give "50", and
                // the remaining amount comes from calculateRemainAmo; without items, payAmo is "0"
                // and the whole total is owed.
                if (null != mPayItemsList && !mPayItemsList.isEmpty()) {
                    String payAmo = mPosSalCalculator.calculatorSheetPayAmo(mPayItemsList);
                    mSheet.setPayAmo(payAmo);
                    mSurplusAmo = mPosSalCalculator.calculateRemainAmo(mSheet, mPayItemsList);

                } else {
                    mSheet.setPayAmo("0");
                    mSurplusAmo = mSheet.getTotalAmo();
                }

                // The sheet status is reset to 0 before settling; addPayItems later raises it to 2
                // once the payment covers the total.
                mSheet.setStatus(0);
                mPayAmo = mSheet.getPayAmo();
                // The input starts at the full remaining amount, so one confirm settles the rest.
                mInputAmo = mSurplusAmo;

                return null;
            }

            @Override
            public void onSuccess(Void result) {
                // The view gets the return/fill flags first, then the saved pay items, then the
                // prefilled input and the total used to refresh the account list.
                if (isViewAttached()) {
                    getMvpView().showView(isReturnSheet(), isFillSheet());
                    getMvpView().showPayView(mPayItemsList);
                    getMvpView().showInputMoneyView(true, mInputAmo);
                    getMvpView().notifyPayAccount(mSheet.getTotalAmo());
                }

                // These two calls run after the view has been filled, and the display refresh
                // posts the freshly computed sheet.
                getMvpView().showExceptionSheetStatusTips();
                notifyDisplayRefresh();
            }
        });
    }

    /**
     * Exposes the live list, not a copy; the view sees later additions and removals.
     */
    public List<PayItems> getPayItemsList() {
        return mPayItemsList;
    }

    /**
     * Queries the status of the first item whose status is 0 or 2 and that is paid online, then
     * stops; if the list is non-empty and no such item qualifies, the user is told the sheet
     * status is already current.
     */
    public void checkPayItems(Activity activity, List<PayItems> payItems) {
        boolean haveUpdate = false;
        if (null != payItems && !payItems.isEmpty()) {
            for (PayItems xPayItems: payItems) {
                int payType = xPayItems.getPayType();
                //状态为未支付或退款中则去查询
                if (xPayItems.getStatus() == 0
                        || xPayItems.getStatus() == 2) {
                    if (AccountType.isSunmiOnlinePay(payType) && isViewAttached()) {
                        //查询商米微信/支付宝支付状态
                        queryPosPay(activity, xPayItems);
                        haveUpdate = true;
                        break;

                    } else if (xPayItems.isPayCodeMethod() && isViewAttached()) {
                        //查询支付宝/微信支付状态
                        submitQueryPayUpdate(xPayItems);
                        haveUpdate = true;
                        break;
                    }
                }
            }
        }
        if (null != payItems && !payItems.isEmpty() && !haveUpdate) {
            getMvpView().toast(R.string.already_update_sheet_status);
        }
    }

    /**
     * Asks the server for the result of a pay-code payment and, if it finds one, records the item
     * through onPaySuccess as a new payment.
     */
    @Override
    public void submitQueryPayUpdate(final PayItems payItems) {
        if (isViewAttached()) {
            getMvpView().showLoadingDialog();
        }

        // An empty paySheetID is sent as null rather than as an empty string.
        String paySheetID = payItems.getPaySheetID();
        if (TextUtils.isEmpty(paySheetID)) {
            paySheetID = null;
        }

        // Return sheets query by the fill pay-sheet ID in place of the pay-sheet ID, overriding
        // the value above.
        if (isReturnSheet()) {
            paySheetID = payItems.getFillPaySheetID();
        }

        mPosSalApiService.payStatusQuery(paySheetID, payItems.getSheetID(), new OnBankResponseCallback<PayResult>() {
            @Override
            public void success(PayResult payResult) {
                Logger.t(TAG).e("支付查询成功 SheetID:" + (null != payResult ? payResult.getSheetID() : null));
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    // A null result counts as not found and opens the failure dialog with no
                    // message; a result copies its sheet ID onto the item before the item is
                    // added.
                    if (null != payResult) {
                        payItems.setPaySheetID(payResult.getSheetID());
                        onPaySuccess(false, payItems);
                        getMvpView().toast(R.string.already_update_sheet_status);
                    } else {
                        getMvpView().showQueryPayFailDialog(payItems, null);
                    }
                }
            }

            @Override
            public void error(String code, String message) {
                Logger.t(TAG).e("支付查询失败：" + message);
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().showQueryPayFailDialog(payItems, message);
                }
            }
        });
    }

    /**
     * A sheet counts as a fill sheet once it carries a non-empty fillSheetID; such sheets take
     * refunds against an original sheet.
     */
    private boolean isFillSheet() {
        return null != mSheet && !TextUtils.isEmpty(mSheet.getFillSheetID());
    }

    /**
     * A negative total marks a return sheet, e.g. totalAmo "-50" gives true and "0" gives false;
     * new BigDecimal requires totalAmo to be a plain numeric string.
     */
    private boolean isReturnSheet() {
        if (null != mSheet) {
            //退货单
            BigDecimal totalAmo = new BigDecimal(mSheet.getTotalAmo());
            return totalAmo.compareTo(BigDecimal.ZERO) < 0;
        }
        return false;
    }

    /**
     * Closes at once after a successful creation, for fill sheets, or when nothing has been paid;
     * otherwise the view must first ask about cancelling the existing payments.
     */
    @Override
    public void onClose() {
        if (isViewAttached()) {
            if (mIsCreated) {
                finishAct();
                return;
            }
            if (havePayItems()) {
                if (isFillSheet()) {
                    finishAct();
                } else {
                    //有付款明细则提示取消支付才能关闭对话窗
                    getMvpView().showCancelPayTipsDialog();
                }
            } else {
                //无支付明细，直接关闭
                finishAct();
            }
        }
    }

    /**
     * Hangs the sheet in the local database, clears its sheet ID on mSheet, tells the view as if
     * creation had succeeded, and closes; on failure it only shows the error.
     */
    @Override
    public void handSheetExit() {
        //挂起订单并退出
        mPosSalDBService.hangSheet(mSheet.getSheetID(), new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet posSheet) {
                mSheet.setSheetID(null);
                getMvpView().onSheetCreateSuccess();
                finishAct();
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
            }
        });
    }

    /**
     * Drops the sheet, account, balance and goods references before the base class detaches the
     * view.
     */
    @Override
    public void detachView() {
        mSheet = null;
        mEntAccount = null;
        mMemberBalAmo = null;
        mSkuItemsList = null;
        super.detachView();
    }

    //----------------------------------------------------------------
    //数据加载方法
    //----------------------------------------------------------------

    //切换支付账户
    @Override
    public void onEntAccountChange(EntAccount entAccount) {
        // Copies the chosen account's ID, type and type name onto the sheet, so the sheet always
        // names the account in use, then resets the input view to the remaining amount and
        // refreshes the display.
        mEntAccount = entAccount;
        mSheet.setAcctId(entAccount.getAcctId());
        mSheet.setAcctType(entAccount.getAcctType());
        mSheet.setAcctTypeName(entAccount.getAcctTypeName());

        if (isViewAttached()) {
            //设置最新金额
            getMvpView().showInputMoneyView(true, getSurplusAmo());
        }

        notifyDisplayRefresh();
    }

    @Override
    public void onInputAmoChange(boolean isMax, String inputAmo) {
        //需要把输入负号过程中排除
        //如果输入字符则需要排除掉
        String priceAmo = mNumberFormatter.unFormat(inputAmo, "");
        mInputMoney = priceAmo;

        //根据情况判断是否需要负数
        if (isReturnSheet() && !TextUtils.isEmpty(priceAmo)) {
            String sign = ".";
            if (!priceAmo.endsWith(sign)) {
                sign = "";
            }
            if (priceAmo.equals("-")) {
                priceAmo = "0";
            }
            priceAmo = NumberUtils.formatBigDecimal(priceAmo).abs().negate().toPlainString() + sign;
        }

        // Without a selected account, type 3 is used for the branch choice below.
        int acctType = 3;
        if (null != getEntAccount()) {
            acctType = getEntAccount().getAcctType();
        }

        // Cash amounts are not capped at the remaining amount, so overpaying is allowed and shows
        // up as change.
        if (AccountType.isCashAccount(acctType)) {
            //目前处理现金账户
            if (isViewAttached()) {
                getMvpView().showInputMoneyView(isMax, priceAmo);
            }

            //清空掉汇率显示
            getMvpView().showExchangeCurrencyView("", false);
            //外币处理
            if (19 == acctType) {
                String exchangeAmo = calcRateAmo(priceAmo);
                String finalAmo = getMvpView().getContext().getString(R.string.xxx_equals_xxx, mEntAccount.getCurrency(),
                        mNumberFormatter.formatMoney(priceAmo), PriceUtils.getSymbol(), exchangeAmo);
                getMvpView().showExchangeCurrencyView(finalAmo, true);
                priceAmo = exchangeAmo;
            }

        } else {
            //处理其他账户支付
            String surplusAmo = getSurplusAmo();
            //输入金额
            BigDecimal priceDecimal = mPosSalCalculator.convertAmoDecimal(priceAmo);
            //支付需要的余额
            BigDecimal surplusPayDecimal = mPosSalCalculator.convertAmoDecimal(surplusAmo);

            // Other accounts are capped at the amount still owed, compared by absolute value so
            // return sheets work too, e.g. owing 30 and typing 50 sets the input to 30 and marks
            // it as the maximum.
            if (priceDecimal.abs().compareTo(surplusPayDecimal.abs()) > 0) {
                //输入金额超过需要支付的余额
                isMax = true;
                priceAmo = surplusAmo;
            }
            if (isViewAttached()) {
                getMvpView().showInputMoneyView(isMax, priceAmo);
                //清空掉汇率显示
                getMvpView().showExchangeCurrencyView("", false);
            }
        }

        //处理累加已存金额(格式化输入金额)
        mInputAmo = mNumberFormatter.formatMoney(priceAmo);
        // The sheet's payAmo becomes the saved payments plus the current input, e.g. mPayAmo 50
        // and input 30 give 80; mPayAmo itself is unchanged until a pay item is saved.
        String totalPayAmo = mPosSalCalculator.getAmoCalculator().add(mNumberFormatter.unFormat(priceAmo), mPayAmo);
        //组装最新已支付金额
        mSheet.setPayAmo(totalPayAmo);

        //不需要更新退货单, 退货单只会更新一次
        if (!isReturnSheet()) {
            //更新集合中的数据
            mPosSalCalculator.calculatorSheet(mSheet);
        }

        //更新收客户钱金额
        if (isViewAttached()) {
            //处理外币
            String foreignCurrencyTips = "";
            String amo = mSheet.getTotalAmo();
            // For account type 19 the amount to collect is also shown in the foreign currency,
            // divided by the exchange rate.
            if (19 == acctType) {
                amo = calcExchangeRecAmo(amo);
                //附加货币类型
                foreignCurrencyTips = mEntAccount.getCurrency() + amo;
            }
            getMvpView().showMoneyView(mSheet, foreignCurrencyTips);
        }

        notifyDisplayRefresh();
    }

    //getter

    private String getInputAmo() {
        return mInputAmo;
    }

    private String getSurplusAmo() {
        return mSurplusAmo;
    }

    private EntAccount getEntAccount() {
        return mEntAccount;
    }

    /**
     * With autoPrint true, printing depends on the "POSSALSHEET" auto-print setting; with false,
     * the receipt is always printed.
     */
    @Override
    public void print(boolean autoPrint) {
        if (autoPrint) {
            //判断结算是否自动打印
            if (AutoPrintHelper.isNeedAutoPrint("POSSALSHEET")) {
                autoPrint();
            }
        } else {
            autoPrint();
        }
    }

    /**
     * 因为离线单和普通单打印时ID不同，还有数据源问题，故如此处理。
     */
    private void autoPrint() {
        if (!isViewAttached()) {
            return;
        }
        // Sheets that qualify for offline handling print from the local record by local sheet ID
        // with data source 1; others print by server sheet ID with data source 0.
        String sheetID = canSheetOffline() ? mSheet.getSheetID() : mSheet.getServerSheetID();
        int dataSource = canSheetOffline() ? 1 : 0;

        //启动自动打印小票
        new AutoPrintHelper(getMvpView().getContext())
                .enableV1AutoPrint(true)
                .setPrintDataSource(dataSource)
                .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                    @Override
                    public void success(List<PrintSetItems> printSetItemsList) {
                    }

                    @Override
                    public void error(int code, String msg) {
                        toast(msg);
                    }
                }).setOnPrintCallback(this::toast)
                .startPrint("POSSALSHEET", sheetID);
    }

    private void openMoneyDrawer() {
        SunmiAidlUtils.getInstance().openDrawer();
    }

    /**
     * 获取支付账户，本地无数据时从网络加载
     */
    @Override
    public void getEntAccountList(final int pageIndex) {
        // Reads the current user's accounts from the local database first and falls back to the
        // server when that read fails or returns nothing.
        User myUser = GlobalVariables.share().getMyUser();
        //1、从数据库获取
        mCommonDBService.getFinAccountList(myUser.getUserID(), new OnResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> entAccountList) {
                if (null == entAccountList || entAccountList.isEmpty()) {
                    //数据库无数据，从网络加载
                    requestFinAccountList(pageIndex);
                } else {
                    //处理数据
                    List<EntAccount> filteredAccountList = filterEntAccount(entAccountList);
                    //分页处理
                    handlePageData(pageIndex, filteredAccountList);
                }
            }

            @Override
            public void error(int code, String msg) {
                //数据库失败，从网络加载
                requestFinAccountList(pageIndex);
            }
        });
    }

    /**
     * A server reply with an empty list leaves the account area unchanged: neither showPayType nor
     * showPayTypeError is called.
     */
    private void requestFinAccountList(final int pageIndex) {

        //2、从网络获取
        mPosSalApiService.requestFinAccountReadList(new OnWebResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> entAccountList) {
                if (null != entAccountList && !entAccountList.isEmpty()) {
                    //处理数据
                    List<EntAccount> filteredAccountList = filterEntAccount(entAccountList);
                    //分页处理
                    handlePageData(pageIndex, filteredAccountList);

                }
            }
        });
    }

    /**
     * Splits the filtered accounts into pages of 7 and returns page pageIndex (1-based), e.g. 16
     * accounts make pages of 7, 7 and 2, and page 3 returns 2 accounts, 5 empty padding items and
     * a page-turn item; an index past the last page returns null and shows the account error.
     */
    private void handlePageData(final int pageIndex, final List<EntAccount> entAccountList) {
        //分页处理，不足一页时补空项
        TaskScheduler.execute(new Task<List<EntAccount>>() {
            @Override
            public List<EntAccount> doInBackground() throws Exception {
                List<EntAccount> showDataList = null;
                //每页7条数据
                List<List<EntAccount>> pageEntAccountList = ListFactory.splitList(entAccountList, ACCOUNT_PAGE_SIZE);
                int pageCount = pageEntAccountList.size();
                if (pageIndex - 1 < pageCount) {
                    showDataList = pageEntAccountList.get(pageIndex - 1);
                }
                if (null != showDataList) {
                    List<EntAccount> nextDataList = null;
                    if (pageIndex < pageCount) {
                        nextDataList = pageEntAccountList.get(pageIndex);
                    }
                    //补足空项
                    int size = ACCOUNT_PAGE_SIZE - showDataList.size();
                    for (int i = 0; i < size; i++) {
                        EntAccount emptyAccount = new EntAccount();
                        showDataList.add(emptyAccount);
                    }

                    //第一页有下一页，或者，不是第一页
                    //最后一项插入换页入口
                    if (null != nextDataList || pageIndex > 1) {
                        EntAccount turnPageItems = new EntAccount();
                        turnPageItems.setAcctId("PAGE");
                        turnPageItems.setAcctType(-1);
                        turnPageItems.setSortBy(String.valueOf(pageEntAccountList.size()));
                        showDataList.add(turnPageItems);
                    }
                }

                return showDataList;
            }

            @Override
            public void onSuccess(List<EntAccount> showDataList) {
                // Applies the account chosen by filterEntAccount to the sheet before the list is
                // shown, so the highlighted account and the sheet agree.
                if (null != showDataList) {
                    //处理账户通道初始化数据，首次需要初始化
                    onEntAccountChange(mEntAccount);
                    if (isViewAttached()) {
                        getMvpView().showPayType(mEntAccount, showDataList, mFillPayItemsList);
                    }
                } else {
                    if (isViewAttached()) {
                        getMvpView().showPayTypeError();
                    }
                }
            }
        });
    }

    /**
     * 检查是否可以支付
     */
    private boolean checkPay() {
        // Validates the current input against the selected account; on every false return the user
        // has already been shown a toast or a dialog.
        if (null == mEntAccount) {
            toast(R.string.please_select_ent_account);
            return false;
        }

        String changeAmo = mSheet.getChangeAmo();

        //检测找零金额
        if (new BigDecimal(mNumberFormatter.unFormat(changeAmo)).compareTo(new BigDecimal("1000")) >= 0) {
            toast(R.string.change_amo_max);
            return false;
        }

        //检测输入的金额
        PayItems payItems = assemblePayItems(getInputAmo(), changeAmo, null);
        String payAmo = payItems.getPayAmo();
        BigDecimal newPayAmo = new BigDecimal(payAmo);

        String payTypeID = payItems.getPayTypeID();
        // Online payments (pay code or isSunmiOnlinePay) on a fill sheet must be refunds with a
        // non-zero amount no larger than the original payment with that account, e.g. original 50
        // allows -30 and refuses -60 and 0.
        if (payItems.isPayCodeMethod() || AccountType.isSunmiOnlinePay(payItems.getPayType())) {
            if (isFillSheet()) {
                PayItems fillPayItems = mFillPayItemsMap.get(payItems.getPayTypeID());
                BigDecimal fillAmo = new BigDecimal(0);
                if (null != fillPayItems) {
                    String fillPayAmo = fillPayItems.getPayAmo();
                    fillAmo = mPosSalCalculator.convertAmoDecimal(fillPayAmo);
                }
                if (havePayTypeID(payTypeID)) {
                    //已经有当前支付账户
                    toast(R.string.return_pay_account_payed_tips, payItems.getPayTypeName());
                    return false;
                }

                //允许退款小于原交易金额
                if (newPayAmo.abs().compareTo(fillAmo) > 0) {
                    //退款大于原交易
                    toast(R.string.return_payamo_more_than_return_pay_tips);
                    return false;
                }

                if (newPayAmo.abs().compareTo(BigDecimal.ZERO) > 0) {
                    //退货支付金额为原来的方式
                    return true;
                }

                toast(R.string.return_payamo_no_zero_tips);
                return false;
            } else {
                //已经有当前支付账户
                if (havePayTypeID(payTypeID)) {
                    toast(R.string.pay_account_payed_tips, payItems.getPayTypeName());
                    return false;
                }

                //是否有二维码支付
                if (havePayTypeItems()) {
                    if (isViewAttached()) {
                        getMvpView().showCantMultiPayOnline(mPayOnLineItems == null ? new PayItems() : mPayOnLineItems);
                    }
                    mPayOnLineItems = null;
                    return false;
                }

                //处理正负情况
                if (newPayAmo.compareTo(BigDecimal.ZERO) <= 0) {
                    //不允许为负数
                    toast(R.string.payamo_no_zero_tips);
                    return false;
                }

                //其余情况可以支付
                return true;
            }
        }

        //非微信和支付宝的二维码情况
        if (AccountType.isVipAccount(payItems.getPayType())) {
            //检测会员卡余额
            if (mPosSalCalculator.convertAmoDecimal(mMemberBalAmo).compareTo(newPayAmo) >= 0) {
                //余额能满足
                return true;
            }

            //余额不足
            toast(R.string.vip_balance_not_enough);
            return false;
        } else if (AccountType.isFaceAccount(payItems.getPayType())) {
            //人脸刷卡
            if (newPayAmo.compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }

            toast(R.string.payamo_no_zero_tips);
            return false;

        } else if (AccountType.isPOSAccount(payItems.getPayType())) {
            //刷卡
            if (newPayAmo.compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }

            toast(R.string.payamo_no_zero_tips);
            return false;
        } else {
            return true;
        }
    }

    //判断微信和支付宝支付
    private boolean havePayTypeItems() {
        if (null != mPayItemsList) {
            for (PayItems items: mPayItemsList) {
                //检测支付码支付或商米在线支付
                if (items.isPayCodeMethod() || AccountType.isSunmiOnlinePay(items.getPayType())) {
                    mPayOnLineItems = items;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null mPayItemsList counts as having no pay items.
     */
    private boolean havePayTypeID(String payTypeID) {
        if (null == mPayItemsList) {
            return false;
        }
        for (PayItems items: mPayItemsList) {
            if (items.getPayTypeID().equals(payTypeID)) {
                return true;
            }
        }

        return false;
    }

    private boolean havePayItems() {
        return null != mPayItemsList && !mPayItemsList.isEmpty();
    }

    /**
     * Matches POS-account items as well as pay-code items.
     */
    private boolean haveOnlinePayItems() {
        if (null != mPayItemsList) {
            for (PayItems items: mPayItemsList) {
                if (AccountType.isPOSAccount(items.getPayType()) || items.isPayCodeMethod()) {
                    return true;
                }
            }
        }
        return false;
    }

    //检测日期是否为今日，如果是进行结算
    @Override
    public void checkSheetDateIsToday() {
        // Settles at once when the sheet is dated today; otherwise the view asks whether to change
        // the date to today.
        if (TimeUtils.isEqualToaday(mSheet.getSheetDate())) {
            //直接结算,或收钱
            startSettle();
        } else {
            if (isViewAttached()) {
                getMvpView().showToIsModifyTodayTips();
            }
        }
    }

    //检测补录时间限制，如果是进行结算
    @Override
    public void checkSheetDate() {

        // The "SheetLimitPosSalDateEdit" limit decides back-dating: "0" settles any date, "1" only
        // today's, and any other integer N allows a gap of |1 - N| days, e.g. "3" allows 2 days,
        // or 172,800,000 ms.
        String sheetLimitPosSalDateEdit = Limiter.share().getLimitValue("SheetLimitPosSalDateEdit");

        if (sheetLimitPosSalDateEdit.equals("0")) {
            //直接结算,或收钱
            startSettle();

        } else {
            if (sheetLimitPosSalDateEdit.equals("1")) {
                if (!TimeUtils.isEqualToaday(mSheet.getSheetDate())) {
                    //提示日期变化
                    String today = TimeUtils.today();
                    getMvpView().showSheetDateTips(today);
                } else {
                    //直接结算,或收钱
                    startSettle();
                }

            } else {
                // The limit value must parse as an integer here, or parseInt throws.
                int days = 1 - Integer.parseInt(sheetLimitPosSalDateEdit);
                String today = TimeUtils.today();
                try {
                    long timeMillis = TimeUtils.calOtherDate2Ms(mSheet.getSheetDate(), today);
                    if (timeMillis <= Math.abs(days) * 24L * 3600 * 1000) {
                        //直接结算,或收钱
                        startSettle();
                    } else {
                        //提示日期变化
                        getMvpView().showSheetDateTips(today);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void syncGoodsSkuItemsList(List<GoodsSkuItems> skuItemsList) {
        // Replaces the goods lines used by validation, offline checks and sheet submission.
        mSkuItemsList = skuItemsList;
    }

    /**
     * 同步修改后数据(以下代码，和初始化差不多)
     */
    @Override
    public void syncSheet(PosSheet sheet) {
        // Repeats init's amount derivation for an edited sheet, but resets the status only when
        // the sheet reports isDo, and refreshes only the input view and the display.
        mSheet = sheet;
        if (null != mPayItemsList && !mPayItemsList.isEmpty()) {
            String payAmo = mPosSalCalculator.calculatorSheetPayAmo(mPayItemsList);
            mSheet.setPayAmo(payAmo);
            mSurplusAmo = mPosSalCalculator.calculateRemainAmo(mSheet, mPayItemsList);
        } else {
            mSheet.setPayAmo("0");
            mSurplusAmo = mSheet.getTotalAmo();
        }

        if (mSheet.isDo()) {
            mSheet.setStatus(0);
        }
        mPayAmo = mSheet.getPayAmo();
        mInputAmo = mSurplusAmo;

        if (isViewAttached()) {
            getMvpView().showInputMoneyView(true, mInputAmo);
        }

        notifyDisplayRefresh();
    }

    // 结算 (收钱入口)
    @Override
    public void startSettle() {
        // Hung sheets take a payment: the data is validated and the input checked, then the flow
        // goes to a refund, a member verification or a direct payment; complete sheets are
        // created; a sheet in any other state does nothing.
        if (null == mSheet) {
            return;
        }

        //如果是单据收
        if (mSheet.isHang()) {
            getMvpView().showLoadingDialog();

            //检查数据合法性
            Pair<Boolean, String> pair = SheetCheck.checkSheetAndSku(mSheet, mSkuItemsList);
            if (pair.first) {
                if (checkPay()) {
                    if (isFillSheet()) {
                        //处理退货单收钱
                        startRefundPay();
                    } else {
                        //看是否需要校验会员
                        if (mEntAccount.getAcctType() == 0) {
                            //会员支付是否需要验证码校验
                            SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.IsVipPayCheck);
                            if (sysParams.value2Boolean()) {
                                getMvpView().dismissLoadingDialog();
                                getMvpView().showVerificationCodeDialog(mSheet.getVipPhone(), mSheet.getVipName());
                            } else {
                                startPay(null);
                            }
                        } else {
                            startPay(null);
                        }
                    }
                } else {
                    getMvpView().dismissLoadingDialog();
                }
            } else {
                getMvpView().dismissLoadingDialog();
                toast(pair.second);
            }
        } else if (mSheet.isComplete()) {
            getMvpView().showLoadingDialog();

            //新开订单(在这里创建订单)
            createSheet();
        }
    }

    /**
     * 创建订单
     */
    private void createSheet() {
        // 来赋值单据的同步判断依据 (同步需要离线单据单独处理)
        if (canSheetOffline()) {
            mSheet.setSyncStatus(0);
        } else {
            mSheet.setSyncStatus(-1);
        }

        // Saves the sheet with its lines and payments under a new sheet ID, then continues with
        // either the offline path or the online path; a failed save stays on the dialog.
        mPosSalDBService.createByNewSheetID(mSheet, mSkuItemsList, mPayItemsList, new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet data) {
                mSheetCreated = CREATED_NEW_SHEET;
                if (canSheetOffline()) {
                    createSheetSync();
                } else {
                    createSheetNow();
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                mSheetCreated = CREATED_NEW_SHEET;
                handleCreateError();
            }
        });
    }

    /**
     * Reads mPayItemsList without a null check, so a list must exist when canSheetOffline calls
     * this.
     */
    private boolean haveOnlinePay() {
        for (PayItems payItems: mPayItemsList) {
            if (payItems.isPayCodeMethod()) {
                return true;
            }
        }
        return false;
    }

    //校验单据是否可以离线
    private boolean canSheetOffline() {
        String vipId = mSheet.getVipID();
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AllowNegativeStock);
        //检测商品类型
        boolean hadSpecialSku = true;
        for (GoodsSkuItems goodsSkuItems: mSkuItemsList) {
            int salType = goodsSkuItems.getSalType();
            if (salType == 5 || salType == 2 || salType == 6) {
                hadSpecialSku = false;
                break;
            }
        }
        return mIsOffline && hadSpecialSku && TextUtils.isEmpty(vipId) && sysParams.value2Boolean() && !haveOnlinePay();
    }

    /**
     * Writes the sheet back locally and starts the background sheet worker, which needs a context
     * and so runs only while the view is attached; success is reported either way.
     */
    private void createSheetSync() {
        mPosSalDBService.updateSheet(mSheet, new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet sheet) {
                if (isViewAttached()) {
                    //启动后台单据同步工作
                    SheetWorkerPoll.startSheetAutoWorker(getMvpView().getContext());
                }

                handleCreateSuccess();
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                handleCreateError();
            }
        });
    }

    /**
     * Submits the sheet to the server, clearing the previous result code and message first; fill
     * sheets go through the refund call and other sheets through the create call.
     */
    private void createSheetNow() {
        Logger.t(TAG).i("提交零售单 SheetID:" + mSheet.getLocalSheetID());
        mSheet.setResultCode(0);
        mSheet.setResultMessage(null);

        OnWebResponseCallback<PosSheet> webResponseCallback = new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet posSheet) {
                super.success(posSheet);
                String sheetID = mSheet.getSheetID();
                // After the server accepts the sheet, its server ID is recorded for printing, and
                // the local copy is deleted.
                mSheet.setServerSheetID(posSheet.getSheetID());
                Logger.t(TAG).i("提交零售单成功 SheetID:" + sheetID);
                deleteSheet();
                handleCreateSuccess();
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                String sheetID = mSheet.getSheetID();
                Logger.t(TAG).i("提交零售单失败 SheetID:" + sheetID + " 失败原因：" + msg);
                if (isViewAttached()) {
                    // Server error code 52000 also opens the sign-in tip before the normal error
                    // handling.
                    if (code == 52000) {
                        getMvpView().showSignInTipsDialog();
                    }

                    handleCreateError();
                }
            }
        };

        if (isFillSheet()) {
            //提交退货数据
            mPosSalApiService.refundPosSheet(mSheet, mSkuItemsList, mPayItemsList, webResponseCallback);
        } else {
            mPosSalApiService.requestSheetCreate(mSheet, mSkuItemsList, mPayItemsList, webResponseCallback);
        }
    }

    /**
     * Copies the server's sheet ID, points and member balance into mSheet and sets syncStatus to
     * 1.
     */
    private void fillLocalSheet(PosSheet sheet) {
        //数据回写到本地
        String sheetID = sheet.getSheetID();
        String inScore = sheet.getInScore();
        String vipScore = sheet.getVipScore();
        String vipBalAmo = sheet.getVipBalAmo();
        mSheet.setServerSheetID(sheetID);
        mSheet.setInScore(inScore);
        mSheet.setVipScore(vipScore);
        mSheet.setVipBalAmo(vipBalAmo);
        mSheet.setSyncStatus(1);
    }

    /**
     * Leaves the dialog open, so the cashier can retry, and redraws the pay list and input.
     */
    private void handleCreateError() {
        //1、不关闭，更新平显数据
        mIsCreated = false;
        if (isViewAttached()) {
            getMvpView().dismissLoadingDialog();
            getMvpView().showPayView(mPayItemsList);
            getMvpView().showInputMoneyView(true, mInputAmo);
        }
    }

    //打印小票，更新数据
    private void handleCreateSuccess() {
        //开启打印数据
        mIsCreated = true;
        print(true);
        if (isViewAttached()) {
            getMvpView().dismissLoadingDialog();
            getMvpView().onSheetCreateSuccess();
            getMvpView().showSuccessStatus(mSheet);
            autoDismiss();
        }
    }

    /**
     * 删除订单
     */
    private void deleteSheet() {
        // Removes the local copy of a sheet the server has already accepted; the outcome is only
        // logged.
        mPosSalDBService.deleteSheet(mSheet, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet sheet) {
                Logger.t(TAG).i("SheetID:" + mSheet.getSheetID() + "： 删除成功");
            }

            @Override
            public void error(int code, String msg) {
                Logger.t(TAG).i("SheetID:" + mSheet.getSheetID() + "： 删除失败");
            }
        });
    }

    /**
     * Writes the status to mSheet at once, but calls the callback only after the database update
     * succeeds; a failure is only logged.
     */
    private void updateSheetStatus(int status, OnResultCallback<PosSheet> callback) {
        mSheet.setStatus(status);
        mPosSalDBService.updateSheet(mSheet, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet sheet) {
                Logger.t(TAG).i("SheetID:" + mSheet.getSheetID() + "：回写单据状态成功");
                callback.invoke(sheet);
            }

            @Override
            public void error(int code, String msg) {
                Logger.t(TAG).e("SheetID:" + mSheet.getSheetID() + "：回写单据状态失败");
            }
        });
    }

    /**
     * 保存零售单收款明细
     */
    private void savePayItems(PayItems payItems, OnResponseListener onResponseListener) {
        //保存到本地
        mPayItemsDBService.savePayItems(payItems, new OnWebResponseListener() {
            @Override
            public void success(String data) {
                // The caller's listener, when given, gets the same result; list and amount changes
                // happen only in that listener, after the local save.
                if (null != onResponseListener) {
                    onResponseListener.success(data);
                }
                Logger.t(TAG).d("保存零售单付款明细成功");
            }

            @Override
            public void error(int code, String msg) {
                if (null != onResponseListener) {
                    onResponseListener.error(code, msg);
                }
                Logger.t(TAG).d("保存零售单付款明细失败：" + msg + "  PayItems: " + payItems.toString());
            }
        });
    }

    /**
     * 添加支付明细
     */
    private void addPayItemsAndRefresh(PayItems payItems, OnResultCallback<String> onResultCallback) {
        //保存到本地
        savePayItems(payItems, new OnWebResponseListener() {
            @Override
            public void success(String data) {
                super.success(data);
                // The list is created lazily, since init may have received no pay items.
                if (mPayItemsList == null) {
                    mPayItemsList = new ArrayList<>();
                }
                mPayItemsList.add(payItems);

                if (isViewAttached()) {
                    getMvpView().showPayView(mPayItemsList);
                }

                onResultCallback.invoke(data);
            }

            // A failed save neither adds the item nor opens the pay dialog.
            @Override
            public void error(int code, String msg) {

            }
        });
    }

    /**
     * 添加支付明细
     */
    private void addPayItems(PayItems payItems) {
        // Marks the item as settled (status 1) and, for a hung sheet, saves it, then updates the
        // running totals; for a complete sheet it goes straight to sheet creation.
        if (mPayItemsList == null) {
            mPayItemsList = new ArrayList<>();
        }

        payItems.setStatus(1);

        if (mSheet.isHang()) {
            //处理单据收

            savePayItems(payItems, new OnWebResponseListener() {
                @Override
                public void success(String data) {
                    // Pay-code and isSunmiOnlinePay items are not appended here, except pay-code
                    // items on return sheets, because the startPay paths that show a pay dialog
                    // have already put their item in the list.
                    if (isReturnSheet() && payItems.isPayCodeMethod()) {
                        //退货的微信/支付宝计入列表
                        mPayItemsList.add(payItems);
                    } else if (!payItems.isPayCodeMethod() && !AccountType.isSunmiOnlinePay(payItems.getPayType())) {
                        mPayItemsList.add(payItems);
                    }

                    //已支付累计
                    String tmpPayAmo = mPosSalCalculator.getAmoCalculator().add(payItems.getPayAmo(), mPayAmo);
                    //组装最新已支付金额
                    mSheet.setPayAmo(tmpPayAmo);
                    mSurplusAmo = mPosSalCalculator.calculateAmoForComposition(mSheet);
                    //更新支付界面数据
                    mInputAmo = mSurplusAmo;
                    mPayAmo = tmpPayAmo;

                    String totalAmo = mSheet.getTotalAmo();

                    //更新订单收款状态
                    int status = 0;
                    BigDecimal tmpPayAmoBD = mPosSalCalculator.convertAmoDecimal(tmpPayAmo).abs();
                    BigDecimal totalAmoBD = mPosSalCalculator.convertAmoDecimal(totalAmo).abs();
                    if (tmpPayAmoBD.compareTo(totalAmoBD) >= 0) {
                        //付款金额大于等于总金额
                        status = 2;
                    }
                    mSheet.setStatus(status);

                    if (isViewAttached()) {
                        // A completed sheet is created at once; otherwise the input is reset to
                        // the new remaining amount.
                        if (mSheet.isComplete()) {
                            //支付订单收款
                            getMvpView().showPayView(mPayItemsList);
                            createSheet();
                        } else {
                            getMvpView().dismissLoadingDialog();
                            //显示平显
                            getMvpView().showInputMoneyView(true, mInputAmo);
                            getMvpView().showPayView(mPayItemsList);
                        }

                        getMvpView().syncPayItemsList(mPayItemsList);
                    }
                }

                @Override
                public void error(int code, String msg) {
                    super.error(code, msg);
                    onPayError(msg);
                }
            });
        } else if (mSheet.isComplete()) {
            //正常收款单
            createSheet();
        }
    }

    /**
     * Posts event 48 to EventManager with the sheet as A and the selected account as B, for
     * subscribers to redraw from the current state.
     */
    public void notifyDisplayRefresh() {
        Event event = new Event(48);
        Entity2 entity2 = new Entity2();
        entity2.setA(mSheet);
        entity2.setB(mEntAccount);
        event.setModel(entity2);
        EventManager.share().post(event);
    }

    // 支付 (添加付款明细)
    @Override
    public void startPay(String code) {
        // Builds the pay item from the current input, with the verification code if one was given,
        // and sends it down the path for its account: pay code, face account, POS account or any
        // other account.
        if (isViewAttached()) {
            PayItems payItems = assemblePayItems(mInputAmo, mSheet.getChangeAmo(), code);
            //设置订单状态
            setupPayItemsStatus(payItems);

            // Pay-code items are saved first, and the pay dialog opens only after the save
            // succeeds.
            if (payItems.isPayCodeMethod()) {
                getMvpView().dismissLoadingDialog();
                addPayItemsAndRefresh(payItems, new OnResultCallback<String>() {
                    @Override
                    public void invoke(String argument) {
                        getMvpView().showPayTypeDialog(payItems);
                    }
                });
            } else {
                int payType = payItems.getPayType();
                // Face and POS payments get a fresh paySheetID, are saved, and then open
                // showSunmiPayDialog with "51" or "01".
                if (AccountType.isFaceAccount(payType)) {
                    String paySheetID = createPaySheetId(payItems.getSheetID());
                    payItems.setPaySheetID(paySheetID);
                    //刷卡支付
                    getMvpView().dismissLoadingDialog();
                    addPayItemsAndRefresh(payItems, new OnResultCallback<String>() {
                        @Override
                        public void invoke(String argument) {
                            getMvpView().showSunmiPayDialog("51", payItems);
                        }
                    });
                } else if (AccountType.isPOSAccount(payType)) {
                    String paySheetID = createPaySheetId(payItems.getSheetID());
                    payItems.setPaySheetID(paySheetID);
                    //刷卡支付
                    getMvpView().dismissLoadingDialog();
                    addPayItemsAndRefresh(payItems, new OnResultCallback<String>() {
                        @Override
                        public void invoke(String argument) {
                            getMvpView().showSunmiPayDialog("01", payItems);
                        }
                    });
                } else {
                    otherAccountPay(payItems);
                }
            }
        }
    }

    /**
     * The ID is the sheet ID followed by a time part and 3 random characters, so repeated attempts
     * on one sheet get different IDs.
     */
    private String createPaySheetId(String sheetID) {
        return new UniqueCodeBuilder().prefix(sheetID).time().random(3).build();
    }

    //在线支付为未支付(退货为退款中)，其余为已结算
    private void setupPayItemsStatus(PayItems payItems) {
        // Online items start as 0 on sales and 2 on return sheets, and become 1 when addPayItems
        // records them; all other accounts are 1 at once.
        if (payItems.isPayCodeMethod() || AccountType.isSunmiOnlinePay(payItems.getPayType())) {
            if (isReturnSheet()) {
                payItems.setStatus(2);
            } else {
                payItems.setStatus(0);
            }
        } else {
            payItems.setStatus(1);
        }
    }

    /**
     * 退货单收款
     */
    private void startRefundPay() {
        // Pay-code refunds skip setupPayItemsStatus and go straight to refundPay; face and POS
        // refunds are saved first and then open showSunmiReturnDialog.
        if (isViewAttached()) {
            PayItems payItems = assemblePayItems(mInputAmo, mSheet.getChangeAmo(), null);
            if (payItems.isPayCodeMethod()) {
                refundPay(payItems);
            } else {
                int payType = payItems.getPayType();
                if (AccountType.isFaceAccount(payType)) {
                    setupPayItemsStatus(payItems);
                    String paySheetID = createPaySheetId(payItems.getSheetID());
                    payItems.setPaySheetID(paySheetID);
                    //刷卡支付
                    getMvpView().dismissLoadingDialog();
                    addPayItemsAndRefresh(payItems, new OnResultCallback<String>() {
                        @Override
                        public void invoke(String argument) {
                            getMvpView().showSunmiReturnDialog("51", payItems);
                        }
                    });
                } else if (AccountType.isPOSAccount(payType)) {
                    setupPayItemsStatus(payItems);
                    String paySheetID = createPaySheetId(payItems.getSheetID());
                    payItems.setPaySheetID(paySheetID);
                    //刷卡支付
                    getMvpView().dismissLoadingDialog();
                    addPayItemsAndRefresh(payItems, new OnResultCallback<String>() {
                        @Override
                        public void invoke(String argument) {
                            getMvpView().showSunmiReturnDialog("01", payItems);
                        }
                    });
                } else {
                    otherAccountPay(payItems);
                }
            }
        }
    }

    private void otherAccountPay(PayItems payItems) {
        // Cash payments open the cash drawer before the amount check.
        if (AccountType.isCashAccount(payItems.getPayType())) {
            openMoneyDrawer();
        }
        // 用户输入的金额大于总金额,找零提示确认;   不大于直接支付
        if (mPosSalCalculator.convertAmoDecimal(mSheet.getPayAmo()).abs()
                .compareTo(mPosSalCalculator.convertAmoDecimal(mSheet.getTotalAmo()).abs()) > 0) {
            // A paid total above the sheet total means change is due, so the cashier confirms
            // first, e.g. total 100 and cash input 120 gives 120 > 100.
            getMvpView().dismissLoadingDialog();
            getMvpView().showConfirmTipsDialog(payItems);
        } else {
            addPayItems(payItems);
        }
    }

    /**
     * 撤销支付,根据更改情况回写状态
     */
    @Override
    public void cancelPay(PayItems payItems) {
        // Undoes one payment by account type: pay code through refundPay, face or POS through the
        // refund dialog with a new paySheetID, and any other account by local removal, opening the
        // drawer for cash.
        int payType = payItems.getPayType();
        if (payItems.isPayCodeMethod()) {
            //从服务器退款
            refundPay(payItems);
        } else if (AccountType.isFaceAccount(payType)) {
            //刷卡支付
            String paySheetID = createPaySheetId(payItems.getSheetID());
            payItems.setPaySheetID(paySheetID);
            getMvpView().dismissLoadingDialog();
            getMvpView().showSunmiReturnDialog("51", payItems);
        } else if (AccountType.isPOSAccount(payType)) {
            //刷卡支付
            String paySheetID = createPaySheetId(payItems.getSheetID());
            payItems.setPaySheetID(paySheetID);
            getMvpView().dismissLoadingDialog();
            getMvpView().showSunmiReturnDialog("01", payItems);
        } else {
            if (AccountType.isCashAccount(payType)) {
                openMoneyDrawer();
            }

            //从本地退款
            removePayItems(payItems);
        }
    }

    //撤销第一条明细，全部撤销后关闭
    @Override
    public void cancelAllPay() {
        // Cancels only the first item; removePayItems calls back here while mIsCancelAll is set,
        // so the list empties one item at a time, and the dialog closes once the list is empty.
        Iterator<PayItems> iterator = mPayItemsList.iterator();
        if (iterator.hasNext()) {
            mIsCancelAll = true;
            cancelPay(iterator.next());
        } else {
            mIsCancelAll = false;
        }

        if (null == mPayItemsList || mPayItemsList.isEmpty()) {
            finishAct();
        }
    }

    //退款并删除明细
    private void refundPay(PayItems payItems) {
        // Sheets reporting isRefund need no server call: the pay-sheet ID becomes the refund sheet
        // ID and the item is handled as a successful refund.
        if (mSheet.isRefund()) {
            payItems.setRefundSheetID(payItems.getPaySheetID());
            onPaySuccess(true, payItems);
        } else {
            //向服务器提交退款
            mPosSalApiService.requestMicroPayRefundSubmit(payItems.getFillPaySheetID(), payItems.getPayAmo(), new OnBankResponseCallback<PayResult>() {

                @Override
                public void success(PayResult data) {
                    // The refund reply's sheet ID is kept as the fill pay-sheet ID before the item
                    // is removed or added.
                    String fillPaySheetID = data.getSheetID();
                    payItems.setFillPaySheetID(fillPaySheetID);
                    onPaySuccess(true, payItems);
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                    }
                }

                @Override
                public void error(String code, String msg) {
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                    }
                    // Error code 38156 is handled like a successful refund; any other error shows
                    // the message and stops a running cancel-all.
                    if (code.equals("38156")) {
                        onPaySuccess(true, payItems);
                    } else {
                        getMvpView().showErrorToast(msg);
                        onPayError(msg);
                    }
                }
            });
        }
    }

    /**
     * 删除已有付款明细
     */
    @Override
    public void removePayItemsAndRefresh(PayItems payItems) {
        //删除支付明细
        removePayItems(payItems, new OnWebResponseListener() {
            // Removes the item from the database and the list only; unlike
            // removePayItems(PayItems), the paid and remaining amounts are not recomputed.
            @Override
            public void success(String data) {
                super.success(data);
                if (mPayItemsList != null) {
                    mPayItemsList.remove(payItems);
                }
                if (isViewAttached()) {
                    getMvpView().showPayView(mPayItemsList);
                    getMvpView().syncPayItemsList(mPayItemsList);
                }
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }

    /**
     * Checks that the terminal payment app's package is installed.
     */
    private boolean isHaveSunmiPay(Context context) {
        return InstallApkUtils.checkApkExist(context, InstallApkUtils.SunmiPayPkgName);
    }

    /**
     * Queries a terminal payment by pay-sheet ID, or by fill pay-sheet ID on return sheets; a
     * found transaction opens the update dialog with its order ID stored on the item.
     */
    @Override
    public void queryPosPay(Activity activity, PayItems payItems) {
        if (isHaveSunmiPay(activity)) {
            if (isViewAttached()) {
                getMvpView().showLoadingDialog();
            }

            if (null == mSunmiHelper) {
                mSunmiHelper = new SunmiHelper(activity);
            }

            String sheetID = payItems.getPaySheetID();
            //退货处理
            if (isReturnSheet()) {
                sheetID = payItems.getFillPaySheetID();
            }

            mSunmiHelper.singleQuery(activity, sheetID, new OnBankResponseCallback<PaymentResponse>() {
                @Override
                public void success(PaymentResponse data) {
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                        payItems.setFillPaySheetID(data.orderId);
                        getMvpView().showUpdatePayItemsDialog(data, payItems, isReturnSheet());
                    }
                }

                @Override
                public void error(String code, String msg) {
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();

                        // No-transaction and transaction-failed codes ask the user what to do; any
                        // other error removes the item locally and reports the status as updated.
                        if (SunmiResultCode.NO_TRANSACTION.getResultCode().equals(code)
                                || SunmiResultCode.TRANSACTION_FAIL.getResultCode().equals(code)) {
                            getMvpView().showNoTransactionDialog(payItems);
                        } else {
                            logError(msg);
                            removePayItemsAndRefresh(payItems);
                            toast(R.string.already_update_sheet_status);
                        }
                    }
                }
            });
        } else {
            toast(R.string.not_install_sunmi_pay);
        }
    }

    /**
     * 删除付款明细
     */
    private void removePayItems(PayItems payItems, OnResponseListener onResponseListener) {
        // Deletes by itemID, so an item must keep the ID assemblePayItems gave it.
        mPayItemsDBService.deletePayItems(payItems.getItemID(), new OnWebResponseListener() {
            @Override
            public void success(String data) {
                if (null != onResponseListener) {
                    onResponseListener.success(data);
                }
                Logger.d("删除零售单付款明细成功");
            }

            @Override
            public void error(int code, String msg) {
                if (null != onResponseListener) {
                    onResponseListener.error(code, msg);
                }
                Logger.d("删除零售单付款明细失败：" + msg + "  PayItems: " + payItems.toString());
            }
        });
    }

    /**
     * 移除当前明细，并重新计算已付金额和单据状态。
     */
    private void removePayItems(PayItems payItems) {
        //删除本地
        removePayItems(payItems, new OnWebResponseListener() {
            @Override
            public void success(String data) {
                // Example: paid 80 and removing an item of 30 leaves 50; the remaining amount and
                // the status are recomputed, and status drops back to 0 while paid stays below the
                // total.
                String payAmo = payItems.getPayAmo();
                AmoCalculator calculator = mPosSalCalculator.getAmoCalculator();
                if (null != mPayItemsList) {
                    mPayItemsList.remove(payItems);
                }

                //扣除金额
                String tmpPayAmo = calculator.subtract(mPayAmo, payAmo);
                mSheet.setPayAmo(tmpPayAmo);
                mPayAmo = tmpPayAmo;
                mSurplusAmo = mPosSalCalculator.calculateAmoForComposition(mSheet);
                String totalAmo = mSheet.getTotalAmo();

                //更新订单收款状态
                int status = 0;
                BigDecimal tmpPayAmoBD = mPosSalCalculator.convertAmoDecimal(tmpPayAmo).abs();
                BigDecimal totalAmoBD = mPosSalCalculator.convertAmoDecimal(totalAmo).abs();
                if (tmpPayAmoBD.compareTo(totalAmoBD) >= 0) {
                    //付款金额大于等于总金额
                    status = 2;
                }
                mSheet.setStatus(status);

                //刷新平显、已支付列表
                mInputAmo = mSurplusAmo;
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().showPayView(mPayItemsList);
                    //显示更新单据金额
                    getMvpView().showInputMoneyView(true, mInputAmo);
                }

                //清除所有支付明细
                if (mIsCancelAll) {
                    // Continues a cancel-all chain with the next remaining item.
                    cancelAllPay();
                }

                if (isViewAttached()) {
                    getMvpView().syncPayItemsList(mPayItemsList);
                }
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                onPayError(msg);
            }
        });
    }

    /**
     * Fill sheets record each confirmed result as a new pay item, even refunds; on other sheets a
     * refund removes the item and a payment adds it.
     */
    @Override
    public void onPaySuccess(boolean isRefund, PayItems payItems) {
        if (isFillSheet()) {
            //直接添加支付明细
            addPayItems(payItems);
        } else {
            if (isRefund) {
                removePayItems(payItems);
            } else {
                addPayItems(payItems);
            }
        }
    }

    /**
     * Stops a running cancel-all chain besides reporting the message.
     */
    @Override
    public void onPayError(String msg) {
        getMvpView().dismissLoadingDialog();
        toast(msg);
        mIsCancelAll = false;
    }

    /**
     * Closes the dialog after DELAY_MILLIS only when the stored "nextClose" flag is true, and only
     * if the view is still attached then.
     */
    @Override
    public void autoDismiss() {
        boolean nextClose = Remember.getBoolean("nextClose", false);
        if (nextClose) {
            //关闭窗口
            new Handler().postDelayed(() -> {
                if (isViewAttached()) {
                    getMvpView().finishAct();
                }
            }, DELAY_MILLIS);
        }
    }

    /**
     * 补录功能
     */
    @Override
    public void onSheetDateChange(String sheetDate) {
        // A sheet date earlier than the user's creation date is raised to it; comparing
        // "yyyy-MM-dd" strings orders them by date.
        User myUser = GlobalVariables.share().getMyUser();
        String date = TimeUtils.subDate(myUser.getCreatedDate(), "yyyy-MM-dd");
        if (date.compareTo(sheetDate) > 0) {
            sheetDate = date;
        }

        mSheet.setSheetDate(sheetDate);
        if (isViewAttached()) {
            getMvpView().syncSheet(mSheet);
        }
    }

    //----------------------------------------------------------------
    //辅助方法
    //----------------------------------------------------------------

    //组装所需数据
    private PayItems assemblePayItems(String inputAmo, String sheetChangeAmo, String code) {
        // Each call gets a new item ID, so one input confirmed twice gives two distinct items.
        PayItems payItems = new PayItems();
        String itemID = new UniqueCodeBuilder().time().random().build();
        String sheetID = mSheet.getSheetID();
        String posSignSheetID = mSheet.getPosSignSheetID();
        payItems.setItemID(itemID);
        payItems.setSheetID(sheetID);
        payItems.setPosSignSheetID(posSignSheetID);
        payItems.setSourceType("PosSalSheet");
        payItems.setCode(code);
        if (null != mEntAccount) {
            payItems.setPayTypeID(mEntAccount.getAcctId());
            payItems.setPayTypeCode(mEntAccount.getAcctCode());
            payItems.setPayTypeName(mEntAccount.getAcctName());
            payItems.setPayType(mEntAccount.getAcctType());
            payItems.setPayMethod(mEntAccount.getPayMethod());
        }

        //微信, 支付宝退货相关逻辑
        PayItems oldPayItems = mFillPayItemsMap.get(payItems.getPayTypeID());
        // If the original sheet was paid with the same account, its pay-sheet IDs are copied so a
        // refund can point back to that payment.
        if (null != oldPayItems) {
            payItems.setFillPaySheetID(oldPayItems.getFillPaySheetID());
            payItems.setPaySheetID(oldPayItems.getPaySheetID());
        }

        //记录外币数据
        String payAmo = mNumberFormatter.unFormat(inputAmo);
        // Account type 19 also records the currency, the typed foreign amount and the rate, while
        // payAmo holds the converted amount.
        if (null != mEntAccount && mEntAccount.getAcctType() == 19) {
            payItems.setCurrency(mEntAccount.getCurrency());
            payItems.setCurrencyAmo(mInputMoney);
            payItems.setExchangeRate(mEntAccount.getExchangeRate());
        }


        payItems.setPayAmo(payAmo);

        //找零金额
        String changeAmo = mNumberFormatter.unFormat(sheetChangeAmo);
        // payTotalAmo is the sheet's payAmo, which onInputAmoChange already raised by this input.
        payItems.setPayTotalAmo(mSheet.getPayAmo());
        payItems.setChangeAmo(changeAmo);
        payItems.setType(1);

        return payItems;
    }

    /**
     * 外汇兑换人民币
     */
    private String calcRateAmo(String payAmo) {
        // Multiplies the foreign amount by the account's rate and formats it, e.g. 10 × 7 = 70.
        String amo = mPosSalCalculator.getAmoCalculator().multiply(payAmo, mEntAccount.getExchangeRate());
        return mNumberFormatter.formatMoney(amo);
    }

    /**
     * 人民币兑换外汇
     */
    private String calcExchangeRecAmo(String amoStr) {
        // Divides a local amount by the rate, e.g. 70 / 7 = 10; an empty rate or a rate of zero or
        // less returns the amount unchanged.
        String exchangeRate = mEntAccount.getExchangeRate();
        if (!TextUtils.isEmpty(exchangeRate)) {
            BigDecimal amo = mPosSalCalculator.convertPriceDecimal(amoStr);
            BigDecimal rate = mPosSalCalculator.convertPriceDecimal(exchangeRate);
            if (rate.compareTo(BigDecimal.ZERO) > 0) {
                amo = mPosSalCalculator.getAmoCalculator().divide(amo, rate);
                amoStr = mNumberFormatter.formatMoney(mNumberFormatter.unFormat(amo.toPlainString()));
            }
        }

        return amoStr;
    }

    /**
     * 过滤可用账户并确定默认选中账户
     */
    private List<EntAccount> filterEntAccount(List<EntAccount> entAccountList) {
        // Builds the list of accounts to show and sets mEntAccount as a side effect; a later rule
        // overrides an earlier one, ending with the first shown account as the fallback.
        List<EntAccount> tmpEntAccountList = new ArrayList<>();
        if (null != entAccountList && !entAccountList.isEmpty()) {
            String vipId = mSheet != null ? mSheet.getVipID() : null;
            String totalAmo = mSheet != null ? mSheet.getTotalAmo() : "0";

            // Member accounts (type 0) are shown only when the sheet has a member, and get the
            // member balance.
            for (EntAccount entAccount: entAccountList) {
                //处理会员卡是否显示
                if (entAccount.getAcctType() == 0) {
                    //提供会员账户
                    if (!TextUtils.isEmpty(vipId)) {
                        //用于后续判断逻辑
                        entAccount.setBalAmo(mMemberBalAmo);
                        tmpEntAccountList.add(entAccount);
                    } else {
                        continue;
                    }

                    //针对单据类型分开选中
                    if (mSheet.getSheetType() == 0) {
                        //余额不足则不选中会员账户
                        if (mPosSalCalculator.getAmoCalculator().compareTo(mMemberBalAmo, totalAmo) < 0) {
                            // On a sale (sheetType 0) a member account is preselected unless its
                            // balance is below the total, in which case the selection is cleared.
                            entAccount = null;
                        }
                        //赋值选中
                        mEntAccount = entAccount;
                    } else {
                        //退货单
                        if (null != mFillPayItemsList && mFillPayItemsList.size() == 1) {
                            // On other sheets the member account is preselected only when the
                            // original sheet had exactly one payment and it used this account.
                            if (mFillPayItemsList.get(0).getPayTypeID().equals(entAccount.getAcctId())) {
                                mEntAccount = entAccount;
                            }
                        }
                    }

                } else {
                    //非会员账户
                    tmpEntAccountList.add(entAccount);
                }
            }

            //选中最后一条付款明细的账户
            if (null != mPayItemsList && !mPayItemsList.isEmpty()) {
                if (!tmpEntAccountList.isEmpty()) {
                    // When payments exist, the account of the last one wins; an ID not in the
                    // shown list leaves mEntAccount null.
                    Map<String, EntAccount> entAccountMap = List2MapFactory.convertLinkedMap(tmpEntAccountList, EntAccount::getAcctId);
                    mEntAccount = entAccountMap.get(mPayItemsList.get(mPayItemsList.size() - 1).getPayTypeID());
                }
            }

            // With nothing chosen yet, the first shown account is selected.
            if (null == mEntAccount && !tmpEntAccountList.isEmpty()) {
                //默认第一个账户
                mEntAccount = tmpEntAccountList.get(0);
            }
        }

        return tmpEntAccountList;
    }

    /**
     * Sheets reporting isRefund are deleted locally before the dialog closes, and event 50 is
     * posted on success; a failed delete still closes the dialog after showing the error.
     */
    public void finishAct() {
        unRegisterSunmiReceiver();
        if (mSheet.isRefund()) {
            //删除退款单据
            mPosSalDBService.deleteSheet(mSheet, new OnResponseCallback<PosSheet>() {

                @Override
                public void success(PosSheet posSheet) {
                    if (isViewAttached()) {
                        EventManager.share().post(new Event<>(50));
                        getMvpView().finishAct();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    if (isViewAttached()) {
                        getMvpView().showErrorToast(code, msg);
                        getMvpView().finishAct();
                    }
                }
            });
        } else {
            if (isViewAttached()) {
                getMvpView().finishAct();
            }
        }
    }

    @Override
    public void unRegisterSunmiReceiver() {
        // Releases the terminal helper if queryPosPay created one.
        if (null != mSunmiHelper) {
            mSunmiHelper.onDestroy();
        }
    }
}
