/*
 * First step of the forgot-password flow: it collects a phone number and area code and asks the
 * server to send a verification code. On success it hands the number and area code to the
 * registered next-step listener. A text watcher mirrors the phone text into mPhoneStr. mAreaNo
 * starts from a stored preference and changes when the country-code picker reports a result. Empty
 * input is rejected with a toast before any request is made.
 */
package com.ellalin.desktop.module.forgetpassword.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.desktop.module.login.ui.countrycode.ComCountryCodeSelectFragment;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

/**
 * 忘记密码第一个输入手机号页面
 */
public class FpInputPhoneFragment extends BaseFragment implements ComCountryCodeSelectFragment.CountryCodeSelectListener {
    private LeftClearEditText mCETPhone;
    private EditText mETPhone;
    private TextView mTvClicked;
    /**
     * Trimmed copy of the phone field, kept current by the text watcher; it stays null until the
     * user first types.
     */
    private String mPhoneStr;
    /**
     * Area code sent with both the request and the result pair, for example 86 when nothing is
     * stored.
     */
    private String mAreaNo;
    private OnNextClickListener<Pair<String, String>> onNextClickListener;

    public static FpInputPhoneFragment newInstance() {
        Bundle args = new Bundle();
        FpInputPhoneFragment fragment = new FpInputPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {

        mCETPhone = getView(R.id.cet_input_phone_number);
        mTvClicked = getView(R.id.tv_forget_password_clicked);
        mETPhone = mCETPhone.getEditText();
        // Number-only keyboard; the field uses the same text size as the area-code button on its
        // left.
        mETPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mETPhone.setHint(getString(R.string.input_telephone_tip));
        mETPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mCETPhone.setLeftTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));

        mCETPhone.setTvLeftMargin(6, 20);

        mTvClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked here and again in next(), so whitespace-only input, which trims to
                // empty, never reaches the server.
                if (TextUtils.isEmpty(mPhoneStr)) {
                    toastShort(R.string.input_telephone_tip);
                } else {
                    next();
                }
            }
        });

        mCETPhone.addTextWatch(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mPhoneStr = s.toString().trim();
            }
        });

        // Hides the keyboard before opening the picker as a child dialog; its choice comes back
        // through onCountryCodeResult.
        mCETPhone.setOnLeftButtonClickListener(v -> {
            KeyboardUtils.hideSoftInput(mETPhone);
            ComCountryCodeSelectFragment.newInstance().show(getChildFragmentManager(), ComCountryCodeSelectFragment.TAG);
        });

        showAreaCode();
    }

    private void showAreaCode() {
        // Falls back to 86 when no PhoneAreaCode value has been saved.
        mAreaNo = Remember.getString("PhoneAreaCode", "86");
        mCETPhone.setLeftButtonText(getString(R.string.add_str_xx, mAreaNo));
    }

    /**
     * 下一步
     */
    private void next() {
        if (TextUtils.isEmpty(mPhoneStr)) {
            toastShort(R.string.input_telephone_tip);
        } else {
            KeyboardUtils.hideSoftInput(mETPhone);
            showLoadingDialog();

            LoginApiService apiService = new LoginApiService();
            // Success closes the loading dialog and passes the phone and area code to the
            // listener. An error only closes the dialog, leaving the user on this screen to retry.
            apiService.requestNewGetVer(mPhoneStr, mAreaNo, new OnWebResponseListener() {
                @Override
                public void success(String response) {
                    super.success(response);
                    dismissLoadingDialog();
                    if (null != onNextClickListener) {
                        Pair<String, String> stringStringPair = new Pair<>(mPhoneStr, mAreaNo);
                        onNextClickListener.onNext(stringStringPair);
                    }
                }

                @Override
                public void error(int errorCode, String errorMsg) {
                    super.error(errorCode, errorMsg);
                    dismissLoadingDialog();
                }
            });
        }

    }

    public void setOnNextClickListener(OnNextClickListener<Pair<String, String>> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    public void onCountryCodeResult(String countryCode) {
        // Only updates this screen's field and label; the stored PhoneAreaCode preference is not
        // changed here.
        mAreaNo = countryCode;
        mCETPhone.setLeftButtonText(getString(R.string.add_str_xx, countryCode));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_input_phone;
    }
}
