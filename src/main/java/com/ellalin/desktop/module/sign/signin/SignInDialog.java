/*
 * A dialog for starting a shift: it shows the current user's name, code and the current time,
 * takes a cash amount, and on confirm submits it through SignApiService.requestSignIn. afterCreate
 * runs view lookup, then data fill, then event wiring, and this order is needed because initData
 * and initEvent use the views found in initView. Outcomes go to the host through
 * OnFragmentInteractionListener, which must be set with setInteractionListener before any button
 * is pressed, since onClick and the request callbacks call it directly.
 */
package com.ellalin.desktop.module.sign.signin;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.utils.java.TimeUtils;

/**
 * 提交交班Dialog
 */

public class SignInDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView mTitleTV;
    private View mCloseView;
    private TextView mCancelTV;
    private TextView mConfirmTV;
    private View mLlContent;

    private TextView mUserNameTV;
    private TextView mUserCodeTV;
    private TextView mSignDateTV;
    private EditText mCashET;
    /**
     * The unformatted amount to submit; it is kept in step with the cash field by the text
     * watcher.
     */
    private String mMoney;

    private OnFragmentInteractionListener mInteractionListener;

    private SignApiService mSignApiService;

    public static SignInDialog newInstance() {
        SignInDialog contentFragment = new SignInDialog();
        Bundle args = new Bundle();
        contentFragment.setArguments(args);

        return contentFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTitleTV = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTitleTV.setText(getString(R.string.pos_sign_in));

        mLlContent = getView(R.id.ll_content);
        mCloseView = getView(R.id.iv_btn_close);
        mCancelTV = getView(R.id.tv_btn_cancel);
        mConfirmTV = getView(R.id.tv_btn_confirm);

        mUserNameTV = getView(R.id.tv_cashier);
        mUserCodeTV = getView(R.id.tv_employee_no);
        mSignDateTV = getView(R.id.tv_sign_date);
        mCashET = getView(R.id.et_amo);
        TextView rmbTV = getView(R.id.tv_rmb);
        rmbTV.setText(NumberFormatter.share().getCurrencySymbol());
        // Posted to the field's message queue, so the keyboard is hidden after the view has been
        // set up rather than during initView itself.
        mCashET.post(() -> KeyboardUtils.hideSoftInput(mCashET));
    }

    private void initData() {
        mSignApiService = new SignApiService();
        // The field and mMoney both start at "0", so confirming without typing submits "0".
        mMoney = "0";
        User user = GlobalVariables.share().getMyUser();
        mUserNameTV.setText(user.getUserName());
        mUserCodeTV.setText(user.getUserCode());
        mSignDateTV.setText(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm"));
        mCashET.setText(mMoney);
    }

    private void initEvent() {
        mLlContent.setOnTouchListener((v, event) -> {
            // Touching the content area hides the keyboard, and returning false lets the touch go
            // on to other handlers.
            com.ellalin.utils.android.KeyboardUtils.hideSoftInput(mCashET);
            return false;
        });
        mCancelTV.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mConfirmTV.setOnClickListener(this);

        mCashET.addTextChangedListener(new MoneyTextWatcher(mCashET) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The field shows formatted text, so it is unformatted before being stored;
                // mMoney, not the displayed text, is what requestSignIn sends.
                String number = NumberFormatter.share().unFormat(s.toString());
                mMoney = number;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_btn_close || id == R.id.tv_btn_cancel) {
            // Close and cancel both dismiss first and then notify the host with cancel().
            dismiss();
            mInteractionListener.cancel();
        } else if (id == R.id.tv_btn_confirm) {
            requestSignIn();
            // confirm() fires right after the request is started, before its outcome is known; the
            // result is reported separately through submitSuccess or submitFail.
            mInteractionListener.confirm();
        }
    }

    /**
     * 提交交班
     */
    public void requestSignIn() {
        // The loading dialog is dismissed in both branches, but only success closes this dialog,
        // so after a failure it stays open with the entered amount.
        showLoadingDialog();
       mSignApiService.requestSignIn(mMoney, new OnWebResponseCallback<ScaleBean>() {
           @Override
           public void success(ScaleBean list) {
               SignInDialog.this.toast(R.string.sign_in_success);
               SignInDialog.this.dismissLoadingDialog();
               SignInDialog.this.dismiss();
               mInteractionListener.submitSuccess(list);
           }

           @Override
           public void error(int code, String errorInfo) {
               // The base callback's own error handling runs first, then the loading dialog is
               // closed and the host is told.
               super.error(code, errorInfo);
               SignInDialog.this.dismissLoadingDialog();
               mInteractionListener.submitFail(code,errorInfo);
           }
       });

    }

    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    /**
     * submitSuccess receives the first returned row, which is null when the service sends back no
     * rows.
     */
    public interface OnFragmentInteractionListener {
        void cancel();
        void confirm();

        void submitSuccess(ScaleBean list);

        void submitFail(int code, String errorInfo);
    }
}
