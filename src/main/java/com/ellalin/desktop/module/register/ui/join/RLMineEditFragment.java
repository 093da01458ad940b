/*
 * Personal-info join step: it collects a trimmed name and a sex choice, writes both into the User
 * received as the "data" argument, and hands that User to the next listener. The two sex buttons
 * set mMemberSex and restyle themselves through switchMemberSex. The text watcher keeps mName
 * current, and next() validates and publishes.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.common.textwatcher.WordsLimitTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

public class RLMineEditFragment extends BaseFragment {
    private TextView mTvMan;
    private TextView mTvWoman;
    private EditText mETInput;
    private TextView mTVNext;
    private OnNextClickListener<User> onNextClickListener;

    private User mUser;
    private String mName;
    /**
     * 0 for the man button and 1 for the woman button. It stays 0 if neither is tapped, and is
     * later stored on the User as the string "0" or "1".
     */
    private int mMemberSex = 0;

    public static RLMineEditFragment newInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable("data", user);
        RLMineEditFragment fragment = new RLMineEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_mine_edit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvMan = getView(R.id.tv_man);
        mTvWoman = getView(R.id.tv_women);
        mETInput = getView(R.id.et_input);
        mTVNext = getView(R.id.tv_next);

        // Posting defers focus and the soft keyboard until the view is attached, when the focus
        // request can take effect.
        mETInput.post(() -> {
            mETInput.requestFocus();
            KeyboardUtils.showSoftInput(mETInput);
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = bundle.getParcelable("data");
        }

        mTvMan.setOnClickListener(v -> {
            mMemberSex = 0;
            switchMemberSex(true);
        });

        mTvWoman.setOnClickListener(v -> {
            mMemberSex = 1;
            switchMemberSex(false);
        });

        mETInput.addTextChangedListener(new WordsLimitTextWatcher(mETInput, 30) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Updated on every edit after the parent watcher runs, so whitespace-only input
                // trims to an empty name and fails the check in next().
                mName = s.toString().trim();
            }
        });

        mTVNext.setOnClickListener(v -> {
            next();
        });
    }

    /**
     * The chosen option gets the filled primary background and dark text, and the other gets the
     * white rounded background and grey text; the two branches mirror each other.
     */
    private void switchMemberSex(boolean isMan) {
        if (isMan) {
            mTvMan.setBackground(getResources().getDrawable(R.drawable.fillet_solid_primary));
            mTvMan.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));

            mTvWoman.setBackground(getResources().getDrawable(R.drawable.button_radius_white));
            mTvWoman.setTextColor(ContextCompat.getColor(mContext, R.color.grey_858585));
        } else {
            mTvMan.setBackground(getResources().getDrawable(R.drawable.button_radius_white));
            mTvMan.setTextColor(ContextCompat.getColor(mContext, R.color.grey_858585));

            mTvWoman.setBackground(getResources().getDrawable(R.drawable.fillet_solid_primary));
            mTvWoman.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));
        }
    }

    private void next() {
        if (TextUtils.isEmpty(mName)) {
            toastShort(R.string.please_input_name);
            return;
        }
        // If no listener is set or no User came in the arguments, the tap does nothing and the
        // User is left unchanged.
        if (onNextClickListener != null && mUser != null) {
            mUser.setSex(String.valueOf(mMemberSex));
            mUser.setUserName(mName);

            onNextClickListener.onNext(mUser);
        }
    }

    public void setOnNextClickListener(OnNextClickListener<User> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
