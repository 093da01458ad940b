/*
 * Shows the member score report list with a score-range filter. Each row's detail action opens
 * that member's score details dialog. Requests pass the page index and all current filter fields.
 * The first row of table1 fills the total and balance score summary, and table2 feeds the list.
 * The filter dialog writes startScore and endScore, updates the filter label, then fetches again.
 */
package com.ellalin.desktop.module.report.ui.vip

import android.widget.TextView

import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.report.bean.VipScoreForm
import com.ellalin.desktop.module.vip.ui.scoredetails.VipScoreDetailsDialogFragment
import com.ellalin.desktop.ui.widget.FilterSwitchView

class VipScoreListFragment : AbstractVipReportListFragment() {

    override fun initView() {
        super.initView()
        setupScoreFilterView(R.string.vip_score_filter)
    }

    override fun initEven() {
        super.initEven()
        contentAdapter.setOnDetailListener(object : VipScoreAdapter.OnDetailListener {
            override fun onDetailListener(item: VipScoreForm) {
                VipScoreDetailsDialogFragment.newInstance(item.vipID).show(childFragmentManager, null)
            }
        })
    }

    override fun createAdapter(): VipScoreAdapter = VipScoreAdapter(1)

    override fun requestContentData() {
        mVipApiService.getVipScoreList(pageIndex, vipID, vipClassID, baseID, startDate, endDate, startScore, endScore, flowerID, valueSortBy,
            object : OnResponseCallback<DataEntity2<Vip, VipScoreForm>> {
                override fun success(t: DataEntity2<Vip, VipScoreForm>) {
                    t.run {
                        // The summary needs at least one row in table1; first() throws on an empty
                        // list.
                        requireView().findViewById<TextView>(R.id.tv_score).text = NumberFormatter.share().formatTotal(table1.first().totalScore)
                        requireView().findViewById<TextView>(R.id.tv_bal_score).text = NumberFormatter.share().formatTotal(table1.first().score)
                        requestDataSuccess(table2)
                    }
                }

                override fun error(errorCode: Int, errorMsg: String) {
                    requestDataError(errorCode, errorMsg)
                }
            }
        )
    }

    override fun showScoreFilterDialog() {
        super.showScoreFilterDialog()
        // The dialog is built with its default TYPE_SCORE, so the values arrive unformatted.
        val dialog = VipScoreFilterDialog()
        dialog.setOnConfirmClickListener(object : VipScoreFilterDialog.OnConfirmClickListener {
            override fun onConfirmClickListener(startScore: String, endScore: String) {
                this@VipScoreListFragment.startScore = startScore
                this@VipScoreListFragment.endScore = endScore
                // The label joins the two values with the "to" string, for example 100, then the
                // "to" text, then 500.
                requireView().findViewById<FilterSwitchView>(R.id.fsv_score).setSwitchValue(
                    startScore + getString(R.string.to) + endScore
                )
                // Both fields are assigned before fetchData, so any request it starts reads the
                // new range.
                fetchData()
            }

        })
        dialog.show(childFragmentManager, null)
    }
}
