/*
 * Hosts the settings screen: a left-hand menu of five entries that swap a child fragment into
 * fl_setting_content, plus a logout entry. Every menu click first runs reSetLeftSide to put all
 * entries back to the background colour with their indicators hidden, then setLeftSide to
 * highlight one entry, then switchFragment. Logout walks a chain of steps. checkSync looks for
 * unsynced local sales, exit checks whether the POS is signed in, and checkSignOut asks the server
 * for the sign record. The branches end in a sign-out dialog, a network-error toast, or logout,
 * which clears the global config and returns to the login screen.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.module.login.manager.UploadUserInfoManager;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.LocalSheetListHomeActivity;
import com.ellalin.desktop.module.setting.ui.scale.ScaleSettingFragment;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.desktop.module.sign.signinfo.SignInfoDialog;
import com.ellalin.desktop.utils.SunmiAidlUtils;

/**
 * @Description: 设置
 */
public class SettingFragment extends BaseFragment {

    /**
     * These are the menu keys passed to setLeftSide. They must stay distinct because they are
     * switch case labels.
     */
    private static final int ABOUT_US = 5;

    private static final int FEEDBACK = 4;

    private static final int SCALE = 3;
    /**
     * Although these are instance fields, they are constant variables with literal initializers,
     * which is what lets them serve as case labels.
     */
    private final int SETTING_NORMAL = 0;  //界面
    private final int PRINT_SETTING = 1; //打印
    private RelativeLayout mRlSettingNormal; //设置

    private RelativeLayout mRlAboutUs;
    private View mViewAboutUs;
    private View mViewSettingNormal;


    private View mViewScale; //电子秤


    private RelativeLayout mRLPrintSheet; //打印
    private View mViewPrintSheetSelect;
    private RelativeLayout mRlScale; //电子秤

    private RelativeLayout mRLFeedback; //意见反馈
    private View mViewFeedbackSelect;

    private View mViewLogout;

    private PosSalDBService mPosSalDBService;


    public static SettingFragment newInstance() {

        return new SettingFragment();
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_setting;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRlSettingNormal = getView(R.id.rl_setting_normal);
        mViewSettingNormal = getView(R.id.view_setting_normal);

        mViewScale = getView(R.id.view_other_scale_select);

        mRLPrintSheet = getView(R.id.rl_setting_print_sheet);
        mViewPrintSheetSelect = getView(R.id.view_setting_sheet_select);

        mRlScale = getView(R.id.rl_other_scale);

        mRLFeedback = getView(R.id.rl_other_feedback);
        mViewFeedbackSelect = getView(R.id.view_other_feedback_select);

        mViewLogout = getView(R.id.ll_setting_log_out);
        mRlAboutUs = getView(R.id.rl_about_us);
        mViewAboutUs = getView(R.id.view_about_us_select);
    }

    private void initData() {
        mPosSalDBService = new PosSalDBService();

        // The first page is loaded without calling setLeftSide, so this code highlights no entry
        // at start.
        switchFragment(R.id.fl_setting_content, SettingNormalFragment.newInstance());
    }

    private void initEvent() {
        mRlSettingNormal.setOnClickListener(v -> {
            reSetLeftSide();
            setLeftSide(SETTING_NORMAL);
            switchFragment(R.id.fl_setting_content, SettingNormalFragment.newInstance());
        });

        mRLPrintSheet.setOnClickListener(v -> {
            reSetLeftSide();
            setLeftSide(PRINT_SETTING);
            switchFragment(R.id.fl_setting_content, SettingPrintFragment.newInstance());
        });

        mRLFeedback.setOnClickListener(v -> {
            reSetLeftSide();
            setLeftSide(FEEDBACK);
            switchFragment(R.id.fl_setting_content, new SettingFeedbackFragment());
        });

        mRlScale.setOnClickListener(v -> {
            reSetLeftSide();
            setLeftSide(SCALE);
            switchFragment(R.id.fl_setting_content, new ScaleSettingFragment());
        });


        // Logout leaves the menu highlight alone and starts the checks in checkSync.
        mViewLogout.setOnClickListener(v -> checkSync());

        mRlAboutUs.setOnClickListener(v -> {
            reSetLeftSide();
            setLeftSide(ABOUT_US);
            switchFragment(R.id.fl_setting_content, new AboutUsFragment());
        });


    }

    private void checkSync() {
        mPosSalDBService.getSyncCount(new OnWebResponseCallback<Long>() {
            @Override
            public void success(Long t) {
                // Any unsynced local sale (a count above 0) asks the user first. Yes opens the
                // local sheet list instead of logging out, and no continues to exit anyway.
                if (t > 0) {
                    showNotSyncDialog();
                } else {
                    exit();

                }
            }
        });
    }

    private void showSignOutTips() {
        // Shown when the POS is still signed in. The positive button signs out through
        // checkSignOut(true), and the negative one logs out without signing out.
        new TipsDialog.Builder(mContext)
                .setTips(getString(R.string.tips_logout_sign_out))
                .setPositiveButton(getString(R.string.sign_out), view -> checkSignOut(true))
                .setNegativeButton(getString(R.string.exit), view -> logout())
                .create()
                .show();
    }

    private void showNotSyncDialog() {
        new TipsDialog.Builder(mContext)
                .setTips(getString(R.string.tips_not_sync))
                .setPositiveButton(getString(R.string.tips_yes), v -> goActivity(LocalSheetListHomeActivity.class))
                .setNegativeButton(getString(R.string.tips_no), v -> exit())
                .create()
                .show();
    }


