/*
 * Takes a customer's payment barcode, either scanned or typed and submitted, and sends a
 * micro-payment for the PayItems passed in the arguments. Each submit resets a 60-step countdown,
 * driven one step per second by the handler, and switches to the loading view. A success or error
 * callback stops the countdown. If it reaches zero instead, the error view appears and the user
 * can query the payment status from there. mIsPaying allows only one payment request in flight,
 * and the caller learns the outcome through OnFragmentInteractionListener.
 */
package com.ellalin.desktop.module.sales.ui.payingdialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.pay.PayResult;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.ui.widget.CircularProgressView;
import com.ellalin.logger.Logger;

public class PayingDialogFragment extends BaseDialogFragment {
    public static final String PAYING_TAG = "paying_tag";
    /**
     * The what-code of the countdown message, first sent by requestPaySubmit and then re-posted by
     * the handler itself.
     */
    private static final int MSG_LISTENER = 100;
    private static final int PAY_LOADING = 1;
    private static final int PAY_ERROR = 2;

    private TextView mTvTitle;
    private LinearLayout mLlClose;

    private EditText mBarCodeEdit;
    private TextView mTvSubmit;
    private TextView mTvMoney;
    private ImageView mIvPayType;
    private TextView mTvScanTips;
    private CircularProgressView cpvTime;
    private ImageView ivScan;
    private TextView tvTime;
    private TextView tvTips;

    /**
     * Set when a payment request is sent and cleared only in handleSuccess or handleError; the
     * countdown reaching zero leaves it set.
     */
    private boolean mIsPaying = false;
    private PayItems mPayItems;
    private String mPayBarcode;
    private PosSalApiService mPosSalApiService;
    private OnPayingDialogCloseListener mCloseListener;

