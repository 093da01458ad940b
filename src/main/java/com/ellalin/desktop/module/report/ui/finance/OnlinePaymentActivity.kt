/*
 * Online payment query screen: it plugs an OnlinePaymentFragment into the filterable list base
 * activity and supplies its title string.
 */
package com.ellalin.desktop.module.report.ui.finance

import com.ellalin.desktop.R
import com.ellalin.desktop.ui.AbstractFilterListActivity

/**
 * 在线支付查询
 */
class OnlinePaymentActivity : AbstractFilterListActivity<OnlinePaymentFragment>() {
    override fun createContentFragment(): OnlinePaymentFragment {
        return com.ellalin.desktop.module.report.ui.finance.OnlinePaymentFragment()
    }

    override fun setActivityTitle(): Int {
        return R.string.online_payment_query
    }
}
