/*
 * Drives entry of a four-digit verification code sent to the user's phone, together with a
 * 60-second countdown for resending. Typed characters land in a hidden EditText. Its watcher moves
 * them into mStringBuilder and clears the field, and setTextValue copies each digit into one of
 * four TextViews. When the fourth digit arrives the code is checked with the server: on success
 * the code is passed to the OnNextClickListener, and on failure all digits are wiped for a retry.
 * The delete key removes the last digit, and the resend button stays disabled while the
 * CountDownTimer runs, which a resend restarts.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.register.dataservice.RegisterDataService;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;
import com.ellalin.utils.android.KeyboardUtils;

public class RLVerCodeInputFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The countdown ticks every second and runs 2 * 30 * 1000 = 60000 ms in total.
     */
    private static final long INTERVAL_TIME = 1000L;
    private static final long ALL_TIME = 2 * 30 * INTERVAL_TIME;
    /**
     * Code length; the four TextViews and the literal 4 checks elsewhere match it.
     */
    private final int MAX_LENGTH = 4;

    private TextView mTvPhoneCheckNumber, mTvPhoneCheckOne, mTvPhoneCheckTwo, mTvPhoneCheckThree, mTvPhoneCheckFour;
    private TextView mTvGetCodeAgain;
    /**
     * Digit slots in display order; slot i shows character i of mStringBuilder.
     */
    private TextView[] mTextViews;
    private EditText mEtInvisible;
    /**
     * Sole store of the entered code; the hidden EditText is emptied after each input, so the
     * digits live only here.
     */
    private StringBuilder mStringBuilder;
    private LinearLayout mLlCodeNumber;

    private String mPhone, mAreaNo;
    private User mUser;

    /**
     * Receives the code once the server accepts it.
     */
    private OnNextClickListener<String> onNextClickListener;

    public RLVerCodeInputFragment() {
    }

    public static RLVerCodeInputFragment newInstance(User user) {

        Bundle args = new Bundle();
        args.putParcelable("data", user);
        RLVerCodeInputFragment fragment = new RLVerCodeInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_vercode_input;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvPhoneCheckNumber = (TextView) getView(R.id.tv_phone_check_number);
        mTvPhoneCheckOne = (TextView) getView(R.id.tv_phone_check_one);
        mTvPhoneCheckTwo = (TextView) getView(R.id.tv_phone_check_two);
        mTvPhoneCheckThree = (TextView) getView(R.id.tv_phone_check_three);
        mTvPhoneCheckFour = (TextView) getView(R.id.tv_phone_check_four);

        mTvGetCodeAgain = (TextView) getView(R.id.tv_get_code_again);

        mEtInvisible = (EditText) getView(R.id.et_invisiable);

        mLlCodeNumber = (LinearLayout) getView(R.id.ll_code_number);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = bundle.getParcelable("data");
        }

        if (mUser != null) {
            mPhone = mUser.getPhone();
            mAreaNo = mUser.getAreaNo();
        }

        mTextViews = new TextView[]{
                mTvPhoneCheckOne,
                mTvPhoneCheckTwo,
                mTvPhoneCheckThree,
                mTvPhoneCheckFour};
        //用于保存输入的验证码
        mStringBuilder = new StringBuilder();

        // Shows the area number formatted by add_str_xx, then a space, then the phone number.
        mTvPhoneCheckNumber.setText(getString(R.string.add_str_xx, mAreaNo) + " " + mPhone);

        mTvGetCodeAgain.setBackgroundResource(R.drawable.button_bg_cancel);
        mTvGetCodeAgain.setEnabled(false);

        // The timer is built by a field initializer when the fragment is constructed, so it
        // already exists here; the resend button stays disabled until its onFinish.
        mVerificationCount.start();

        // Posted so that focus and the keyboard are requested after the current setup pass.
        mEtInvisible.post(() -> {
            mEtInvisible.requestFocus();
            KeyboardUtils.showSoftInput(mEtInvisible);
        });
    }

    private void initEvent() {
        mTvGetCodeAgain.setOnClickListener(this);
        mLlCodeNumber.setOnClickListener(this);

        mEtInvisible.setOnKeyListener(keyListener);

        mEtInvisible.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The s.delete below triggers this watcher again with empty text; this return ends
                // that nested call.
                if (s.toString().length() == 0) {
                    return;
                }
                //到了最大输入范围的时候，就不允许再次输入
                for (int i = 0; i < s.length() && mStringBuilder.length() < MAX_LENGTH; i++) {
                    //s.toString是每次输入完成之后的新增值
                    mStringBuilder.append(s.charAt(i));
                    // setTextValue runs after each appended character. A pasted "123456" fills the
                    // four slots one at a time and triggers the check on the fourth, and the
                    // delete below drops "56".
                    setTextValue();
                }
                // Clearing keeps the hidden field empty, so each new keystroke arrives as fresh
                // text and nothing builds up there.
                s.delete(0, s.length());
            }
        });
    }

    //利用一个StringBuilder变量来保存输入的验证码
    private void setTextValue() {
        // Only the newest character is drawn: with "12", the text "2" goes into slot index 1 and
        // earlier slots keep what they already show.
        String verificationCode = mStringBuilder.toString();
        int inputCount = verificationCode.length();
        if (inputCount == 0) {
            return;
        } else if (inputCount <= 4) {
            //如果输入的验证吗在最大验证码长度范围内的话，就一个一个显示
            mTextViews[inputCount - 1].setText(verificationCode.substring(inputCount - 1, inputCount));
        }

        // Exactly four digits start the server check; the watcher never lets the builder grow past
        // four.
        if (inputCount == 4) {
            //校验用户输入的验证码是否正确
            checkJoinEntCode(verificationCode);
        }
    }

    private void checkJoinEntCode(String code) {
        showLoadingDialog();
        // Sends the phone, the typed code, the enterprise ID and the area number.
        RegisterDataService.requestJoinCheckVer(mUser.getPhone(), code, mUser.getEntID(), mAreaNo, new OnWebResponseListener() {
            @Override
            public void success(String response) {
                super.success(response);
                dismissLoadingDialog();
                // The keyboard is hidden only on success; the entered digits stay on screen.
                KeyboardUtils.hideSoftInput(mEtInvisible);
                if (onNextClickListener != null) {
                    onNextClickListener.onNext(code);
                }
            }

            @Override
            public void error(int status, String responseError) {
                super.error(status, responseError);
                dismissLoadingDialog();
                // A failure clears the builder and all four slots so a fresh code can be typed.
                delALLTextValue();
            }
        });
    }

    /**
     * Removes the last character and blanks its slot: with "123" the builder becomes "12" and slot
     * index 2 is cleared. Empty input does nothing.
     */
    private void delTextValue() {
        String originalText = mStringBuilder.toString();
        int inputCount = originalText.length();
        if (inputCount == 0) {
            return;
        }

        if (inputCount <= 4) {
            mStringBuilder.delete(inputCount - 1, inputCount);
        }

        mTextViews[inputCount - 1].setText("");
    }

    /**
     * Clears every slot, not only the filled ones; an empty builder returns early and leaves the
     * slots untouched.
     */
    private void delALLTextValue() {
        String originalText = mStringBuilder.toString();
        int inputCount = originalText.length();
        if (inputCount == 0) {
            return;
        }

        if (inputCount <= 4) {
            mStringBuilder.delete(0, inputCount);
        }

        for (TextView textView : mTextViews) {
            textView.setText("");
        }
    }

    //监听删除按键
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes only the release of the delete key, so each press removes one digit; every
            // other key passes through.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                delTextValue();
                return true;
            }
            return false;
        }
    };

    //倒计时输入获取验证码
    private CountDownTimer mVerificationCount = new CountDownTimer(ALL_TIME, INTERVAL_TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left: at 59990 ms, (59990 + 15) / 1000 = 60 in integer division,
            // giving "60s" in front of the resend label.
            mTvGetCodeAgain.setText(((millisUntilFinished + 30 / 2) / INTERVAL_TIME) + "s" + getString(R.string.get_code_again));
        }

        @Override
        public void onFinish() {
            letGetVerificationCodeEnable();
        }
    };

    /**
     * Returns the resend button to its active look and plain label; also reached from the timer's
     * own onFinish.
     */
    private void letGetVerificationCodeEnable() {
        if (null != mVerificationCount) {
            mVerificationCount.cancel();
        }

        mTvGetCodeAgain.setEnabled(true);
        mTvGetCodeAgain.setBackgroundResource(R.drawable.button_bg_pressed);
        mTvGetCodeAgain.setText(getString(R.string.get_code_again));
    }

    // 再获取一次验证码
    private void getCodeAgain() {
        // Requests a new code for the stored phone and area; the reply is left to
        // OnWebResponseListener's own handling.
        RegisterDataService.requestNewGetVer(mPhone, mAreaNo, new OnWebResponseListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code_again:
                getCodeAgain();
                // Restarting resets the full 60-second countdown, and the button stays disabled
                // until onFinish.
                mVerificationCount.start();
                mTvGetCodeAgain.setEnabled(false);
                mTvGetCodeAgain.setBackgroundResource(R.drawable.button_bg_cancel);
                break;
            case R.id.ll_code_number:
                // Tapping the digit row brings the keyboard back for the hidden field.
                KeyboardUtils.showSoftInput(mEtInvisible);
                break;
        }
    }

    public void setOnNextClickListener(OnNextClickListener<String> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away, so onTick and onFinish stop updating a TextView
        // that has been destroyed.
        mVerificationCount.cancel();
        super.onDestroyView();
    }
}
