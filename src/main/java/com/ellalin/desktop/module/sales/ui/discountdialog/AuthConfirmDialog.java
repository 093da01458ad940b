/*
 * Asks for authorization of a limited action, given as a limit ID and value. The staff member
 * either types an account and password or presents an employee card. Both paths call the same
 * AuthApiService check. A flag tells the service which kind of credentials it received, and the
 * outcome goes to OnInteractionListener. Card data arrives through an EmployeeCardViewModel scoped
 * to the host activity, so the card can be read outside this dialog. Typed credentials are kept in
 * mAccount and mPassword, which every text change refreshes.
 */
package com.ellalin.desktop.module.sales.ui.discountdialog;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.statebutton.StateButton;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.module.sales.apiservice.AuthApiService;
import com.ellalin.desktop.module.sales.viewmodel.EmployeeCardViewModel;
import com.ellalin.utils.android.KeyboardUtils;

/**
 * The class registers itself as the change listener of both input fields so it can keep the
 * credential fields current.
 */
public class AuthConfirmDialog extends BaseDialogFragment implements LeftClearEditText.OnEditAnyChangeListener {
    private ViewGroup mLLClose;
    private TextView mTvTitle;
    private EditText mAccountET, mPasswordET;
    private LeftClearEditText mAccountCET, mPasswordCET;
    private StateButton mLoginBtn;

    private OnInteractionListener onInteractionListener;

    /**
     * These are filled only by onChange. Until the first edit they are null, and checkAccountPwd
     * treats that as empty.
     */
    private String mAccount, mPassword;
    private AuthApiService mAuthApiService;
    /**
     * The limit ID and value come from the creation arguments and are sent unchanged with both
     * kinds of check.
     */
    private String mLimitID, mLimitValue;

