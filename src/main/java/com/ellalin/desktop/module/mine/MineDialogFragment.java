/*
 * Shows the signed-in user's profile and the app version in a dialog. It renders at once from the
 * user cached in GlobalVariables, then asks UserApiService for that user's latest record and
 * renders again when a user comes back, so the cached values show first and may be replaced
 * moments later. Views are bound in initView before any rendering, and the close area does nothing
 * but dismiss the dialog.
 */
package com.ellalin.desktop.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.utils.android.AppUtils;

public class MineDialogFragment extends BaseDialogFragment {
    public static final String TAG = "MineDialogFragment";

    public static MineDialogFragment newInstance() {
        return new MineDialogFragment();
    }

    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private CircleImageView mCivHead;
    private TextView mTvUserName;
    private ImageView mIvUserSex;
    private TextView mTvUserCode;
    private TextView mTvDepartment;
    private TextView mTvPosition;
    private TextView mTvShop;
    private TextView mTvBase;
    private TextView mTvVersion;
    private TextView mTvUpdate;

    private UserApiService mUserApiService;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_mine_dialog;
    }

    /**
     * The order matters: initData renders into the views that initView binds, so swapping the two
     * calls would dereference null fields.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(com.ellalin.desktop.R.id.ll_close);
        mCivHead = getView(com.ellalin.desktop.R.id.civ_head);
        mTvUserName = getView(com.ellalin.desktop.R.id.tv_user_name);
        mIvUserSex = getView(com.ellalin.desktop.R.id.iv_user_sex);
        mTvUserCode = getView(com.ellalin.desktop.R.id.tv_user_code);
        mTvDepartment = getView(com.ellalin.desktop.R.id.tv_department);
        mTvPosition = getView(com.ellalin.desktop.R.id.tv_position);
        mTvShop = getView(com.ellalin.desktop.R.id.tv_shop);
        mTvBase = getView(com.ellalin.desktop.R.id.tv_base);
        mTvVersion = getView(com.ellalin.desktop.R.id.tv_version);
        mTvUpdate = getView(com.ellalin.desktop.R.id.tv_update_goods);

        // The title view and its ID come from the component library's resources, while every other
        // ID here comes from the desktop module's.
        mTvTitle.setText(com.ellalin.desktop.R.string.mine);
    }

    private void initData() {
        // Must exist before fetchData runs, since fetchData issues its request through it.
        mUserApiService = new UserApiService();
        User user = GlobalVariables.share().getMyUser();
        setupView(user);
        fetchData();
    }

    /**
     * Runs twice per open, first with the cached user and then with the fetched one, so each text
     * is overwritten rather than appended.
     */
    private void setupView(User user) {
        InfinityImageLoader.share().displayUserImage(user.getHeadImg(), mCivHead);
        mTvUserName.setText(user.getUserName());

        String sex = user.getSex();
        // With no sex value the icon is left untouched, keeping whatever image the view already
        // had.
        if (!TextUtils.isEmpty(sex)) {
            int sexResId = user.isMale() ? com.ellalin.desktop.R.drawable.details_male
                    : com.ellalin.desktop.R.drawable.details_female;
            mIvUserSex.setImageResource(sexResId);
        }

        mTvUserCode.setText(user.getUserCode());

        mTvDepartment.setText(user.getDepFullName());
        mTvPosition.setText(user.getJobName());

        mTvShop.setText(user.getShopName());
        mTvBase.setText(user.getBaseName());

        // The version name comes from the installed package, not from the user record, so both
        // renders show the same value.
        mTvVersion.setText(AppUtils.getAppVersionName(mContext));
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
    }

    /**
     * 获取最新的数据
     */
    @Override
    protected void fetchData() {
        super.fetchData();

        User user = GlobalVariables.share().getMyUser();
        // Looks the user up by the cached user's ID; the reply replaces the view only when it
        // carries a user.
        mUserApiService.getSingleUserInfo(user.getUserID(), new OnResponseCallback<User>() {
            @Override
            public void success(User user) {
                // A null user means the reply held no rows, so the cached render stays on screen.
                if (user != null) {
                    setupView(user);
                }
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }
}
