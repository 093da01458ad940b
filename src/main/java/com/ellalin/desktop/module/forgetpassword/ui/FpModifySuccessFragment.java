/*
 * Shows the final "password changed" screen of the forgot-password flow. Its only action is the
 * button, whose click calls the OnNextClickListener with null. The host sets that listener right
 * after newInstance. onClick calls the listener directly, so it must be set before the button can
 * be tapped.
 */
package com.ellalin.desktop.module.forgetpassword.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

/**
 * @ Description :找回密码 - 修改密码成功
 */

public class FpModifySuccessFragment extends BaseFragment {
    private OnNextClickListener onNextClickListener;
    private TextView mTvClicked;

    /**
     * The arguments bundle is empty because this screen needs no data.
     */
    public static FpModifySuccessFragment newInstance() {

        Bundle args = new Bundle();

        FpModifySuccessFragment fragment = new FpModifySuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_modify_success;
    }

    private void initView() {
        mTvClicked = getView(R.id.tv_forget_password_clicked);
    }

    private void initEvent() {
        mTvClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClickListener.onNext(null);
            }
        });
    }

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