    /**
     * The limit ID goes under the "data" key and the limit value under the "data1" key.
     */
    public static AuthConfirmDialog newInstance(String limitID, String limitValue) {
        Bundle args = new Bundle();
        args.putString("data", limitID);
        args.putString("data1", limitValue);

        AuthConfirmDialog fragment = new AuthConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_auth_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    protected void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLLClose = getView(R.id.ll_close);
        mAccountCET = getView(com.ellalin.desktop.R.id.et_account);
        mPasswordCET = getView(com.ellalin.desktop.R.id.et_password);
        mLoginBtn = getView(com.ellalin.desktop.R.id.btn_login);

        mAccountET = mAccountCET.getEditText();
        mPasswordET = mPasswordCET.getEditText();

        // The account field accepts digits only, which matches its telephone-number hint.
        mAccountET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mAccountET.setHint(getString(com.ellalin.desktop.R.string.input_telephone_tip));
        mPasswordET.setHint(getString(com.ellalin.desktop.R.string.input_password_tip));
        //软键盘右下角显示的文字
        mAccountET.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        //软键盘右下角显示的文字
        mPasswordET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mAccountET.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ellalin.desktop.R.dimen.large_content_text_size));
        mPasswordET.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ellalin.desktop.R.dimen.large_content_text_size));

        mAccountCET.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ellalin.desktop.R.dimen.large_content_text_size));
        mPasswordCET.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ellalin.desktop.R.dimen.large_content_text_size));

        // Both fields get the same left-label margins so their labels line up.
        mAccountCET.setTvLeftMargin(6, 20);
        mPasswordCET.setTvLeftMargin(6, 20);

        mTvTitle.setText(com.ellalin.desktop.R.string.auth_get);
    }

    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments both limit fields stay null and are passed as null to the service.
            mLimitID = arguments.getString("data");
            mLimitValue = arguments.getString("data1");
        }

        mAuthApiService = new AuthApiService();

        // The ViewModel is taken from the activity, not from this fragment, so a card read
        // published elsewhere in the activity reaches this observer. The observer is tied to this
        // dialog's lifecycle.
        EmployeeCardViewModel employeeCardViewModel = ViewModelProviders.of(getActivity()).get(EmployeeCardViewModel.class);
        employeeCardViewModel.getEmployeeCard().observe(this, new Observer<EmployeeCard>() {
            @Override
            public void onChanged(EmployeeCard employeeCard) {
                // Resetting the value to null triggers onChanged again with null. This check makes
                // that second call do nothing, so each card read starts exactly one check.
                if (employeeCard != null) {
                    requestLimitValueCheckByNfc(employeeCard.getUserID(), employeeCard.getPWD());
                    //执行一次后把观察的值改回默认值
                    employeeCardViewModel.getEmployeeCard().setValue(null);
                }
            }
        });
    }

    protected void initEvent() {
        mLLClose.setOnClickListener(v -> {
            //返回登录失败
            if (onInteractionListener != null) {
                // Closing is reported as an error with code 0 and an empty message, so the
                // listener treats it like a failed authorization.
                onInteractionListener.error(0, "");
            }
            dismiss();
        });

        mLoginBtn.setOnClickListener(v -> {
            // The keyboard is hidden and the request sent only when both fields are filled in.
            if (checkAccountPwd()) {
                KeyboardUtils.hideSoftInput(mPasswordET);
                requestLimitValueCheck();
            }
        });

        mAccountCET.setOnEditAnyChangeListener(this);
        mPasswordCET.setOnEditAnyChangeListener(this);
    }

    /**
     * 检查账户，密码
     */
    private boolean checkAccountPwd() {
        boolean flag = true;
        // The account is checked first, so when both fields are empty only the phone prompt is
        // shown.
        if (TextUtils.isEmpty(mAccount)) {
            flag = false;
            toastShort(com.ellalin.desktop.R.string.please_input_phone);
        } else if (TextUtils.isEmpty(mPassword)) {
            flag = false;
            toastShort(com.ellalin.desktop.R.string.please_input_password);
        }
        return flag;
    }

    @Override
    public void onChange(View view, String text) {
        // Both fields are read again whichever one changed, so the stored pair always matches the
        // current text.
        mAccount = mAccountET.getText().toString().trim();
        mPassword = mPasswordET.getText().toString().trim();
    }

    @Override
    public void onFocus(View v, boolean hasFocus) {

    }

    /**
     * 账户，密码校验权限
     **/
    private void requestLimitValueCheck() {
        // The loading dialog is closed in both the success and the error callback, so it does not
        // stay on screen after the request ends.
        showLoadingDialog();
        // The false flag marks typed credentials. The account goes in the account position and the
        // user-ID position is null.
        mAuthApiService.requestLimitValueCheck(false, mAccount, mPassword, mLimitID,
                mLimitValue, null, new OnResponseListener() {
                    @Override
                    public void success(String orderGetBeanList) {
                        dismissLoadingDialog();
                        if (onInteractionListener != null) {
                            // Success does not dismiss this dialog; closing it is left to the
                            // listener.
                            onInteractionListener.success();
                        }
                    }

                    @Override
                    public void error(int code, String errorMessage) {
                        dismissLoadingDialog();
                        if (onInteractionListener != null) {
                            onInteractionListener.error(code, errorMessage);
                        }
                    }
                });
    }

    /**
     * NFC刷卡 通过userID，PWD校验权限
     **/
    private void requestLimitValueCheckByNfc(String mAccount, String mPassword) {
        showLoadingDialog();
        // The true flag marks a card check. The account position is null and the card's user ID is
        // sent in the last position.
        mAuthApiService.requestLimitValueCheck(true, null, mPassword, mLimitID,
                mLimitValue, mAccount, new OnResponseListener() {
                    @Override
                    public void success(String orderGetBeanList) {
                        dismissLoadingDialog();
                        if (onInteractionListener != null) {
                            onInteractionListener.success();
                        }
                    }

                    @Override
                    public void error(int code, String errorMessage) {
                        dismissLoadingDialog();
                        if (onInteractionListener != null) {
                            onInteractionListener.error(code, errorMessage);
                        }
                    }
                });
    }

    public interface OnInteractionListener {
        void success();

        void error(int code, String msg);
    }

    /**
     * The listener is set only through this setter. Without one, results are dropped, though the
     * loading dialog is still closed.
     */
    public void setOnInteractionListener(OnInteractionListener onInteractionListener) {
        this.onInteractionListener = onInteractionListener;
    }
}
