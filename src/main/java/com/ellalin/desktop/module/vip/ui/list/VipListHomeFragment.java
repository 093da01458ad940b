/*
 * Hosts the member list and the member detail as child fragments in fl_member_list and
 * fl_member_detail. initFragment runs on creation and each time the fragment is shown again. The
 * first time, it reuses children the FragmentManager already holds for those containers and adds
 * new ones otherwise. Later runs reload the list and put the detail pane back into its empty
 * state.
 */
package com.ellalin.desktop.module.vip.ui.list;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.ui.VipDetailFragment;

/**
 * 客户管理
 */
public class VipListHomeFragment extends BaseFragment {

    private FragmentManager mFragmentManager;
    private VipListFragment mVipListFragment;
    private VipDetailFragment mVipDetailFragment;

    public static VipListHomeFragment newInstance() {
        return new VipListHomeFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initFragment();
    }

    private void initFragment() {
        mFragmentManager = getChildFragmentManager();
        if (mFragmentManager != null) {
            if (mVipListFragment != null) {
                mVipListFragment.refreshData();
            } else {
                // Looking up by container id picks up a child that was restored after recreation,
                // instead of adding a duplicate.
                mVipListFragment = (VipListFragment) mFragmentManager.findFragmentById(R.id.fl_member_list);
                if (mVipListFragment == null) {
                    mVipListFragment = VipListFragment.newInstance();
                    mFragmentManager.beginTransaction()
                            .add(R.id.fl_member_list, mVipListFragment)
                            .commit();
                }
            }

            if (mVipDetailFragment != null) {
                // Resets the detail pane, because reloading the list clears the checked row in
                // refreshContent.
                mVipDetailFragment.showStateEmpty();
            } else {
                mVipDetailFragment = (VipDetailFragment) mFragmentManager.findFragmentById(R.id.fl_member_detail);
                if (mVipDetailFragment == null) {
                    mVipDetailFragment = VipDetailFragment.newInstance();
                    mFragmentManager.beginTransaction()
                            .add(R.id.fl_member_detail, mVipDetailFragment)
                            .commit();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again.
        if (!hidden) {
            initFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_list_home;
    }
}
