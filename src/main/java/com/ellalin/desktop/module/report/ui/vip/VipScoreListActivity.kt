/*
 * Hosts the member score report by supplying its title and creating a VipScoreListFragment as the
 * content.
 */
package com.ellalin.desktop.module.report.ui.vip

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

class VipScoreListActivity : AbstractFilterListActivity<VipScoreListFragment>() {
    override fun setActivityTitle(): Int = R.string.vip_score_list_title

    override fun createContentFragment(): VipScoreListFragment = VipScoreListFragment()
}
