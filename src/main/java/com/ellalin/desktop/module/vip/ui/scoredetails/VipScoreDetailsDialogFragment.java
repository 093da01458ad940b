/*
 * Dialog that shows one member's score details. The member ID arrives in the arguments under
 * "data". afterCreate reads the ID, embeds a VipScoreDetailsFragment for that ID in fl_content,
 * sets the title and wires the close area to dismiss the dialog.
 */
package com.ellalin.desktop.module.vip.ui.scoredetails;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

/**
 * 会员积分明细弹窗
 */

public class VipScoreDetailsDialogFragment extends BaseDialogFragment {

    private ViewGroup mLlClose;

    public static final String VIP_SCORE_TAG = "vipScoreDetail";

    private VipScoreDetailsFragment mVipScoreDetailsFragment;
    private FragmentManager mFragmentManager;
    private String mVipID;

    /**
     * Stores the ID under the "data" key, which is the key initArgs reads back.
     */
    public static VipScoreDetailsDialogFragment newInstance(String vipID) {
        Bundle args = new Bundle();
        args.putString("data", vipID);
        VipScoreDetailsDialogFragment dialogFragment = new VipScoreDetailsDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * initArgs must run before initFragment, because the child fragment is built from mVipID.
     * initView must run before initEvent, because initEvent uses mLlClose, which initView assigns.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArgs();
        initFragment();
        initView();
        initEvent();
    }

    private void initArgs() {
        mVipID = getArguments().getString("data");
    }

    private void initView() {
        mLlClose = (ViewGroup) getView(R.id.ll_close);
        ((TextView) getView(com.ellalin.android.componentservice.R.id.tv_title)).setText(R.string.vip_score_details);

    }

    /**
     * Any child fragment this dialog created earlier is removed first. The replace then leaves
     * only the new one in fl_content.
     */
    private void initFragment() {
        mFragmentManager = getChildFragmentManager();
        if (mFragmentManager != null) {
            if (mVipScoreDetailsFragment != null)
                mFragmentManager.beginTransaction().remove(mVipScoreDetailsFragment).commit();
            mVipScoreDetailsFragment = VipScoreDetailsFragment.newInstance(mVipID);
            mFragmentManager.beginTransaction().replace(R.id.fl_content, mVipScoreDetailsFragment).commit();
        }
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_detail_score_dialog;
    }
}
