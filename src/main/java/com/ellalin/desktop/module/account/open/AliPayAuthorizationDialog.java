/*
 * Shows a dialog that renders an account's URL as a QR code for Alipay authorization, above a
 * four-step progress bar with step one marked done. The account comes from the arguments bundle
 * set by newInstance. afterCreate looks up views, binds data, then wires clicks, because the later
 * steps use the views found first. The authorize text opens the nested account-opening dialog only
 * when the account has a business code; otherwise it shows a toast. Closing notifies an optional
 * dismiss listener first.
 */
package com.ellalin.desktop.module.account.open;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.barcode.dimenscode.QRCodeFactory;
import com.ellalin.desktop.module.sales.bean.EntAccount;

/**
 * 支付宝授权弹框
 */
public class AliPayAuthorizationDialog extends BaseDialogFragment {

    private LinearLayout mLlClose;
    private TextView mTvTitle;
    private TextView mTvQrCodeHint;
    private TextView mTvAuthorization;
    private ImageView mIvQrCode;
    private ImageView mIvStatus1;
    private ImageView mIvStatus1LineR;
    private TextView mTvStatus1;
    private ImageView mIvStatus2LineL;
    private TextView mTvStatus2;
    private TextView mTvStatus3;
    private TextView mTvStatus4;

    /**
     * Read from the "data" argument in initData. It stays null when no arguments were set, which
     * leaves the QR image empty and makes the authorize click do nothing.
     */
    private EntAccount mEntAccount;
    private OnAliPayAuthoriDismissListener mDismissListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_alipay_authorization;
    }

    public static AliPayAuthorizationDialog newInstance(EntAccount account) {
        Bundle args = new Bundle();
        args.putParcelable("data", account);

        AliPayAuthorizationDialog fragment = new AliPayAuthorizationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mLlClose = getView(R.id.ll_close);
        mTvTitle = getView(R.id.tv_title);
        mTvQrCodeHint = getView(com.ellalin.desktop.R.id.tv_qr_code_hint);
        mTvAuthorization = getView(com.ellalin.desktop.R.id.tv_authorizate);
        mIvQrCode = getView(com.ellalin.desktop.R.id.iv_qr_code);
        mIvStatus1 = getView(com.ellalin.desktop.R.id.iv_status1);
        mIvStatus1LineR = getView(com.ellalin.desktop.R.id.iv_status1_line_r);
        mTvStatus1 = getView(com.ellalin.desktop.R.id.tv_status1);
        mIvStatus2LineL = getView(com.ellalin.desktop.R.id.iv_status2_line_l);
        mTvStatus2 = getView(com.ellalin.desktop.R.id.tv_status2);
        mTvStatus3 = getView(com.ellalin.desktop.R.id.tv_status3);
        mTvStatus4 = getView(com.ellalin.desktop.R.id.tv_status4);

        showAuthStatus();

    }

    private void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mEntAccount = bundle.getParcelable("data");
        }

        mTvTitle.setText(com.ellalin.desktop.R.string.complete_alipay_authori);
        mTvQrCodeHint.setText(com.ellalin.desktop.R.string.alipay_sweep_code_authori);

        if (mEntAccount != null) {
            String url = mEntAccount.getURL();
            // The bitmap is 150 dp on each side, converted to pixels for the current screen
            // density, e.g. 450 px square at density 3.
            Bitmap qrCode = QRCodeFactory.createQRCode(url, DensityUtils.dp2px(mContext, 150.0F),
                    DensityUtils.dp2px(mContext, 150.0F), false);
            mIvQrCode.setImageBitmap(qrCode);
        }
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> {
            dismiss();
        });

        mTvAuthorization.setOnClickListener(view -> {
            if (mEntAccount == null) {
                return;
            }

            // A null or empty business code counts as not yet authorized, so the user stays in
            // this dialog instead of moving on to account opening.
            if (TextUtils.isEmpty(mEntAccount.getBusiness_code())) {
                toastShort(com.ellalin.desktop.R.string.no_authori);
            } else {
                showAccountOpenDialog(mEntAccount);
            }
        });
    }

    @Override
    public void dismiss() {

        // The listener runs before the base dismissal, so it fires on each call to this method,
        // such as from the close button. An unset listener is skipped.
        if (mDismissListener != null) {
            mDismissListener.onAliPayAuthoriDismiss();
        }

        super.dismiss();
    }

    /**
     * 显示授权流程各步骤的状态
     */
    private void showAuthStatus() {

        // Step one is drawn checked, and both line segments joining step one to step two use the
        // primary color, which shows the flow is at step two.
        mIvStatus1.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
        mIvStatus1LineR.setBackgroundColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.colorPrimary));
        mIvStatus2LineL.setBackgroundColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.colorPrimary));
        mTvStatus1.setText(com.ellalin.desktop.R.string.alipay_authori);
        mTvStatus2.setText(com.ellalin.desktop.R.string.submit_data);
        mTvStatus3.setText(com.ellalin.desktop.R.string.audit);
        mTvStatus4.setText(com.ellalin.desktop.R.string.done);
    }

    private void showAccountOpenDialog(EntAccount account) {
        AccountOpeningDialog dialog = AccountOpeningDialog.newInstance(account);
        // Shown with the child fragment manager, so this dialog hosts the opening dialog rather
        // than the activity.
        dialog.show(getChildFragmentManager(), TAG);


    }

    public interface OnAliPayAuthoriDismissListener {
        void onAliPayAuthoriDismiss();
    }

    public void setOnAliPayAuthoriDismissListener(OnAliPayAuthoriDismissListener listener) {
        this.mDismissListener = listener;
    }
}
