/*
 * Shows the member balance report: a paged list of members with stored balances, and two totals
 * above it. requestContentData sends the current filter fields, inherited from
 * AbstractVipReportListFragment, to requestVipBalanceList. On success it writes the totals from
 * table1 and hands the table2 rows to requestDataSuccess; on error it calls requestDataError. The
 * range dialog writes startScore and endScore back into those fields and calls fetchData, so later
 * requests use the new range.
 */
package com.ellalin.desktop.module.report.ui.vip

import android.widget.TextView
import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.report.bean.VipScoreForm
import com.ellalin.desktop.module.vip.ui.accountdetails.VipAccountDetailsDialogFragment
import com.ellalin.desktop.ui.widget.FilterSwitchView

class VipBalAmoListFragment : AbstractVipReportListFragment() {

    private val numberFormatter by lazy {
        NumberFormatter.share()
    }


    /**
     * TYPE_BAL_AMO makes each row show balAmo as money instead of score.
     */
    override fun createAdapter() = VipScoreAdapter(VipScoreAdapter.TYPE_BAL_AMO)

    override fun initView() {
        super.initView()
        // The layout's hint labels are shared with the score report, so they are given balance
        // wording here.
        requireView().findViewById<TextView>(R.id.tv_bal_score_hint).text = getString(R.string.member_balAmo)
        requireView().findViewById<TextView>(R.id.tv_score_hint).text = getString(R.string.total_vip_bal_amo)
        requireView().findViewById<TextView>(R.id.tv_header_score_hint).text = getString(R.string.vip_bal_amo)
        setupScoreFilterView(R.string.vip_bal_filter)
    }

    override fun initEven() {
        super.initEven()
        contentAdapter.setOnDetailListener(object : VipScoreAdapter.OnDetailListener {
            override fun onDetailListener(item: VipScoreForm) {
                // Opens the account details dialog for the tapped row's vipID.
                VipAccountDetailsDialogFragment.newInstance(item.vipID).show(childFragmentManager, "VipAccountDetailsDialogFragment")
            }
        })
    }

    override fun requestContentData() {
        // The page size is fixed at 20. startScore and endScore carry the balance range here.
        mVipApiService.requestVipBalanceList(
            pageIndex,
            20,
            vipID,
            vipClassID,
            baseID,
            flowerID,
            startDate,
            endDate,
            startScore,
            endScore,
            valueSortBy,
            object : OnResponseCallback<DataEntity2<Vip, VipScoreForm>> {
                override fun success(t: DataEntity2<Vip, VipScoreForm>) {
                    // first() throws if table1 comes back empty. Only the first row's totals are
                    // used.
                    requireView().findViewById<TextView>(R.id.tv_score).text = NumberFormatter.share().formatRMBMoney(t.table1.first().totalBalAmo)
                    requireView().findViewById<TextView>(R.id.tv_bal_score).text = NumberFormatter.share().formatRMBMoney(t.table1.first().balAmo)
                    requestDataSuccess(
                        t.table2
                    )
                }

                override fun error(errorCode: Int, errorMsg: String) {
                    requestDataError(errorCode, errorMsg)
                }

            })
    }


    override fun showScoreFilterDialog() {
        super.showScoreFilterDialog()
        val dialog = VipScoreFilterDialog(VipScoreAdapter.TYPE_BAL_AMO)
        dialog.setOnConfirmClickListener(object : VipScoreFilterDialog.OnConfirmClickListener {
            override fun onConfirmClickListener(startScore: String, endScore: String) {
                // unFormat turns the dialog's display strings back into request values. The switch
                // label below keeps the strings as they were typed.
                this@VipBalAmoListFragment.startScore = numberFormatter.unFormat(startScore)
                this@VipBalAmoListFragment.endScore = numberFormatter.unFormat(endScore)
                requireView().findViewById<FilterSwitchView>(R.id.fsv_score).setSwitchValue("$startScore${getString(R.string.to)}$endScore")
                fetchData()
            }
        })
        dialog.show(childFragmentManager, null)
    }
}
