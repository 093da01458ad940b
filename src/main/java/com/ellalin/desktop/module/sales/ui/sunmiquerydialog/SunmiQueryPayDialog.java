/*
 * Shows the details of one payment query result in a dialog and lets the user ask for a fresh
 * query. getInstance stores the PaymentResponse in the arguments under "data". afterCreate then
 * binds the views, reads that argument back, fills the views and finally wires the update button.
 * When the arguments or the response are missing, every detail field keeps what its layout shows.
 */
package com.ellalin.desktop.module.sales.ui.sunmiquerydialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.bean.sunmi.PaymentResponse;
import com.ellalin.desktop.module.sales.bean.sunmi.TransType;

public class SunmiQueryPayDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private TextView mTvUpdate;

    private TextView mTvTransactionStatus;
    private TextView mTvTransactionType;
    private TextView mTvTransactionTime;
    private TextView mTvTransactionAmo;
    private TextView mTvVoucherNum;
    private TextView mTvReferenceNum;
    private TextView mTvOrderId;

    private OnUpdatePayInfoListener mOnUpdateListener;

    /**
     * The key "data" must match the one read in getArgumentsData. A null response is stored too
     * and simply leaves the fields unfilled.
     */
    public static SunmiQueryPayDialog getInstance(PaymentResponse data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        SunmiQueryPayDialog dialog = new SunmiQueryPayDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sunmi_query_pay;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        // The listener, if set, is told first, and the dialog is dismissed either way, so a
        // missing listener still closes it.
        mTvUpdate.setOnClickListener(view -> {
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onUpdatePay();
            }
            dismiss();
        });
    }

    private void initView() {

        mTvTitle = getView(R.id.tv_head);
        mTvUpdate = getView(R.id.tv_update);

        mTvTransactionStatus = getView(R.id.tv_transaction_status);
        mTvTransactionType = getView(R.id.tv_transaction_type);
        mTvTransactionTime = getView(R.id.tv_transaction_time);
        mTvTransactionAmo = getView(R.id.tv_transaction_amo);
        mTvVoucherNum = getView(R.id.tv_voucher_num);
        mTvReferenceNum = getView(R.id.tv_reference_num);
        mTvOrderId = getView(R.id.tv_order_Id);
        mTvTitle.setText(R.string.query_result);
    }

    private void initData() {
        getArgumentsData();
    }

    private void getArgumentsData() {
        PaymentResponse data = null;

        Bundle arguments = getArguments();
        if (arguments != null) {
            data = arguments.getParcelable("data");
        }
        showSunmiQueryPayData(data);
    }

    private void showSunmiQueryPayData(PaymentResponse data) {
        if (data != null) {
            mTvTransactionStatus.setText(data.resultMsg);

            // Only the RETURN_MONEY code is shown as a refund. Every other transType value,
            // unknown ones included, is shown as consumption.
            String transTypeValue = data.transType == TransType.RETURN_MONEY.Code()
                    ? mContext.getString(R.string.refund) : mContext.getString(R.string.consumption);
            mTvTransactionType.setText(transTypeValue);

            String date = TimeUtils.subHm(data.transDate, "MMdd", "MM-dd");
            String time = TimeUtils.subHm(data.transTime, "HHmmss", "HH:mm:ss");

            // Date and time are joined with one space, date first, each formatted by TimeUtils
            // with its own pair of patterns.
            mTvTransactionTime.setText(date + " " + time);
            // amount is divided by 100 before formatting, so an amount of 1234 gives 12.34, and
            // String.valueOf passes "12.34" to the formatter.
            double amo = data.amount / 100.00;
            mTvTransactionAmo.setText(NumberFormatter.share()
                    .formatMoneyWithSymbol(String.valueOf(amo)));


            // Empty or null voucher and reference numbers are shown as "-", while orderId is set
            // as it is.
            mTvVoucherNum.setText(!TextUtils.isEmpty(data.voucherNum) ? data.voucherNum : "-");
            mTvReferenceNum.setText(!TextUtils.isEmpty(data.referenceNum) ? data.referenceNum : "-");
            mTvOrderId.setText(data.orderId);
        }
    }

    public void setOnUpdatePayInfoListener(OnUpdatePayInfoListener listener) {
        mOnUpdateListener = listener;
    }

    public interface OnUpdatePayInfoListener {
        void onUpdatePay();
    }
}
