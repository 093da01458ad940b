/*
 * Member recharge search screen: gives the base filter-list activity a VipRechargeSearchFragment
 * as its content and the recharge-search string as its title.
 */
package com.ellalin.desktop.module.vip.ui.rechargesearch;

import com.ellalin.desktop.R;
import com.ellalin.desktop.ui.AbstractFilterListActivity;

public class VipRechargeSearchActivity extends AbstractFilterListActivity<VipRechargeSearchFragment> {


    @Override
    public VipRechargeSearchFragment createContentFragment() {
        return new VipRechargeSearchFragment();
    }

    @Override
    public int setActivityTitle() {
        return R.string.vip_recharge_search;
    }
}
