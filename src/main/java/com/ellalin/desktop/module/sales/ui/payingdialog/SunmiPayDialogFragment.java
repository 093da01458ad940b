/*
 * Runs a Sunmi payment or refund inside a dialog and reports the outcome to the host. The factory
 * methods pack the transaction type, pay mode and PayItems into the arguments, and afterCreate
 * reads them back, fills the title, amount and tip, and starts the payment at once. Starting a
 * payment records the request with FinanceApiService and then hands the same JSON to
 * PaymentService. The result comes back through a broadcast receiver registered in onAttach.
 * Success and failure both update the record keyed by mPaySheetID and are then passed to the
 * OnFragmentInteractionListener.
 */
package com.ellalin.desktop.module.sales.ui.payingdialog;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnBankResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.apiservice.FinanceApiService;
import com.ellalin.desktop.module.sales.bean.sunmi.Config;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentRequest;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;
import com.ellalin.desktop.module.sales.bean.sunmi.TransType;
import com.ellalin.desktop.module.sales.receiver.SunmiResultReceiver;
import com.ellalin.desktop.utils.InstallApkUtils;
import com.ellalin.logger.Logger;
import com.sunmi.payment.PaymentService;

import java.math.BigDecimal;

public class SunmiPayDialogFragment extends BaseDialogFragment implements SunmiResultReceiver.PayResultCallback {

    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private TextView mTvMoney;
    private TextView mTvScanTips;
    private FinanceApiService mFinanceApiService;

    private String mTransType;//交易类型
    private String mPayMode; // 支付方式
    private PayItems mPayItems;
    private String mPaySheetID;

    /**
     * Error code given to onFail when the Sunmi payment app is not installed, or when a failure
     * arrives without any response.
     */
    private static final String NOT_INSTALL_SUNMI_PAY = "11";

    /**
     * Wait in milliseconds between re-initialising PaymentService and the second callPayment
     * attempt in execute.
     */
    private static final int SUNMI_CALL_SLEEP_MILLIS = 1500;

    private OnFragmentInteractionListener mInteractionListener;
    private OnSunmiPayCloseListener mSunmiPayCloseListener;

    /**
     * Set only if the Sunmi app was installed at attach time, and destroyReceiver checks it for
     * null so it never unregisters a receiver that was never registered.
     */
    private SunmiResultReceiver mSunmiResultReceiver;

    @Override
    public void onAttach(Context context) {
        // mContext must be set before initReceiver, which registers through it. Registering here,
        // before afterCreate launches the payment, means a listener is in place before the result
        // broadcast can arrive.
        mContext = context;

        initReceiver();

        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver so results stop calling back into a destroyed fragment.
        destroyReceiver();

        super.onDestroy();
    }

    /**
     * 这里实例化启动支付
     *
     * @return DialogFragment
     */
    public static SunmiPayDialogFragment newInstance(String payMode, PayItems payItems) {
        Bundle args = new Bundle();
        // "data" holds the transaction type code, "data1" the pay mode and "data2" the PayItems,
        // and initData reads these same keys back.
        args.putString("data", TransType.CONSUME.Code());
        args.putString("data1", payMode);
        args.putParcelable("data2", payItems);
        SunmiPayDialogFragment fragment = new SunmiPayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 这里实例化退款
     *
     * @return DialogFragment
     */
    public static SunmiPayDialogFragment newReturnInstance(String payMode, PayItems payItems) {
        Bundle args = new Bundle();
        // Uses the same keys as newInstance, and only the transaction type differs. That type
        // later selects the refund tip and fills the request's transType.
        args.putString("data", TransType.RETURN_MONEY.Code());
        args.putString("data1", payMode);
        args.putParcelable("data2", payItems);
        SunmiPayDialogFragment fragment = new SunmiPayDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initData writes into them, and initData starts
        // the payment immediately.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_paying_sunmi;
    }

    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mTvMoney = getView(com.ellalin.desktop.R.id.tv_money);
        mTvScanTips = getView(com.ellalin.desktop.R.id.tv_scan_tips);
    }

