/*
 * Hosts the join-enterprise wizard as a dialog, swapping child fragments in fl_content in this
 * order: enterprise ID, enterprise info, phone, verification code, personal info, password, then a
 * waiting page. Each switch2 method creates the next fragment, wires its callback to the following
 * switch2 method, commits the transaction and updates the header through switchTitle. mUserNew is
 * the shared record the steps fill in, and the back button pops the child back stack.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.forgetpassword.ui.FpPasswordDialogFragment;

public class RLNewDialogFragment extends BaseDialogFragment {
    private TextView mTvLeft;
    private TextView mTvTitle;
    private View mLLClose;

    private FragmentManager mFragmentManager;

    /**
     * Replaced by the User from the ID check, and again by the Users returned from the
     * personal-info and password steps; phone, area code and code are set on it in between.
     */
    private User mUserNew;

    /**
     * Typed with the forgot-password dialog's listener interface and called from onDestroy.
     */
    private FpPasswordDialogFragment.OnDismissListener mOnDismissListener = null;

    public static RLNewDialogFragment newInstance() {
        Bundle args = new Bundle();

        RLNewDialogFragment fragment = new RLNewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_new;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
        // Views and listeners must exist before initFragment, since switchTitle writes to mTvLeft
        // and mTvTitle.
        initFragment();
    }

    private void initView() {
        mTvLeft = getView(R.id.tv_left);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLLClose = getView(R.id.ll_close);

        mTvLeft.setText(R.string.back);
        mTvLeft.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
    }

    private void initEvent() {
        mLLClose.setOnClickListener(v -> {
            dismiss();
        });

        mTvLeft.setOnClickListener(v -> {
            popCurrentFragment();
        });
    }

    private void initFragment() {
        mFragmentManager = getChildFragmentManager();

        switch2JoinEnt();//加入企业输入ID
    }

    private void switch2JoinEnt() {
        RLJoinEntEditFragment fragment = RLJoinEntEditFragment.newInstance();
        fragment.setOnNextClickListener(user -> {
            mUserNew = user;
            switch2EntInfo();//加入的企业信息
        });

        // The first step is added without addToBackStack, so it is the bottom page that back
        // cannot pop; later steps use replace plus addToBackStack.
        mFragmentManager.beginTransaction()
                .add(R.id.fl_content, fragment)
                .commit();

        switchTitle(fragment);
    }

    private void switch2EntInfo() {
        RLJoinEntInfoFragment fragment = RLJoinEntInfoFragment.newInstance(mUserNew);
        // The view argument is ignored: tapping next on the info page only advances.
        fragment.setOnNextClickListener(v -> {//去过下一步后，进入输入手机
            switch2Phone();
        });

        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, fragment)
                .addToBackStack(null)
                .commit();

        switchTitle(fragment);
    }

    private void switch2Phone() {
        RLPhoneInputFragment fragment = RLPhoneInputFragment.newInstance(mUserNew);
        // The pair carries the phone number first and the area code second, as built by
        // RLPhoneInputFragment.
        fragment.setOnNextClickListener(phone -> {//输入手机后，点击下一步
            mUserNew.setPhone(phone.first);
            mUserNew.setAreaNo(phone.second);
            switch2VerCode();
        });

        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, fragment)
                .addToBackStack(null)
                .commit();

        switchTitle(fragment);
    }

    private void switch2VerCode() {
        RLVerCodeInputFragment fragment = RLVerCodeInputFragment.newInstance(mUserNew);
        fragment.setOnNextClickListener(code -> {//输入验证码后，点击下一步
            mUserNew.setCode(code);

            // Popping the code page before pushing personal info means back from personal info
            // returns to the phone page: the stack entInfo, phone, code becomes entInfo, phone,
            // mine.
            popCurrentFragment();
            switch2MineInfo();
        });

        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, fragment)
                .addToBackStack(null)
                .commit();

        switchTitle(fragment);
    }

    private void switch2MineInfo() {
        RLMineEditFragment fragment = RLMineEditFragment.newInstance(mUserNew);
        fragment.setOnNextClickListener(user -> {
            mUserNew = user;
            switch2Pwd();
        });

        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, fragment)
                .addToBackStack(null)
                .commit();

        switchTitle(fragment);
    }

    private void switch2Pwd() {
        RLPwdInputFragment fragment = RLPwdInputFragment.newInstance(mUserNew);
        fragment.setOnNextClickListener(user -> {//输入密码后，点击下一步
            // The returned User replaces mUserNew wholesale, so the phone saved earlier is read
            // first and copied onto it.
            String phone = mUserNew.getPhone();
            mUserNew = user;
            mUserNew.setPhone(phone);

            switch2Wait();
        });

        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, fragment)
                .addToBackStack(null)
                .commit();

        switchTitle(fragment);
    }

    private void switch2Wait() {
        RLVerifyWaitFragment fragment = RLVerifyWaitFragment.newInstance(mUserNew);
        // The waiting page's next tap closes the whole dialog instead of pushing another step.
        fragment.setOnNextClickListener(v -> {
            dismiss();
        });

        mFragmentManager.beginTransaction()
                .replace(R.id.fl_content, fragment)
                .addToBackStack(null)
                .commit();

        switchTitle(fragment);
    }

    /**
     * The back button is hidden on the first page and the waiting page and shown on every step
     * between. An unknown or null fragment gets the generic register title.
     */
    private void switchTitle(Fragment next) {
        if (next instanceof RLJoinEntEditFragment) {
            mTvLeft.setVisibility(View.GONE);
            mTvTitle.setText(R.string.title_join_ent);
        } else if (next instanceof RLJoinEntInfoFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.title_join_ent);
        } else if (next instanceof RLPhoneInputFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.phone_input);
        } else if (next instanceof RLVerCodeInputFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.verification_code_input);
        } else if (next instanceof RLMineEditFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.mine_info);
        } else if (next instanceof RLPwdInputFragment) {
            mTvLeft.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.password_input);
        } else if (next instanceof RLVerifyWaitFragment) {
            mTvLeft.setVisibility(View.GONE);
            mTvTitle.setText(R.string.waiting_invited);
        } else {
            mTvLeft.setVisibility(View.GONE);
            mTvTitle.setText(R.string.register);
        }
    }

    private void popCurrentFragment() {
        // Pops synchronously, so findFragmentById already sees the fragment underneath when the
        // title is refreshed.
        mFragmentManager.popBackStackImmediate(); //出栈
        Fragment curFragment = mFragmentManager.findFragmentById(R.id.fl_content);
        switchTitle(curFragment);
    }

    public void setOnDismissListener(FpPasswordDialogFragment.OnDismissListener dismissListener) {
        this.mOnDismissListener = dismissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOnDismissListener != null) {
            mOnDismissListener.dismiss();
        }
    }

    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }
}
