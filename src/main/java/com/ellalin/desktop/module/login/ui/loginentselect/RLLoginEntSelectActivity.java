/*
 * Lets the user choose which of several enterprise User entries to log in as. The entry list,
 * account and password arrive as intent extras. initData asks the presenter for the last-used
 * user, and the onLastLoginUser callback takes that user out of the list, shows it in its own
 * block and fills the list with the rest. Tapping that block or a list row copies the account and
 * password into that User and calls the presenter's login. A loading dialog stays up until
 * onLoginSuccess or onLoginFailed dismisses it.
 */
package com.ellalin.desktop.module.login.ui.loginentselect;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.android.widget.listview.LinearListView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.dataentity.LoginEntity;
import com.ellalin.desktop.module.login.presenter.RLLoginPresenter;

import java.util.List;

public class RLLoginEntSelectActivity extends BaseMvpActivity implements RLLoginContract.View {

    private CommonTopBar mHeaderView;
    private View mLastLoginView;
    private View mTopView;
    private TextView mLastEntTV;
    private TextView mSelectOtherTV;
    private RelativeLayout mLastEntLayout;
    private TextView mLastEntNameTV;
    private RoundImageView mLastEntHeadIV;
    private LinearListView mSelectLoginLV;

    private List<User> mLoginUserList;
    private RLLoginContract.Presenter mPresenter;
    private String mAccount;
    private String mPassword;
    /**
     * Stays null unless onLastLoginUser gets a non-null user while the list is non-empty;
     * fillLayout checks it to choose which header block to show.
     */
    private User mLastLoginUser;
    private User mLoginUser;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_rl_login_ent_select);
    }

    @Override
    public void initView() {
        mHeaderView = findViewById(R.id.header);
        mLastLoginView = findViewById(R.id.view_last_login);
        mTopView = findViewById(R.id.view_top);
        mLastEntTV = findViewById(R.id.tv_last_login_enterprise);
        mSelectOtherTV = findViewById(R.id.tv_select_other_enterprise);
        mLastEntLayout = findViewById(R.id.rl_last_login_enterprise);
        mLastEntNameTV = findViewById(R.id.tv_last_login_ent_name);
        mLastEntHeadIV = findViewById(R.id.iv_last_login_ent_head);
        mSelectLoginLV = findViewById(R.id.lvSelectLogin);

        mHeaderView.setReturnBeforLevelVisibility(false);
        mHeaderView.setTopbarTitle(R.string.choose_enterprise);
        mHeaderView.setAfterActionVisibility(false);
    }

    @Override
    public void initData() {
        mPresenter = new RLLoginPresenter(this);

        mLoginUserList = getIntent().getParcelableArrayListExtra("data");
        mAccount = getIntent().getStringExtra("data1");
        mPassword = getIntent().getStringExtra("data2");

        mSelectLoginLV.setVisibility(View.VISIBLE);

        // The list gets no adapter here; fillLayout runs only when the presenter answers through
        // onLastLoginUser.
        mPresenter.getLoginUser(mAccount);
    }

    /**
     * Builds the adapter over the list after the last-login user has been removed. With a
     * last-login user, its logo, name and a "choose other" line are shown, and that line counts
     * the remaining entries: four users with one of them last-login gives three. Without one, only
     * mTopView is revealed.
     */
    private void fillLayout() {
        RlLoginEntSelectAdapter adapter = new RlLoginEntSelectAdapter(this, mLoginUserList, R.layout.item_rl_login_choose_ent);
        mSelectLoginLV.setAdapter(adapter);
        if (mLastLoginUser != null) {
            mLastEntTV.setVisibility(View.VISIBLE);
            mLastEntLayout.setVisibility(View.VISIBLE);
            mSelectOtherTV.setVisibility(View.VISIBLE);
            mLastLoginView.setVisibility(View.VISIBLE);
            InfinityImageLoader.share().displayUserImage(mLastLoginUser.getLogoImg(), mLastEntHeadIV, R.drawable.enterprise_default);
            String tip = getString(R.string.choose_other_enterprise, mLoginUserList.size());
            mSelectOtherTV.setText(tip);
            mLastEntNameTV.setText(mLastLoginUser.getEntName());
        } else {
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        // Logs in as the highlighted user, after writing the entered account and password into
        // that User object.
        mLastEntLayout.setOnClickListener(v -> {
            showLoadingDialog();
            mLastLoginUser.setPhone(mAccount);
            mLastLoginUser.setPWD(mPassword);
            mPresenter.login(mLastLoginUser);
        });

        // Reports RESULT_OK to the caller and closes without logging in.
        mHeaderView.setOnBackListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

        // The click index is used directly on mLoginUserList, the list the adapter was created
        // with.
        mSelectLoginLV.setOnItemClickListener((adapterView, view, index) -> {
            showLoadingDialog();
            mLoginUser = mLoginUserList.get(index);
            mLoginUser.setPhone(mAccount);
            mLoginUser.setPWD(mPassword);
            mPresenter.login(mLoginUser);
        });
    }

    @Override
    public void detachMvpView() {
        mPresenter.detachView();
    }

    @Override
    public void onLastLoginUser(User user) {
        // A null user or a missing or empty list leaves mLastLoginUser null, so the plain list
        // shows with the top view. remove matches through User.equals, and when nothing matches
        // the list still holds that user.
        if (user != null && mLoginUserList != null && !mLoginUserList.isEmpty()) {
            mLastLoginUser = user;
            mLoginUserList.remove(mLastLoginUser);
        }
        fillLayout();
    }

    @Override
    public void onLoginUser(List<User> loginUserList) {

    }

    @Override
    public void onLoginUserList(List<User> loginUserList) {

    }

    @Override
    public void showExpireTips(String tips, LoginEntity loginEntity) {
        // The dialog has only an OK button, and tapping it hands the same LoginEntity back to the
        // presenter through readExpireTips.
        new TipsDialog.Builder(this)
                .setTips(tips)
                .setShowOnlyOk(true)
                .setOkTitle(getString(R.string.i_know))
                .setPositiveButton(v -> mPresenter.readExpireTips(loginEntity))
                .create()
                .show();
    }

    @Override
    public void onLoginSuccess() {
        dismissLoadingDialog();
        goHome();
    }

    @Override
    public void onLoginFailed(int resulCode, String resultDesc) {
        dismissLoadingDialog();
        showErrorToast(resulCode, resultDesc);
    }

    private void goHome() {
        // Finishing this screen keeps back navigation from the home screen from returning to the
        // enterprise choice.
        finish();
        goActivity(PosHomeActivity.class);
    }
}
