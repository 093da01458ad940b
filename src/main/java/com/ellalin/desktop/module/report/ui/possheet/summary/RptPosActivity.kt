/*
 * Hosts RptPosFragment in the shared filter-list screen, giving AbstractFilterListActivity a new
 * fragment and the rpt_pos_title string.
 */
package com.ellalin.desktop.module.report.ui.possheet.summary

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

class RptPosActivity : AbstractFilterListActivity<RptPosFragment>() {

    override fun createContentFragment(): RptPosFragment {
        return RptPosFragment.newInstance()
    }

    override fun setActivityTitle() = R.string.rpt_pos_title

}
