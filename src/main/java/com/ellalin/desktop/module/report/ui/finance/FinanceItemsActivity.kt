/*
 * Hosts the account detail report as a filter list screen, creating FinanceItemsFragment as its
 * content and setting the finance report title.
 */
package com.ellalin.desktop.module.report.ui.finance

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

/**
 * 功能: 财务查询和报表，　账款明细
 */
class FinanceItemsActivity : AbstractFilterListActivity<FinanceItemsFragment>() {
    override fun createContentFragment(): FinanceItemsFragment {
        return FinanceItemsFragment()
    }

    override fun setActivityTitle(): Int {
        return R.string.rpt_finance_title
    }
}