    private void initData() {
        mFinanceApiService = new FinanceApiService();
        if (getArguments() != null) {
            mTransType = getArguments().getString("data");
            mPayMode = getArguments().getString("data1");
            mPayItems = getArguments().getParcelable("data2");
        }

        if (mPayItems != null) {
            mTvTitle.setText(mPayItems.getPayTypeName());
        } else {
            mTvTitle.setText(com.ellalin.desktop.R.string.pay);
        }
        String formatMoney = NumberFormatter.share().formatRMBMoney(mPayItems.getPayAmo());
        mTvMoney.setText(formatMoney);
        // Any type other than the consume code, including null, shows the refund tip.
        if (TransType.CONSUME.Code().equals(mTransType)) {
            mTvScanTips.setText(com.ellalin.desktop.R.string.paying);
        } else {
            mTvScanTips.setText(com.ellalin.desktop.R.string.returning);
        }

        // 调用商米收款
        startSunmiPay(mTransType, mPayMode, mPayItems);
    }

    private void initEvent() {
        // The close listener is told before the dialog dismisses, and nothing here cancels a
        // payment already handed to PaymentService.
        mLlClose.setOnClickListener(view -> {
            if (mSunmiPayCloseListener != null) {
                mSunmiPayCloseListener.sunmiPayClose();
            }
            dismiss();
        });
    }

    private void initReceiver() {
        // Results reach onSuccess and onFail through the PayResultCallback set on the receiver,
        // which listens for the action "sunmi.payment.action.result".
        if (isHaveSunmiPay()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("sunmi.payment.action.result");
            mSunmiResultReceiver = new SunmiResultReceiver();
            mContext.registerReceiver(mSunmiResultReceiver, filter);
            mSunmiResultReceiver.setResultCallback(this);
        }
    }

    private void destroyReceiver() {
        if (mSunmiResultReceiver != null) {
            mContext.unregisterReceiver(mSunmiResultReceiver);
        }
    }

    private void startSunmiPay(String transType, String payMode, PayItems payItems) {
        String payAmo = payItems.getPayAmo();
        // Converts yuan to cents. For example, "12.34" × 100 = 1234.00, which longValue later
        // turns into 1234. An empty amount becomes 0, and digits below cents are dropped, so
        // "1.239" → 123.9 → 123.
        BigDecimal payAmoBigMul = new BigDecimal(TextUtils.isEmpty(payAmo) ? "0" : payAmo).multiply(new BigDecimal(100));//x100
        String businessID = payItems.getSheetID();//业务单ID,比如采购单id,销售单id
        String paySheetID = payItems.getPaySheetID();//支付流水ID
        String oriPaySheedID = payItems.getFillPaySheetID();//原支付流水id
        // Stored before submitHBBPay runs, because both it and updateHBBPay use mPaySheetID as the
        // record key.
        mPaySheetID = paySheetID;

        String json = createPayJson(transType, payMode, businessID, paySheetID, oriPaySheedID, payAmoBigMul.longValue());
        // The request is recorded before the payment app is called. If the app is missing, nothing
        // is recorded and the listener gets code 11 instead.
        if (isHaveSunmiPay()) {
            submitHBBPay(payItems, json);
            execute(json);
        } else {
            String message = getString(com.ellalin.desktop.R.string.not_install_sunmi_pay);
            if (mInteractionListener != null) mInteractionListener.onFail(NOT_INSTALL_SUNMI_PAY, message);
        }
    }

