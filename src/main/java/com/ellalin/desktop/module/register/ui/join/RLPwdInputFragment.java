/*
 * Collects a password and its confirmation for joining an enterprise, then submits the join.
 * afterCreate binds the two input fields, reads the User passed through newInstance and focuses
 * the first field. onChange refreshes the next button as either field is edited. Tapping next
 * checks that both trimmed entries are non-empty and equal, stores them on the User, and runs two
 * chained requests: the enterprise's service configuration is fetched and installed first, then
 * the join itself is submitted. The first User in the reply is handed to the registered
 * OnNextClickListener.
 */
package com.ellalin.desktop.module.register.ui.join;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.android.componentlib.ui.widget.clearedittext.MaxLengthEditText;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.common.textwatcher.WordsLimitTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.common.dataservice.PublicDataService;
import com.ellalin.desktop.module.register.dataservice.RegisterDataService;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

import java.util.List;

public class RLPwdInputFragment extends BaseFragment implements LeftClearEditText.OnEditAnyChangeListener, MaxLengthEditText.OnTextExceedListener {

    /**
     * Wrapper widgets that supply the change and length callbacks; mETPwd and mETPwdRe are their
     * inner EditTexts, which hold the text that is actually read.
     */
    private LeftClearEditText mCETPwd, mCETPwdRe;
    private EditText mETPwd, mETPwdRe;
    private TextView mTVNext;

    /**
     * User received through the "data" argument; next() writes both passwords into it, and it is
     * the payload of the join submit.
     */
    private User mUser;

    private OnNextClickListener<User> onNextClickListener;

    public RLPwdInputFragment() {
    }

    /**
     * Packs the user under the "data" key that afterCreate reads back; an instance made with the
     * empty constructor has no arguments, so mUser stays null.
     */
    public static RLPwdInputFragment newInstance(User user) {

        Bundle args = new Bundle();
        args.putParcelable("data", user);
        RLPwdInputFragment fragment = new RLPwdInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rl_pwd_input;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mCETPwd = getView(R.id.et_input);
        mCETPwdRe = getView(R.id.et_input_re);
        mTVNext = getView(R.id.tv_next);

        mETPwd = mCETPwd.getEditText();
        mETPwdRe = mCETPwdRe.getEditText();

        // The unit is raw pixels because getDimension already converts the dimension resource to
        // pixels.
        mETPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        mETPwdRe.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));

        initEvent();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = bundle.getParcelable("data");
        }

        // Starts with the inactive background; onChange switches it once both fields have text.
        mTVNext.setBackgroundResource(R.drawable.button_bg_cancel);

        // Posted so that focus and the soft keyboard are requested after the current setup pass,
        // once the field is attached.
        mETPwd.post(() -> {
            mETPwd.requestFocus();
            KeyboardUtils.showSoftInput(mETPwd);
        });
    }

    private void initEvent() {
        mTVNext.setOnClickListener(v -> {
            next();
        });

        mCETPwd.addTextWatch(new WordsLimitTextWatcher(mETPwd, 12));
        mCETPwdRe.addTextWatch(new WordsLimitTextWatcher(mETPwdRe, 12));

        // This fragment listens to both fields; its callbacks don't check which field fired and
        // always re-read both.
        mCETPwd.setOnEditAnyChangeListener(this);
        mCETPwdRe.setOnEditAnyChangeListener(this);

        mCETPwd.setOnTextExceedListener(this);
        mCETPwdRe.setOnTextExceedListener(this);
    }

    private void next() {
        KeyboardUtils.hideSoftInput(mETPwd);
        KeyboardUtils.hideSoftInput(mETPwdRe);

        // Only a non-empty, matching pair reaches the request; otherwise checkPassword has already
        // shown a toast and nothing is sent.
        if (checkPassword()) {
            // Trimmed values are stored, the same form that checkPassword compared.
            mUser.setPWD(mETPwd.getText().toString().trim());
            mUser.setRePWD(mETPwdRe.getText().toString().trim());

            submitJoinEntInfo();
        }
    }

    private void submitJoinEntInfo() {
        // The loading dialog spans both requests: it is dismissed when the service lookup fails,
        // or when the join submit succeeds or fails.
        showLoadingDialog();

        PublicDataService.requestApiServiceByEntID(mUser.getEntID(), new OnLiveResponseCallback<ServiceParams>() {

            @Override
            public void onSuccess(ServiceParams result) {

                // The resolved service is stored in both holders and installWithConfig runs before
                // the join submit goes out, because requestJoinEntSubmit is only called from here.
                EnvVar.share().setService(result);
                GlobalVariables.share().setService(result);

                DesktopApplication.getInstance().installWithConfig();

                requestJoinEntSubmit();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code, msg);
            }

            private void requestJoinEntSubmit() {
                RegisterDataService.requestJoinEntSubmit(mUser, new OnWebResponseListener() {
                    @Override
                    public void success(String response) {
                        super.success(response);
                        dismissLoadingDialog();
                        // The anonymous TypeToken subclass carries the full generic type
                        // Result<DataTable1<User>> to Gson at runtime.
                        Result<DataTable1<User>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<User>>>() {
                        }.getType());

                        List<User> table1 = result.getData().getTable1();
                        // A null or empty table ends the flow quietly: the dialog is already
                        // dismissed and the listener is not called.
                        if ((table1 != null) && (!table1.isEmpty())) {
                            User user = table1.get(0);
                            if (onNextClickListener != null) {
                                onNextClickListener.onNext(user);
                            }
                        }
                    }

                    @Override
                    public void error(int status, String responseError) {
                        super.error(status, responseError);
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Compares trimmed text, so " abc" and "abc " count as equal. Empty input shows one toast and
     * a mismatch another; only the final branch returns true.
     */
    private boolean checkPassword() {
        String u = mETPwd.getText().toString().trim();
        String uRe = mETPwdRe.getText().toString().trim();

        if (TextUtils.isEmpty(u) || TextUtils.isEmpty(uRe)) {
            toastShort(getString(R.string.password_not_empty));
        } else if (!u.equals(uRe)) {
            toastShort(getString(R.string.password_different));
        } else {
            return true;
        }

        return false;
    }

    /**
     * Background and enabled state change together; the button is active only while both trimmed
     * fields are non-empty.
     */
    private void enableNextStep(String u, String uRe) {
        if (TextUtils.isEmpty(u) || TextUtils.isEmpty(uRe)) {
            mTVNext.setBackgroundResource(R.drawable.button_bg_cancel);
            mTVNext.setEnabled(false);
        } else {
            mTVNext.setBackgroundResource(R.drawable.button_bg_pressed);
            mTVNext.setEnabled(true);
        }
    }

    public void setOnNextClickListener(OnNextClickListener<User> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }

    /**
     * Fires for either field; both are re-read so the button reflects the pair, whichever one
     * changed.
     */
    @Override
    public void onChange(View view, String raw) {
        String u = mETPwd.getText().toString().trim();
        String uRe = mETPwdRe.getText().toString().trim();

        enableNextStep(u, uRe);
    }

    /**
     * Focus changes have no effect on this page.
     */
    @Override
    public void onFocus(View v, boolean hasFocus) {

    }

    /**
     * Shown whenever either field reports that its text went past its limit.
     */
    @Override
    public void onTextExceed() {
        toastShort(R.string.password_not_over_flow);
    }

}
