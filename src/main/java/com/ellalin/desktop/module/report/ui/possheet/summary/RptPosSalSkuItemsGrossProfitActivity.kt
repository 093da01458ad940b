/*
 * Hosts RptPosGrossItemsFragment in the shared filter-list screen. createContentFragment builds it
 * through newInstance, and setActivityTitle returns the rpt_pos_gross_title string resource.
 */
package com.ellalin.desktop.module.report.ui.possheet.summary

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

class RptPosSalSkuItemsGrossProfitActivity : AbstractFilterListActivity<RptPosGrossItemsFragment>() {

    override fun createContentFragment(): RptPosGrossItemsFragment {
        return RptPosGrossItemsFragment.newInstance()
    }

    override fun setActivityTitle(): Int {
        return R.string.rpt_pos_gross_title
    }

}