    private void execute(String json) {
        PaymentService ps = PaymentService.getInstance();
        // If the first launch returns false, a background thread re-runs init with the application
        // context, sleeps 1500 ms and tries once more, so the wait stays off the calling thread.
        // The log after this block reports only the first attempt.
        boolean isCall = ps.callPayment(json);
        if (!isCall) {
            // 调起失败时先初始化,等待后再次调起
            new Thread(() -> {
                boolean initResult = ps.init(DesktopApplication.getInstance());
                Logger.t(TAG).i(initResult ? "商米支付初始化成功" : "商米支付初始化失败");
                try {
                    Thread.sleep(SUNMI_CALL_SLEEP_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                boolean isCall1 = ps.callPayment(json);
                Logger.t(TAG).i(isCall1 ? "商米支付调起收款成功" : "商米支付调起收款失败");
            }).start();
        }
        Logger.t(TAG).i(isCall ? "商米支付调起收款成功" : "商米支付调起收款失败");
    }

    private String createPayJson(String transType, String appType, String businessId, String paySheetID, String oriPaySheetID, long payAmoBigMul) {
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.transType = transType;//消费 退款
        paymentRequest.appType = appType;//我们的操作值
        paymentRequest.appId = "com.ellalin.desktop";
        // A negative amount such as -500 becomes 500, so the request always holds a non-negative
        // amount while transType carries consume or refund.
        paymentRequest.amount = Math.abs(payAmoBigMul);

        paymentRequest.orderId = paySheetID;//支付流水id
        paymentRequest.oriOrderId = oriPaySheetID;//原支付流水id
        paymentRequest.businessId = businessId;//业务单id

        paymentRequest.printTicket = "0";//不打印

        Config config = new Config();
        config.setResultDisplay(true);
        config.setProcessDisplay(true);
        paymentRequest.config = config;

        // This one JSON string is both sent to PaymentService and stored through submitHBBPay.
        return GsonUtils.toJson(paymentRequest);
    }

    private boolean isHaveSunmiPay() {
        return InstallApkUtils.checkApkExist(getContext(), InstallApkUtils.SunmiPayPkgName);
    }

    private void submitHBBPay(PayItems payItems, String requestJson) {
        int payType = payItems.getPayType();
        String payAmo = payItems.getPayAmo();
        // Both callbacks only log, and execute launches the payment right after this call returns
        // whatever the outcome.
        mFinanceApiService.requestHBBPaySubmit(payType, mPaySheetID, payAmo, requestJson, new OnBankResponseListener() {
            @Override
            public void success(String msg) {
                Logger.t(TAG).i("新增支付流水记录成功 SheetID: " + mPaySheetID);
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                Logger.t(TAG).i("新增支付流水记录失败 SheetID: " + mPaySheetID + " ErrorMsg: " + errorMsg);
            }
        });
    }

    private void updateHBBPay(boolean isSuccess, PaymentResponse response) {
        String resultCode = null;
        String resultMsg = null;
        String responseJson = null;
        // With a null response, the code, message and JSON all go up as null, and only isSuccess
        // carries the result.
        if (response != null) {
            resultCode = response.resultCode;
            resultMsg = response.resultMsg;
            responseJson = GsonUtils.toJson(response);
        }
        mFinanceApiService.requestHBBPayUpdate(mPaySheetID, isSuccess, responseJson, resultCode, resultMsg, new OnBankResponseListener() {
            @Override
            public void success(String msg) {
                Logger.t(TAG).i("更新支付流水状态成功");
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                Logger.t(TAG).e("更新支付流水状态失败: " + errorMsg);
            }
        });
    }

    @Override
    public void onSuccess(PaymentResponse response) {
        // The server update is requested first, but the listener is notified without depending on
        // its outcome, since the update callbacks only log.
        updateHBBPay(true, response);
        if (mInteractionListener != null) mInteractionListener.onSuccess(response);
    }

    @Override
    public void onFail(PaymentResponse response) {
        updateHBBPay(false, response);
        // A null response is reported as code 11 with the not-installed message. Otherwise the
        // payment app's own code and message are passed through unchanged.
        if (response == null) {
            String message = getString(com.ellalin.desktop.R.string.not_install_sunmi_pay);
            if (mInteractionListener != null) mInteractionListener.onFail(NOT_INSTALL_SUNMI_PAY, message);
        } else {
            String resultCode = response.resultCode;
            String resultMsg = response.resultMsg;
            if (mInteractionListener != null) mInteractionListener.onFail(resultCode, resultMsg);
        }
    }

    public void setInteractionListener(OnFragmentInteractionListener fragmentInteractionListener) {
        mInteractionListener = fragmentInteractionListener;
    }

    public void setOnSunmiPayCloseListener(OnSunmiPayCloseListener sunmiPayCloseListener) {
        this.mSunmiPayCloseListener = sunmiPayCloseListener;
    }

    /**
     * The host gets the raw PaymentResponse on success, or a code and message on failure, where
     * "11" is this class's own code.
     */
    public interface OnFragmentInteractionListener {
        void onSuccess(PaymentResponse response);

        void onFail(String errorCode, String errorMsg);
    }

    /**
     * Fired only from the close button, just before the dialog dismisses.
     */
    public interface OnSunmiPayCloseListener {
        void sunmiPayClose();
    }
}
