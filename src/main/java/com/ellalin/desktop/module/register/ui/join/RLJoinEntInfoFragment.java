/*
 * Second join step: it shows the enterprise logo, name and admin name from the User passed as the
 * "data" argument, and forwards taps on the next button to a plain click listener.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

public class RLJoinEntInfoFragment extends BaseFragment {
    private ImageView mIVEntHead;
    private TextView mTVEntName;
    private TextView mTVEntAdmin;
    private TextView mNext;
    private View.OnClickListener onNextClickListener;

    public static RLJoinEntInfoFragment newInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable("data", user);
        RLJoinEntInfoFragment fragment = new RLJoinEntInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_join_ent_info;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mIVEntHead = getView(R.id.iv_ent_head);
        mTVEntName = getView(R.id.tv_ent_name);
        mTVEntAdmin = getView(R.id.tv_ent_admin);
        mNext = getView(R.id.tv_next);

        // The clicked view is passed through, and the listener is read at click time, so it can be
        // set after creation.
        mNext.setOnClickListener(v -> {
            if (onNextClickListener != null) {
                onNextClickListener.onClick(v);
            }
        });

        User user = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = bundle.getParcelable("data");
        }
        // Without a User in the arguments, the views keep their layout defaults.
        if (user != null) {
            // An empty or null logo path falls back to the bundled default enterprise image
            // instead of calling the loader.
            if (TextUtils.isEmpty(user.getLogoImg())) {
                mIVEntHead.setImageResource(R.drawable.enterprise_default);
            } else {
                InfinityImageLoader.share().displayUserImage(user.getLogoImg(), mIVEntHead);
            }

            mTVEntName.setText(user.getEntName());
            // The prefix and the name are joined with no separator, so any spacing must come from
            // the admin_hint string itself.
            mTVEntAdmin.setText(String.format("%s%s", getString(R.string.admin_hint), user.getUserName()));
        }
    }

    public void setOnNextClickListener(View.OnClickListener onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
