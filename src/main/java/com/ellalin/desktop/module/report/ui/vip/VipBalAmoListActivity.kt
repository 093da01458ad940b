/*
 * Hosts VipBalAmoListFragment in the filter-list screen, building it with its constructor and
 * titling it with vip_bal_title.
 */
package com.ellalin.desktop.module.report.ui.vip

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

class VipBalAmoListActivity : AbstractFilterListActivity<VipBalAmoListFragment>() {
    override fun createContentFragment(): VipBalAmoListFragment {
        return VipBalAmoListFragment()
    }

    override fun setActivityTitle(): Int {
        return R.string.vip_bal_title
    }

}
