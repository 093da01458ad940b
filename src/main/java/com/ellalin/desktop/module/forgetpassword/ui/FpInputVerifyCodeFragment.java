/*
 * Second step of the forgot-password flow: a four-digit code entry shown as four boxes, fed by one
 * hidden EditText, plus a resend button guarded by a 60-second countdown. Typed characters are
 * moved from the hidden field into builder and the field is emptied, so backspace must be caught
 * by a key listener instead of a text watcher. When the fourth digit arrives, the code is checked
 * with the server. Success yields a VerifyResult for the next-step listener; failure clears all
 * boxes. The timer is cancelled when the view is destroyed.
 */
package com.ellalin.desktop.module.forgetpassword.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.forgetpassword.bean.VerifyResult;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

import java.util.List;

/**
 * 忘记密码输入验证码页面
 */
public class FpInputVerifyCodeFragment extends BaseFragment implements View.OnClickListener {
    private String mPhoneStr;
    private String mAreaNo;
    private static final long INTEVEL_TIME = 1000;
    /**
     * 60 ticks of one second; the resend button stays locked for that whole span.
     */
    private static final long ALL_TIME = 60 * INTEVEL_TIME;
    private final int MAX_LENGTH = 4;

    /**
     * Digits entered so far, never longer than MAX_LENGTH; its length is the index of the next
     * empty box.
     */
    private StringBuilder builder;
    private EditText etVerifyCodeInvisiable;
    private TextView[] textViews;

    private TextView mtvVerifyCodePhone;
    private TextView mTVClicked;
    private TextView tvVerifyCodeOne;
    private TextView tvVerifyCodeTwo;
    private TextView tvVerifyCodeThree;
    private TextView tvVerifyCodeFour;
    private TextView mTvAreaNo;
    private OnNextClickListener<VerifyResult> onNextClickListener;
    private CountDownTimer mVerifyCodeCount = new CountDownTimer(ALL_TIME, INTEVEL_TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Adding 15 ms before dividing keeps ticks that arrive slightly early on the whole
            // second: 58990 ms becomes 59005, shown as 59s.
            mTVClicked.setText((millisUntilFinished + 15) / 1000 +
                    "s" + getString(R.string.get_code_again));
        }