    //签退
    private void showSignOutDialog() {
        // The dialog is built for the current posSignID. After a successful sign-out the returned
        // record replaces the global one, and a null record leaves it unchanged.
        SignInfoDialog signInfoFragment = SignInfoDialog.newInstance(0, GlobalVariables.share().getPosSignID());

        signInfoFragment.setInteractionListener(new SignInfoDialog.OnFragmentInteractionListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void posSignOutSuccess(ScaleBean posSign) {
                if (posSign != null) {
                    GlobalVariables.share().setPosSign(posSign);
                }
            }
        });

        // Without a fragment manager the dialog is skipped, but the drawer below still opens.
        if (getFragmentManager() != null) {
            signInfoFragment.show(getFragmentManager(), SignInfoDialog.TAG);
        }

        SunmiAidlUtils.getInstance().openDrawer();

    }

    private void exit() {
        ScaleBean posSign = GlobalVariables.share().getPosSign();
        // Only a signed-in POS needs the server check; otherwise logout runs directly.
        if (posSign != null && posSign.isSign()) {
            checkSignOut(false);
        } else {
            logout();
        }
    }

    private void checkSignOut(boolean isSignOut) {
        // Every UI step is guarded by isViewAttached because the reply may arrive after the
        // fragment's view is gone. In that case the reply is dropped and nothing further happens.
        if (isViewAttached()) {
            showLoadingDialog();
        }

        SignApiService signApiService = new SignApiService();

        String posSignID = GlobalVariables.share().getPosSignID();
        signApiService.requestPosSignInfo(posSignID, new BaseFragment.OnWebResponseCallback<DataEntity3<ScaleBean, PayItems, PayItems>>() {
            @Override
            public void success(DataEntity3<ScaleBean, PayItems, PayItems> t) {
                super.success(t);
                if (isViewAttached()) {
                    dismissLoadingDialog();
                    // isSignOut picks the next step. True, from the sign-out button, shows the
                    // sign-out dialog. False, from exit, shows the choice between signing out and
                    // a plain logout.
                    if (isSignOut) {
                        showSignOutDialog();
                    } else {
                        showSignOutTips();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    dismissLoadingDialog();
                    // Codes 504 and -10 count as network failures: a toast is shown and nothing
                    // else happens, so the user stays logged in and can retry. Any other error
                    // leads to logout, after a notice when a sign-out was requested.
                    if (code == 504 || code == -10) {
                        String errorMsg = getContext().getString(R.string.network_error);
                        showErrorToast(errorMsg);
                    } else {
                        if (isSignOut) {
                            showSignOutedDialog();
                        } else {
                            logout();
                        }

                    }
                }
            }
        });
    }

    public void showSignOutedDialog() {
        new TipsDialog.Builder(mContext)
                .setTips(R.string.sign_out_error)
                .setOkTitle(R.string.i_know)
                .setPositiveButton(getString(R.string.i_know), v -> logout())
                .setShowOnlyOk(true)
                .create()
                .show();
    }

    private void logout() {
        UploadUserInfoManager mam = new UploadUserInfoManager();
        // Runs before clearConfig, so getMyUser is read before the global config is cleared.
        mam.uploadUserInfo(mContext, "upload_logout", GlobalVariables.share().getMyUser());

        GlobalVariables.share().clearConfig();
        goActivity(RLLoginActivity.class);
        // The hosting activity is finished so that back from the login screen does not return to
        // these settings.
        getActivity().finish();
    }

    //重置左侧
    private void reSetLeftSide() {
        //背景
        int colorBackground = ContextCompat.getColor(mContext, R.color.background);
        mRlSettingNormal.setBackgroundColor(colorBackground);
        mViewSettingNormal.setVisibility(View.GONE);

        mRlScale.setBackgroundColor(colorBackground);
        mViewScale.setVisibility(View.GONE);

        mRLPrintSheet.setBackgroundColor(colorBackground);
        mViewPrintSheetSelect.setVisibility(View.GONE);

        mRLFeedback.setBackgroundColor(colorBackground);
        mViewFeedbackSelect.setVisibility(View.GONE);

        mRlAboutUs.setBackgroundColor(colorBackground);
        mViewAboutUs.setVisibility(View.GONE);

    }

    private void setLeftSide(int current) {

        int colorWhite = ContextCompat.getColor(mContext, R.color.white);

        // A key with no matching case leaves every entry in its reset state.
        switch (current) {
            case SCALE:
                mRlScale.setBackgroundColor(colorWhite);
                mViewScale.setVisibility(View.VISIBLE);
                break;

            case ABOUT_US:
                mRlAboutUs.setBackgroundColor(colorWhite);
                mViewAboutUs.setVisibility(View.VISIBLE);
                break;

            case PRINT_SETTING:
                mRLPrintSheet.setBackgroundColor(colorWhite);
                mViewPrintSheetSelect.setVisibility(View.VISIBLE);
                break;

            case FEEDBACK:
                mRLFeedback.setBackgroundColor(colorWhite);
                mViewFeedbackSelect.setVisibility(View.VISIBLE);
                break;

            case SETTING_NORMAL:
                mRlSettingNormal.setBackgroundColor(colorWhite);
                mViewSettingNormal.setVisibility(View.VISIBLE);
                break;
        }
    }
}
