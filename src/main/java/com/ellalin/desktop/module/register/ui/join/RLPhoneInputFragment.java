/*
 * Phone step of the join wizard: it reads a number and an area code and asks the register service
 * to send a join verification code for the enterprise in the "data" User. On success it hands
 * (phone, area code) to the next listener. The area code starts from a stored value and can be
 * changed through a country-code picker shown as a child dialog, which reports back through
 * onCountryCodeResult.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.login.ui.countrycode.ComCountryCodeSelectFragment;
import com.ellalin.desktop.module.register.dataservice.RegisterDataService;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

public class RLPhoneInputFragment extends BaseFragment implements ComCountryCodeSelectFragment.CountryCodeSelectListener {
    private LeftClearEditText mCETPhone;
    private TextView mTVNext;
    /**
     * The inner EditText of the clearable field; input type, hint, size, focus and keyboard are
     * set on it directly.
     */
    private EditText mETPhone;
    private OnNextClickListener<Pair<String, String>> onNextClickListener;
    private User mUser;
    /**
     * Trimmed text, refreshed after every edit; whitespace-only input becomes empty and is
     * rejected in next().
     */
    private String mPhone;
    /**
     * Starts from the stored "PhoneAreaCode" value, or "86" when none is stored, and is replaced
     * by any picker result. It is sent with the request and returned in the pair.
     */
    private String mAreaCode;

    public static RLPhoneInputFragment newInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable("data", user);
        RLPhoneInputFragment fragment = new RLPhoneInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_phone_input;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCETPhone = getView(R.id.et_input);
        mTVNext = getView(R.id.tv_next);

        mETPhone = mCETPhone.getEditText();

        mETPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mETPhone.setHint(getString(R.string.input_telephone_tip));
        mETPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));

        mCETPhone.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mCETPhone.setTvLeftMargin(6, 20);

        mTVNext.setOnClickListener(v -> {
            next();
        });

        mCETPhone.addTextWatch(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mPhone = s.toString().trim();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = bundle.getParcelable("data");
        }

        mETPhone.post(() -> {
            mETPhone.requestFocus();
            KeyboardUtils.showSoftInput(mETPhone);
        });

        mCETPhone.setOnLeftButtonClickListener(v -> {
            // The keyboard is hidden before the picker opens so it does not stay over the dialog.
            KeyboardUtils.hideSoftInput(mETPhone);

            ComCountryCodeSelectFragment.newInstance().show(getChildFragmentManager(), ComCountryCodeSelectFragment.TAG);
        });

        showAreaCode();
    }

    private void showAreaCode() {
        mAreaCode = Remember.getString("PhoneAreaCode", "86");
        mCETPhone.setLeftButtonText(getString(R.string.add_str_xx, mAreaCode));
    }

    private void next() {
        if (TextUtils.isEmpty(mPhone)) {
            toastShort(R.string.input_telephone_tip);
            return;
        }

        //隐藏键盘
        KeyboardUtils.hideSoftInput(mETPhone);

        showLoadingDialog();
        // mUser must have come in the arguments, since its enterprise ID is read here. The
        // listener only runs after the server accepts the request.
        RegisterDataService.requestJoinGetVer(mPhone, mAreaCode, mUser.getEntID(), new OnWebResponseListener() {
            @Override
            public void success(String response) {
                super.success(response);
                dismissLoadingDialog();

                if (onNextClickListener != null) {
                    Pair<String, String> pair = new Pair<>(mPhone, mAreaCode);
                    onNextClickListener.onNext(pair);
                }
            }

            @Override
            public void error(int currentCode, String error) {
                super.error(currentCode, error);
                // On error only the loading dialog is closed; the listener is not called and the
                // user stays on this page.
                dismissLoadingDialog();
            }
        });
    }

    public void setOnNextClickListener(OnNextClickListener<Pair<String, String>> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    public void onCountryCodeResult(String areaCode) {
        // Only this fragment's value changes; the stored value read by showAreaCode is not updated
        // here.
        mAreaCode = areaCode;
        mCETPhone.setLeftButtonText(getString(R.string.add_str_xx, areaCode));
    }
}
