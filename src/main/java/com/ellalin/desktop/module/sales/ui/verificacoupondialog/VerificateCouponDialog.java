/*
 * Lets the cashier type or scan a coupon code and checks it against a member's coupons through
 * VipApiService. newInstance stores the coupon filter list and the member id as arguments,
 * getBundleData reads them back, and initData then creates the API service. The confirm button,
 * the scanner text watcher and the keyboard Done/Enter action all lead to requestVerificCoupon,
 * which shows a loading dialog and sends the member id, the code and the filter list. The first
 * coupon returned goes to OnVerificateCouponListener and closes the dialog; an empty result or an
 * error keeps it open for another try.
 */
package com.ellalin.desktop.module.sales.ui.verificacoupondialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.util.ArrayList;
import java.util.List;

public class VerificateCouponDialog extends BaseDialogFragment {

    private ViewGroup mLLClose;
    private TextView mTvTitle;
    private EditText mEtInput;
    private TextView mTvConfirmBtn;

    private OnVerificateCouponListener mVerificateCouponListener;
    private List<CouponFilter> mCouponFilterList;
    private VipApiService mVipApiService;
    private String vipID; // 会员id

    /**
     * Because of the cast, the caller must pass an ArrayList or null, and any other List type
     * throws ClassCastException here. A null list is stored as null and later replaced by an empty
     * list in getBundleData.
     */
    public static VerificateCouponDialog newInstance(String vipId, List<CouponFilter> couponFilterList) {
        VerificateCouponDialog dialog = new VerificateCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", (ArrayList<CouponFilter>) couponFilterList);
        bundle.putString("data1", vipId);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_verificate_coupon;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initEvent runs last, so no click, scan or editor action can reach requestVerificCoupon
        // before initData has created mVipApiService.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mLLClose = getView(R.id.id_cly_common_title_bar_ll_close);
        mTvTitle = getView(R.id.tv_title);
        mTvConfirmBtn = getView(com.ellalin.desktop.R.id.tv_ok);
        mEtInput = getView(com.ellalin.desktop.R.id.et_input);

        mTvTitle.setText(com.ellalin.desktop.R.string.verificate_coupon);
    }

    private void initData() {
        getBundleData();

        mVipApiService = new VipApiService();
    }

    private void getBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCouponFilterList = arguments.getParcelableArrayList("data");
            vipID = arguments.getString("data1");
        }

        // Falling back to an empty list means the API call never gets a null filter list, even
        // when no arguments or no list were given.
        if (mCouponFilterList == null) {
            mCouponFilterList = new ArrayList<>();
        }
    }

    private void initEvent() {
        mLLClose.setOnClickListener(view -> dismiss());
        mTvConfirmBtn.setOnClickListener(view -> {
            // The code is trimmed, so input made only of spaces counts as empty and shows the
            // prompt instead of sending a request.
            String input = mEtInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                toastShort(com.ellalin.desktop.R.string.please_input_coupon_code);
                return;
            }
            requestVerificCoupon(input);
        });

        mEtInput.addTextChangedListener(new ScannerTextWatcher(mEtInput) {
            @Override
            public void onScanResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    requestVerificCoupon(result);
                } else {
                    toastShort(com.ellalin.desktop.R.string.please_input_coupon_code);
                }
            }
        });

        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            // Done or Enter (on key down) sends the current text, just like the confirm button. The
            // action is consumed, so the Enter key is not also typed as a newline that the scanner
            // watcher would take for a second scan; the key's up event then comes here and is let through.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // The soft keyboard is hidden on both paths, whether or not a request is sent.
                KeyboardUtils.hideSoftInput(mEtInput);
                String input = mEtInput.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    requestVerificCoupon(input);
                } else {
                    toastShort(com.ellalin.desktop.R.string.please_input_coupon_code);
                }
                return true;
            }
            return false;
        });
    }

    private void requestVerificCoupon(String couponID) {
        showLoadingDialog();
        // The member id, this fixed command and the code are passed on as they are, and nothing
        // here checks that vipID was supplied.
        String vipAvailableCommand = "0";
        mVipApiService.requestVipAvailableCard(vipID, vipAvailableCommand, couponID,
                mCouponFilterList, new OnResponseCallback<List<Coupon>>() {
                    @Override
                    public void success(List<Coupon> data) {
                        dismissLoadingDialog();
                        showStateContent();
                        // Only the first coupon of the reply is used and any others are ignored. A
                        // null or empty list leaves the dialog open with a toast.
                        if (data != null && !data.isEmpty()) {
                            Coupon coupon = data.get(0);
                            if (mVerificateCouponListener != null) {
                                mVerificateCouponListener.ok(coupon);
                            }
                            dismiss();
                        } else {
                            toast("优惠券不可用");
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();
                        showStateContent();
                        // Both callbacks close the loading dialog and restore the content state
                        // before reporting, so after an error the dialog can be used again.
                        showError(code, msg);
                    }
                });
    }

    public void setOnVerificateCouponListener(OnVerificateCouponListener listener) {
        mVerificateCouponListener = listener;
    }

    public interface OnVerificateCouponListener {
        void ok(Coupon coupon);
    }
}
