/*
 * Shows a read-only summary of a registered user (enterprise ID, phone, real name and enterprise
 * name), taken from the User passed through newInstance. Taps on the next button are forwarded to
 * a click listener supplied by the host.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

public class RLVerifyWaitFragment extends BaseFragment {

    private TextView mTvEntAccount,
            mTvUserAccount,
            mTvEntName,
            mTvUserName,
            mNext;

    /**
     * Host callback for the next button, set through setOnNextClickListener; a tap does nothing
     * while it is null.
     */
    private View.OnClickListener onNextClickListener;

    public RLVerifyWaitFragment() {
    }

    public static RLVerifyWaitFragment newInstance(User user) {

        Bundle args = new Bundle();
        args.putParcelable("data", user);
        RLVerifyWaitFragment fragment = new RLVerifyWaitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_verify_wait;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mTvEntAccount = (TextView) getView(R.id.tv_register_finish_enterprise_account);
        mTvUserAccount = (TextView) getView(R.id.tv_register_finish_personal_account);
        mTvEntName = (TextView) getView(R.id.tv_register_finish_enterprise_name);
        mTvUserName = (TextView) getView(R.id.tv_register_finish_real_name);

        mNext = (TextView) getView(R.id.tv_next);
        // The listener is read at click time, so the host can set it after afterCreate has run.
        mNext.setOnClickListener(v -> {
            if (onNextClickListener != null) {
                onNextClickListener.onClick(v);
            }
        });

        Bundle bundle = getArguments();
        User user = null;
        if (bundle != null) {
            user = bundle.getParcelable("data");
        }

        // Without a user argument, the four TextViews keep their text from the layout.
        if (user != null) {
            mTvEntAccount.setText(user.getEntID());
            mTvUserAccount.setText(user.getPhone());
            mTvUserName.setText(user.getUserName());
            mTvEntName.setText(user.getEntName());
        }

    }

    public void setOnNextClickListener(View.OnClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
