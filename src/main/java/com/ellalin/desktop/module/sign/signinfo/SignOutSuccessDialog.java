/*
 * Dialog shown after a sign-out finishes, which can print the sign-out sheet and offers a close
 * button. newInstance packs the sheet ID and the makeSignOut flag into the arguments, and
 * afterCreate then finds the views, reads the arguments and wires the clicks, in that order. If
 * the POSSIGNOUT print setting calls for it, printing starts as soon as the arguments are read,
 * and the print button can print the same sheet again. Closing either just dismisses the dialog or
 * runs a full logout that uploads user info, clears the global config and opens the login screen.
 */
package com.ellalin.desktop.module.sign.signinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.login.manager.UploadUserInfoManager;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;

import java.util.List;

/**
 * 签出成功弹窗
 */
public class SignOutSuccessDialog extends BaseDialogFragment {

    private LinearLayout mLlClose;
    private TextView mTvCloseBtn;
    private TextView mTvPrintBtn;
    public static final String SIGN_OUT_SUCCESS_TAG = "SignOutSuccessTag";
    /**
     * Sheet ID read from the "data" argument and sent with every print request, both automatic and
     * manual.
     */
    private String mPosSignSheetID;
    /**
     * When true, the close button only dismisses the dialog. When false, it logs the user out.
     */
    private boolean mMakeSignOut;

    /**
     * The keys "data" and "data1" must match the ones initData reads. Otherwise the sheet ID is
     * null and the flag falls back to false.
     */
    public static SignOutSuccessDialog newInstance(String posSignSheetID, boolean makeSignOut) {
        Bundle args = new Bundle();
        args.putString("data", posSignSheetID);
        args.putBoolean("data1", makeSignOut);
        SignOutSuccessDialog fragment = new SignOutSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_out_success;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData may start an auto print at once, and initEvent's handlers use the fields
        // initData fills, so views and arguments must be ready before either runs.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mTvCloseBtn.setOnClickListener(v -> {
            if (mMakeSignOut) {
                dismiss();
            } else {
                logout();
            }
        });
        mTvPrintBtn.setOnClickListener(v -> autoPrintSignSheet(mPosSignSheetID));
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPosSignSheetID = arguments.getString("data");
            mMakeSignOut = arguments.getBoolean("data1", false);
        }
        // The check runs after the arguments are read, so the automatic print already has the
        // sheet ID.
        if (AutoPrintHelper.isNeedAutoPrint("POSSIGNOUT")) {
            autoPrintSignSheet(mPosSignSheetID);
        }
    }

    /**
     * A new helper is built for each print. The success list is ignored, errors are shown as an
     * error toast, and print messages are passed to toast.
     */
    private void autoPrintSignSheet(String posSignSheetID) {
        AutoPrintHelper autoPrintHelper = new AutoPrintHelper(getContext());
        autoPrintHelper.setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
            @Override
            public void success(List<PrintSetItems> data) {

            }

            @Override
            public void error(int errorCode, String message) {
                showErrorToast(errorCode, message);
            }
        }).setOnPrintCallback(this::toast)
                .startPrint("POSSIGNOUT", posSignSheetID);
    }

    private void initView() {
        // The title view's ID comes from the componentservice library's R class, not from this
        // module's.
        TextView tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvTitle.setText(R.string.reception_sign_out);
        mTvCloseBtn = (TextView) getView(R.id.tv_btn_close);
        mTvPrintBtn = (TextView) getView(R.id.tv_btn_print);
        mLlClose = (LinearLayout) getView(R.id.iv_close_reception);
        // The close icon is hidden, which leaves the two buttons as the only in-dialog way to
        // leave it.
        mLlClose.setVisibility(View.GONE);
    }

    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    private void logout() {
        // The user passed to the upload is read before clearConfig runs. The login screen is then
        // opened and the host activity is finished, so the user cannot go back into it.
        new UploadUserInfoManager().uploadUserInfo(mContext, "upload_logout",
                GlobalVariables.share().getMyUser());
        dismiss();
        GlobalVariables.share().clearConfig();
        goActivity(RLLoginActivity.class);
        getActivity().finish();
    }
}