    /**
     * Seconds left on the countdown, reset to 60 on each submit.
     */
    private int defaultProgressValues = 60;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers the count by one, updates the ring and label, and posts the next
            // tick 1000 ms later. A tick that finds the count at 0 shows the error view and posts
            // nothing more, ending the loop. After a submit, the first tick shows 59 at once and
            // the error view comes about 60 seconds later.
            if (msg.what == MSG_LISTENER) {
                if (defaultProgressValues != 0) {
                    defaultProgressValues--;
                    cpvTime.setProgress(defaultProgressValues);
                    tvTime.setText(getString(R.string.x_pay_listener_time, defaultProgressValues));
                    handler.sendEmptyMessageDelayed(MSG_LISTENER, 1000);
                } else {
                    setPayStatusView(PAY_ERROR);
                }
            }
        }
    };

    /**
     * Stored in onAttach so handleSuccess and handleError can still show a toast after dismiss()
     * has been called.
     */
    private Context mContext;
    private OnFragmentInteractionListener mInteractionListener;
    private boolean mIsAcct;

    /**
     * Defaults to the POS route (isAcct true).
     */
    public static PayingDialogFragment newInstance(PayItems payItems) {
        return newInstance(true, payItems);
    }

    /**
     * isAcct true sends through requestPosMicroPay, false through requestMicroPay.
     */
    public static PayingDialogFragment newInstance(boolean isAcct, PayItems payItems) {
        Bundle args = new Bundle();
        args.putParcelable("data", payItems);
        args.putBoolean("data1", isAcct);
        PayingDialogFragment fragment = new PayingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_paying_barcode;
    }

    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        // Drops pending ticks, because the next tick would call getString, which needs an attached
        // fragment.
        handler.removeMessages(MSG_LISTENER);
        super.onDetach();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mTvMoney = getView(R.id.tv_money);
        mIvPayType = getView(R.id.iv_icon);

        mBarCodeEdit = getView(R.id.et_code);
        mTvSubmit = getView(R.id.tv_submit);
        mTvScanTips = getView(R.id.tv_scan_tips);
        cpvTime = getView(R.id.cpv_time);
        tvTime = getView(R.id.tv_time);
        ivScan = getView(R.id.iv_scan);
        tvTips = getView(R.id.tv_tips);

        // Posted so it runs once the view is laid out; it moves focus to the barcode field so
        // scanned text lands there while the soft keyboard stays hidden.
        mBarCodeEdit.post(() -> {
            mBarCodeEdit.requestFocus();
            KeyboardUtils.hideSoftInput(mBarCodeEdit);
        });
    }

    private void initData() {
        mPosSalApiService = new PosSalApiService();
        if (getArguments() != null) {
            mPayItems = getArguments().getParcelable("data");
            // A missing key defaults to true, the POS route.
            mIsAcct = getArguments().getBoolean("data1", true);
        }
        if (mPayItems != null) {
            mTvTitle.setText(mPayItems.getPayTypeName());
        } else {
            mTvTitle.setText(R.string.pay);
        }
        mTvMoney.setText(NumberFormatter.share().formatRMBMoney(mPayItems.getPayAmo()));
        showPayType(mPayItems);
    }

    private void showPayType(PayItems paySheets) {
        //8: 支付宝，其余按微信显示
        if (paySheets.getPayType() == 8) {
            mIvPayType.setImageResource(R.drawable.financial_alipaylittle_defautl);
        } else {
            mIvPayType.setImageResource(R.drawable.financial_wechatlittle_defautl);
        }
    }

    private void initEvent() {
        initTextWatcher();
        // Unlike the scan path, the typed barcode is sent even when it is empty.
        mTvSubmit.setOnClickListener(v -> {
            mPayBarcode = mBarCodeEdit.getText().toString().trim();
            requestPaySubmit(mPayItems, mPayBarcode);
        });
        // The close listener is told before dismiss; it is not called when a payment succeeds.
        mLlClose.setOnClickListener(v -> {
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
            dismiss();
        });
        // This link is visible only in the error state and asks the server whether the payment
        // went through.
        tvTips.setOnClickListener(v -> {
            showLoadingDialog();
            requestPayStatus();
        });
    }

    private void requestPayStatus() {
        // Looks the payment up by its pay sheet ID and sheet ID. On success the returned sheet ID
        // is written into mPayItems before onSuccess runs. On error the dialog stays open and
        // shows a toast. Neither path touches the view once it is detached.
        mPosSalApiService.payStatusQuery(mPayItems.getPaySheetID(), mPayItems.getSheetID(), new OnBankResponseCallback<PayResult>() {
            @Override
            public void success(final PayResult response) {
                Logger.t(TAG).e("支付查询成功 SheetID:" + response.getSheetID());
                if (isViewAttached()) {
                    dismissLoadingDialog();
                    mPayItems.setPaySheetID(response.getSheetID());
                    toast(R.string.already_update_sheet_status);
                    handler.removeMessages(MSG_LISTENER);
                    dismiss();
                    if (mInteractionListener != null) {
                        mInteractionListener.onSuccess(response);
                    }
                }
            }

            @Override
            public void error(String code, final String message) {
                Logger.t(TAG).e("支付查询失败：" + message);
                if (isViewAttached()) {
                    dismissLoadingDialog();
                    showErrorToast(message);
                }
            }
        });
    }

    /**
     * Loading shows the countdown and hides the close button, scan image and status link. The
     * error state reverses this.
     */
    private void setPayStatusView(int type) {
        switch (type) {
            case PAY_LOADING:
                tvTime.setVisibility(View.VISIBLE);
                cpvTime.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.GONE);
                mLlClose.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                break;
            case PAY_ERROR:
                tvTips.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                cpvTime.setVisibility(View.GONE);
                ivScan.setVisibility(View.VISIBLE);
                mLlClose.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initTextWatcher() {
        mBarCodeEdit.addTextChangedListener(new ScannerTextWatcher(mBarCodeEdit) {
            @Override
            public void onScanResult(String result) {
                logInfo("扫描条码内容：" + result);
                // Scan results are ignored when there are no pay items or the text is empty.
                if (mPayItems != null && !TextUtils.isEmpty(result)) {
                    scanBarcode(result);
                }
            }

            @Override
            protected boolean clearText() {
                return true;
            }
        });
    }

    private void scanBarcode(String barcode) {
        requestPaySubmit(mPayItems, barcode);
    }

    /**
     * The countdown and loading view reset on every call, but a request is sent only when none is
     * in flight, so a second scan during a payment just restarts the timer.
     */
    public void requestPaySubmit(PayItems payItems, String barcode) {
        defaultProgressValues = 60;
        setPayStatusView(PAY_LOADING);
        handler.removeMessages(MSG_LISTENER);
        handler.sendEmptyMessage(MSG_LISTENER);
        if (!mIsPaying) {
            mIsPaying = true;
            if (mIsAcct) {
                requestPosMicroPay(payItems, barcode);
            } else {
                requestMicroPay(payItems, barcode);
            }
        }
    }

    /**
     * Non-POS route; both routes feed the same success and error handlers.
     */
    private void requestMicroPay(PayItems payItem, String barcode) {
        mPosSalApiService.requestMicroPaySubmit(payItem, barcode, new OnBankResponseCallback<PayResult>() {
            @Override
            public void success(PayResult response) {
                handleSuccess(response);
            }

            @Override
            public void error(String code, String message) {
                handleError(code, message);
            }
        });
    }

    private void requestPosMicroPay(PayItems payItem, String barcode) {
        mPosSalApiService.requestPosMicroPaySubmit(payItem, barcode, new OnBankResponseCallback<PayResult>() {
            @Override
            public void success(PayResult response) {
                handleSuccess(response);
            }

            @Override
            public void error(String code, String message) {
                handleError(code, message);
            }
        });
    }

    /**
     * Stops the countdown, closes the dialog and notifies the listener, then clears the in-flight
     * flag.
     */
    private void handleSuccess(PayResult response) {
        handler.removeMessages(MSG_LISTENER);
        dismiss();
        if (mInteractionListener != null) {
            mInteractionListener.onSuccess(response);
        }
        Toastor.showLong(mContext, R.string.pay_success);
        mIsPaying = false;
    }

    /**
     * Stops the countdown, switches to the error view and clears the entered barcode so the next
     * scan starts from an empty field. The in-flight flag is already cleared when onFail runs.
     */
    private void handleError(String code, String message) {
        handler.removeMessages(MSG_LISTENER);
        setPayStatusView(PAY_ERROR);
        logError(message);
        Toastor.showLong(mContext, message);
        mBarCodeEdit.setText("");
        mIsPaying = false;
        if (mInteractionListener != null) {
            mInteractionListener.onFail(code, message);
        }
    }

    public void setInteractionListener(OnFragmentInteractionListener mInteractionListener) {
        this.mInteractionListener = mInteractionListener;
    }

    /**
     * Receives the result of a submit or of a status query. onFail is sent only for a failed
     * submit, never for a failed status query.
     */
    public interface OnFragmentInteractionListener {

        void onSuccess(PayResult response);

        void onFail(String code, String message);
    }

    public void setOnPayingDialogCloseListener(OnPayingDialogCloseListener closeListener) {
        this.mCloseListener = closeListener;
    }

    /**
     * Called only from the close button.
     */
    public interface OnPayingDialogCloseListener {
        void onClose();
    }
}
