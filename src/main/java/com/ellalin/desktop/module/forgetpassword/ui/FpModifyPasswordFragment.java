/*
 * Collects a new password typed twice, checks the two entries, and sends them to
 * LoginApiService.resetNewPassword. The request also carries the phone number, verify code,
 * enterprise id and user id taken from the GetResult argument. newInstance stores that GetResult
 * in the arguments, afterCreate binds the views and reads those identifiers, and the confirm click
 * runs the check and the request. Only after the server reports success does next() hide the
 * keyboard and call the registered OnNextClickListener with null, which is how the host moves to
 * the following step.
 */
package com.ellalin.desktop.module.forgetpassword.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.forgetpassword.bean.GetResult;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

public class FpModifyPasswordFragment extends BaseFragment {

    private TextView mTvClicked;
    private LeftClearEditText mLCENewPassword;
    private LeftClearEditText mLCENewPasswordAgain;
    /**
     * Overwritten with trimmed text by checkPassword on every click, so the values sent are the
     * ones present at click time.
     */
    private String mInputPasswordStr;
    private String mInputPasswordAgainStr;

    private OnNextClickListener onNextClickListener;
    /**
     * These four identifiers are filled once in initData from the "data" argument and reused
     * unchanged for every reset attempt.
     */
    private String mVerifyCodeStr;
    private String mPhoneStr;
    private String mEntIdStr;
    private String mUserIdStr;

    /**
     * The GetResult is stored under the key "data", which initData reads back, so the two keys
     * must stay the same.
     */
    public static FpModifyPasswordFragment newInstance(GetResult getResult) {


        Bundle args = new Bundle();
        args.putParcelable("data", getResult);
        FpModifyPasswordFragment fragment = new FpModifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView has to run before initData because initData reads text from the views that
        // initView looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_modify_password;
    }

    private void initView() {
        mLCENewPassword = getView(R.id.tv_forget_password_new_password);
        mLCENewPasswordAgain = getView(R.id.tv_forget_password_new_password_again);
        mTvClicked = getView(R.id.tv_forget_password_clicked);

        EditText editText = mLCENewPassword.getEditText();
        // Posting defers the focus request until the view is attached, so the soft keyboard has a
        // focused field to open for.
        editText.post(() -> {
            editText.requestFocus();
            KeyboardUtils.showSoftInput(editText);
        });

        mLCENewPassword.setLeftLayoutVisibility(false);
        mLCENewPasswordAgain.setLeftLayoutVisibility(false);
    }

    private void initData() {
        // newInstance is the only shown way to set this argument; without it getResult is null and
        // the next line throws a NullPointerException.
        GetResult getResult = getArguments().getParcelable("data");
        mVerifyCodeStr = getResult.getVerifyCode();
        mPhoneStr = getResult.getUserInfo().getPhone();
        mEntIdStr = getResult.getUserInfo().getEntID();
        mUserIdStr = getResult.getUserInfo().getUserID();

        // These first reads are replaced by checkPassword before any request is sent.
        mInputPasswordStr = mLCENewPassword.getText().toString();
        mInputPasswordAgainStr = mLCENewPasswordAgain.getText().toString();
    }

    private void initEvent() {
        mTvClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both fields pass checkPassword; a failed check has
                // already shown its own toast.
                if (checkPassword()) {
                    new LoginApiService().resetNewPassword(mPhoneStr, mVerifyCodeStr
                            , mInputPasswordStr, mInputPasswordAgainStr
                            , mEntIdStr, mUserIdStr
                            , new OnWebResponseListener() {
                                @Override
                                public void success(String response) {
                                    // next() runs before the superclass handler, so the host is
                                    // told about success first.
                                    next();
                                    super.success(response);
                                }

                                @Override
                                public void error(int code, String errorMsg) {
                                    super.error(code, errorMsg);
                                }
                            });
                }
            }
        });
    }

    /**
     * Trims both entries before comparing them, so " abc " and "abc" both become "abc" and count
     * as equal. Blank input shows the "not empty" toast, unequal input shows the "different"
     * toast, and both cases return false. The method returns true only when both entries are
     * non-empty and equal.
     */
    private boolean checkPassword() {
        mInputPasswordStr = mLCENewPassword.getText().trim();
        mInputPasswordAgainStr = mLCENewPasswordAgain.getText().trim();
        if (TextUtils.isEmpty(mInputPasswordStr) || TextUtils.isEmpty(mInputPasswordAgainStr)) {
            toastShort(getString(R.string.password_not_empty));
        } else if (!mInputPasswordStr.equals(mInputPasswordAgainStr)) {
            toastShort(getString(R.string.password_different));
        } else {
            return true;
        }
        return false;
    }

    private void next() {
        KeyboardUtils.hideSoftInput(mLCENewPassword);
        KeyboardUtils.hideSoftInput(mLCENewPasswordAgain);
        // Without a listener the reset still succeeds, but the screen stays where it is.
        if (onNextClickListener != null) {
            onNextClickListener.onNext(null);
        }
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