        @Override
        public void onFinish() {
            letGetVerificationCodeEnable();
        }
    };

    public static FpInputVerifyCodeFragment newInstance(String phone, String areaNo) {
        Bundle args = new Bundle();
        // Keys must match the ones read in initData.
        args.putString("data", phone);
        args.putString("data1", areaNo);

        FpInputVerifyCodeFragment fragment = new FpInputVerifyCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mtvVerifyCodePhone = getView(R.id.tv_verify_code_phone);
        mTVClicked = getView(R.id.tv_forget_password_clicked);
        tvVerifyCodeOne = getView(R.id.tv_verify_code_one);
        tvVerifyCodeTwo = getView(R.id.tv_verify_code_two);
        tvVerifyCodeThree = getView(R.id.tv_verify_code_three);
        tvVerifyCodeFour = getView(R.id.tv_verify_code_four);
        etVerifyCodeInvisiable = getView(R.id.et_verify_code_invisiable);
        mTvAreaNo = getView(R.id.tv_verify_code_prefix_number);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPhoneStr = arguments.getString("data");
            mAreaNo = arguments.getString("data1");
        }
        mTvAreaNo.setText(getString(R.string.add_area_code, mAreaNo));

        // The screen opens with resend disabled and the countdown already running.
        mTVClicked.setEnabled(false);
        mTVClicked.setBackgroundResource(R.drawable.button_bg_cancel);
        mVerifyCodeCount.start();
        textViews = new TextView[]{tvVerifyCodeOne, tvVerifyCodeTwo, tvVerifyCodeThree, tvVerifyCodeFour};
        builder = new StringBuilder();
        // Posted so focus and the keyboard are requested after the view is laid out.
        etVerifyCodeInvisiable.post(new Runnable() {
            @Override
            public void run() {
                etVerifyCodeInvisiable.requestFocus();
                KeyboardUtils.showSoftInput(etVerifyCodeInvisiable);
            }
        });
    }


    private void initEvent() {
        mTVClicked.setOnClickListener(this);
        View llCode = getView(R.id.ll_forget_password_code);
        llCode.setOnClickListener(this);
        mtvVerifyCodePhone.setText(mPhoneStr);
        etVerifyCodeInvisiable.setOnKeyListener(keyListener);
        etVerifyCodeInvisiable.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Clearing the field at the end of this method fires this callback again with
                // empty text; this return stops that second pass.
                if (s.toString().length() == 0) return;
                String input = s.toString();
                // Each accepted character fills its own box through setTextValue. For example,
                // pasting 123456 into an empty code takes 1234, triggers the check on the fourth
                // digit, and drops 5 and 6.
                for (int i = 0; i < input.length() && builder.length() < MAX_LENGTH; i++) {
                    builder.append(input.charAt(i));
                    setTextValue();
                }
                s.delete(0, s.length());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

    }

    private void checkVerifyCode(String verifyCode) {
        showLoadingDialog();
        LoginApiService apiService = new LoginApiService();
        apiService.requestNewCheckVer(mPhoneStr, verifyCode, mAreaNo, new OnWebResponseListener() {

            @Override
            public void success(String response) {
                dismissLoadingDialog();
                KeyboardUtils.hideSoftInput(etVerifyCodeInvisiable);
                // The response is parsed as a Result wrapping a table of User records. The users
                // and the code just sent are packed into a VerifyResult.
                Result<DataTable1<User>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<User>>>() {
                }.getType());
                List<User> userList = result.getData().getTable1();
                VerifyResult verifyResult = new VerifyResult(verifyCode, userList);
                if (null != onNextClickListener) {
                    onNextClickListener.onNext(verifyResult);
                }
                super.success(response);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                super.error(errorCode, errorMsg);
                dismissLoadingDialog();
                // A rejected code empties every box so the user starts over.
                delALLTextValue();
            }
        });
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key release counts, so one press deletes one digit; returning true consumes
            // the event.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                delTextValue();
                return true;
            }
            return false;
        }

    };

    /**
     * Describe:设置重新获取验证码enable
     */
    private void letGetVerificationCodeEnable() {
        // Runs when the countdown ends; it enables resend and restores the label without the
        // seconds prefix.
        if (mVerifyCodeCount != null) {
            mVerifyCodeCount.cancel();
        }
        mTVClicked.setEnabled(true);
        mTVClicked.setBackgroundResource(R.drawable.button_bg_pressed);
        mTVClicked.setText(getString(R.string.get_code_again));
    }

    private void setTextValue() {
        String value = builder.toString();
        final int length = value.length();
        if (length == 0) return;
        if (length <= MAX_LENGTH) {
            // Only the newest digit is written, into the box at index length-1; earlier boxes
            // already hold theirs.
            textViews[length - 1].setText(value.substring(length - 1, length));
        }
        if (length == MAX_LENGTH) {
            // Reaching four digits submits immediately; there is no separate confirm button.
            checkVerifyCode(value);
        }
    }

    private void delTextValue() {
        String value = builder.toString();
        int length = value.length();
        if (length == 0) return;
        if (length <= MAX_LENGTH) {
            // Removes the last digit and blanks its box; with an empty builder nothing happens.
            builder.delete(length - 1, length);
        }
        textViews[length - 1].setText("");
    }

    private void delALLTextValue() {
        String value = builder.toString();
        int length = value.length();
        if (length == 0) return;
        if (length <= MAX_LENGTH) {
            // Empties builder and all four boxes, so input restarts at the first box.
            builder.delete(0, length);
        }
        for (TextView textView : textViews) {
            textView.setText("");
        }
    }

    /**
     * Describe:获取验证码请求接口
     */
    private void getCodeAgain() {
        LoginApiService apiService = new LoginApiService();
        // The resend result is not handled here. onClick disables the button and restarts the
        // countdown right after this call, whatever the outcome.
        apiService.requestNewGetVer(mPhoneStr, mAreaNo, new OnWebResponseListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_forget_password_code) {
            // Tapping the code boxes reopens the keyboard on the hidden field.
            KeyboardUtils.showSoftInput(etVerifyCodeInvisiable);
        } else if (id == R.id.tv_forget_password_clicked) {
            getCodeAgain();
            mTVClicked.setEnabled(false);
            mVerifyCodeCount.start();
            mTVClicked.setBackgroundResource(R.drawable.button_bg_cancel);
        }
    }

    public void setOnNextClickListener(OnNextClickListener<VerifyResult> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_input_veryify_code;
    }

    @Override
    public void onDestroyView() {
        // Stops ticks from updating the button once its view is gone.
        mVerifyCodeCount.cancel();
        super.onDestroyView();
    }

}
