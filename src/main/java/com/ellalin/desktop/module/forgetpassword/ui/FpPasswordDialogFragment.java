/*
 * Hosts the forgot-password wizard inside a dialog by swapping child fragments in
 * fl_forget_password_content. The screens run in order: phone entry, verify code, company
 * selection when there is more than one user, new password, then success. Each switch2 method
 * creates the next fragment, gives it an OnNextClickListener that calls the following switch2
 * method, and commits a replace onto the back stack (the first phone screen is added without one).
 * It then updates the header through switchTitle. The header's back text pops one step, the close
 * area dismisses the dialog, and a registered OnDismissListener is called when the dialog is
 * destroyed.
 */
package com.ellalin.desktop.module.forgetpassword.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.forgetpassword.bean.GetResult;
import com.ellalin.desktop.module.forgetpassword.bean.VerifyResult;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

import java.util.List;

public class FpPasswordDialogFragment extends BaseDialogFragment {
    private TextView mTvLeft;
    private TextView mTvTitle;
    private View mLLClose;
    /**
     * Set in initFragment; every switch and pop goes through it, so initFragment must run before
     * any of them.
     */
    private FragmentManager mFragmentManager;
    private OnDismissListener mOnDismissListener = null;
    /**
     * The verify code returned by the code step, kept so it can go into the GetResult when only
     * one user matches.
     */
    private String mVerifyCode;


    public static FpPasswordDialogFragment newInstance() {

        Bundle args = new Bundle();

        FpPasswordDialogFragment fragment = new FpPasswordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initView();
        initEvent();
        // initView must come first because switchTitle, called while the first page is shown,
        // writes to mTvLeft and mTvTitle.
        initFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_forget_password;
    }

    private void initView() {
        mTvLeft = getView(R.id.tv_left);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLLClose = getView(R.id.ll_right);
        mTvLeft.setText(getString(R.string.back));
        mTvLeft.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
    }

    private void initEvent() {
        mLLClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popCurrentFragment();
            }
        });
    }

    private void initFragment() {
        // The child manager keeps the pages inside this dialog's own view hierarchy, so they go
        // away with the dialog.
        mFragmentManager = getChildFragmentManager();
        switch2InputPhone();
    }

    private void switch2InputPhone() {
        FpInputPhoneFragment phoneFragment = FpInputPhoneFragment.newInstance();
        phoneFragment.setOnNextClickListener(new OnNextClickListener<Pair<String, String>>() {
            @Override
            public void onNext(Pair<String, String> result) {
                String phone = result.first;
                String code = result.second;
                switch2InputCode(phone, code);
            }
        });
        // The phone page is the base of the stack. A pop while it is showing returns false, so the
        // page and its title stay the same; its back text is hidden anyway.
        mFragmentManager.beginTransaction().add(R.id.fl_forget_password_content, phoneFragment).commit();
        switchTitle(phoneFragment);
    }

    private void switch2InputCode(String phone, String code) {
        FpInputVerifyCodeFragment codeFragment = FpInputVerifyCodeFragment.newInstance(phone, code);
        codeFragment.setOnNextClickListener(new OnNextClickListener<VerifyResult>() {
            @Override
            public void onNext(VerifyResult verifyResult) {
                // The code page is popped before the next page is pushed, so back from the company
                // or password page returns to phone entry rather than to the verify code page.
                popCurrentFragment();
                mVerifyCode = verifyResult.getVerifyCode();
                List<User> userList = verifyResult.getUserInfoList();
                //如果只有一条数据,说明只有一个公司，直接显示修改密码界面
                if (userList.size() == 1) {
                    GetResult getResult = new GetResult(mVerifyCode, userList.get(0));
                    switch2ModifyPassword(getResult);
                } else {
                    //显示选择公司界面
                    switch2SelectEnt(verifyResult);
                }
            }
        });
        mFragmentManager.beginTransaction().replace(R.id.fl_forget_password_content, codeFragment).addToBackStack(null).commit();
        switchTitle(codeFragment);
    }

    private void switch2SelectEnt(VerifyResult verifyResult) {
        // This page is not popped before the password page is pushed, so back from the password
        // page returns to the company list.
        FpSelectEntFragment selectEntFragment = FpSelectEntFragment.newInstance(verifyResult);
        selectEntFragment.setOnNextClickListener(new OnNextClickListener<GetResult>() {
            @Override
            public void onNext(GetResult getResult) {
                switch2ModifyPassword(getResult);
            }
        });
        mFragmentManager.beginTransaction().replace(R.id.fl_forget_password_content, selectEntFragment).addToBackStack(null).commit();
        switchTitle(selectEntFragment);
    }


    private void switch2ModifyPassword(GetResult getResult) {
        FpModifyPasswordFragment modifyPasswordFragment = FpModifyPasswordFragment.newInstance(getResult);
        modifyPasswordFragment.setOnNextClickListener(new OnNextClickListener() {
            @Override
            public void onNext(Object object) {
                // The password page is replaced by the success page; the back text is hidden
                // there, so the user cannot return to an already used reset form.
                popCurrentFragment();
                switch2PasswordSuccess();
            }
        });
        mFragmentManager.beginTransaction().replace(R.id.fl_forget_password_content, modifyPasswordFragment).addToBackStack(null).commit();
        switchTitle(modifyPasswordFragment);
    }

    private void switch2PasswordSuccess() {
        FpModifySuccessFragment modifySuccessFragment = FpModifySuccessFragment.newInstance();
        modifySuccessFragment.setOnNextClickListener(new OnNextClickListener() {
            @Override
            public void onNext(Object object) {
                dismiss();
            }
        });

        mFragmentManager.beginTransaction().replace(R.id.fl_forget_password_content, modifySuccessFragment).addToBackStack(null).commit();
        switchTitle(modifySuccessFragment);
    }

    /**
     * Hides the back text on the first and last pages and shows it on the pages in between. Any
     * other fragment, including null from findFragmentById, leaves the header unchanged.
     */
    private void switchTitle(Fragment fragment) {
        if (fragment instanceof FpInputPhoneFragment) {
            mTvLeft.setVisibility(View.GONE);
            mTvTitle.setText(R.string.input_phone_number);
        } else if (fragment instanceof FpInputVerifyCodeFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.input_verify_code);
        } else if (fragment instanceof FpSelectEntFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.select_company);
        } else if (fragment instanceof FpModifyPasswordFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.modify_login_password);
        } else if (fragment instanceof FpModifySuccessFragment) {
            mTvLeft.setVisibility(View.GONE);
            mTvTitle.setText(R.string.modify_success);
        }
    }

    private void popCurrentFragment() {
        // The immediate pop runs synchronously, so findFragmentById on the next line already sees
        // the restored page and the title matches it.
        mFragmentManager.popBackStackImmediate();
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.fl_forget_password_content);
        switchTitle(currentFragment);
    }

    /**
     * 弹窗销毁时回调
     */
    public interface OnDismissListener {
        void dismiss();
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * The listener is called from onDestroy rather than from the close button, so it fires however
     * the dialog ends: close area, success button or system teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOnDismissListener != null) {
            mOnDismissListener.dismiss();
        }
    }
}
