/*
 * Shows a member's spending history in a dialog. The factory stores the member ID in the
 * arguments, and afterCreate reads it, puts a new VipSpendingListFragment into the fl_content
 * container, sets the title and makes the close row dismiss the dialog. The steps in afterCreate
 * must run in this order: the child list is built from mVipID, and the click handler needs the
 * mLlClose that initView finds.
 */
package com.ellalin.desktop.module.vip.ui.spending;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

public class VipSpendingDialogFragment extends BaseDialogFragment {

    public static final String VIP_SPENDING_TAG = "vipSpendingTag";
    private ViewGroup mLlClose;
    private FragmentManager mFragmentManager;
    private VipSpendingListFragment mVipSpendingListFragment;
    private String mVipID;

    /**
     * The ID goes under the "data" key, which initArgs reads back; the child list fragment uses
     * the same key for the same value.
     */
    public static VipSpendingDialogFragment newInstance(String vipID) {
        Bundle args = new Bundle();
        args.putString("data", vipID);
        VipSpendingDialogFragment fragment = new VipSpendingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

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

    /**
     * Any list fragment already in fl_content, such as one the child fragment manager restored, is
     * removed before a new one is added for the current mVipID, so the container holds one list
     * rather than stacked copies.
     */
    private void initFragment() {
        mFragmentManager = getChildFragmentManager();
        if (mFragmentManager != null) {
            if (mVipSpendingListFragment == null) {
                mVipSpendingListFragment = (VipSpendingListFragment) mFragmentManager.findFragmentById(R.id.fl_content);
            }
            if (mVipSpendingListFragment != null) {
                mFragmentManager.beginTransaction().remove(mVipSpendingListFragment).commit();
            }
            mVipSpendingListFragment = VipSpendingListFragment.newInstance(mVipID);
            mFragmentManager.beginTransaction().add(R.id.fl_content, mVipSpendingListFragment).commit();
        }
    }

    private void initView() {
        mLlClose = getView(R.id.ll_cancel);
        // The title view id comes from the component service module's resources, not this module's
        // R.
        TextView tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvTitle.setText(R.string.vip_consume_list);
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_detail_score_dialog;
    }
}
