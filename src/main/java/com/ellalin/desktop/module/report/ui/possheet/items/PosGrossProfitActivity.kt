/*
 * Hosts the POS gross profit list screen: it works out the filter criteria from the launching
 * intent, passes them to the content fragment, and titles the page with the gross profit string.
 */
package com.ellalin.desktop.module.report.ui.possheet.items

import android.os.Parcelable

import com.ellalin.desktop.R
import com.ellalin.desktop.bean.screen.PosScreen
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.ui.AbstractFilterListActivity

class PosGrossProfitActivity : AbstractFilterListActivity<PosGrossProfitFragment>(){
    private lateinit var data: PosScreen
    override fun createContentFragment(): PosGrossProfitFragment {
        return PosGrossProfitFragment.newInstance(data)
    }

    override fun initData() {
        // The "data" extra is used when present and cast to PosScreen; otherwise a default filter
        // takes its begin and end dates from the two elements of TimeUtils.lastSevenDays().
        data =  if (intent.getParcelableExtra<Parcelable?>("data") != null) {
            intent.getParcelableExtra<Parcelable?>("data") as PosScreen
        } else {
            PosScreen().apply {
                val datePairs = TimeUtils.lastSevenDays()
                beginDate = datePairs[0]
                endDate = datePairs[1]
            }
        }
        // data is assigned before super.initData(), so the lateinit field is set before later
        // steps read it.
        super.initData()
    }

    override fun setActivityTitle(): Int =R.string.gross_profit_pos_title
}
