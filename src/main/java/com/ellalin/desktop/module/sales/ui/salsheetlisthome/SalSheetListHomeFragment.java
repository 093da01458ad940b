/*
 * Splits this fragment into a sheet list in fl_1 and a sheet detail in fl_2, both held by the
 * child fragment manager. initFragment creates and adds each child only while its field is null.
 * Later calls, made when the fragment is shown again, reuse the same instances: the list refreshes
 * and the detail goes back to its empty state.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailFragment;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetlist.SalSheetListFragment;

public class SalSheetListHomeFragment extends BaseFragment {

    private FragmentManager mFragmentManager;
    private SalSheetListFragment mSalSheetListFragment;
    private SalSheetDetailFragment mSalSheetDetailFragment;

    public static SalSheetListHomeFragment newInstance() {
        SalSheetListHomeFragment fragment = new SalSheetListHomeFragment();
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initFragment();
    }

    /**
     * 加载fragment
     */
    private void initFragment() {
        mFragmentManager = this.getChildFragmentManager();
        // A non-null field means the child was already added, and adding it again would put a
        // second copy in fl_1. Refreshing reloads its data instead.
        if (mSalSheetListFragment != null) {
            mSalSheetListFragment.refreshData();
        } else {
            mSalSheetListFragment = com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetlist.SalSheetListFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.fl_1, mSalSheetListFragment).commit();
        }

        if (mSalSheetDetailFragment != null) {
            mSalSheetDetailFragment.showStateEmpty();
        } else {
            mSalSheetDetailFragment = com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailFragment.newInstance();
            mFragmentManager.beginTransaction().add(R.id.fl_2, mSalSheetDetailFragment).commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reloads the children; hiding leaves both untouched.
        if (hidden == false) {
            initFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_sheet_list_home;
    }


}
