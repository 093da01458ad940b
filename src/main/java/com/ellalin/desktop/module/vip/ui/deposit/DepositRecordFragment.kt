/*
 * Shows a member's deposit history read-only, with nothing to submit. Pages load through
 * getVipDepositRecord using the deposit type, mBaseID, and the search and date text in the header.
 * The default range is the last thirty days, with the deposit-type choice and shop selector shown
 * and the confirm bar hidden. The list reloads each time the fragment becomes visible again.
 * Remarks open only for viewing, and only when they are non-empty.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import android.widget.TextView

import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.vip.bean.VipDepositRecord
import com.ellalin.desktop.module.vip.ui.deposit.adapter.AccessLogAdapter
import com.ellalin.desktop.module.vip.ui.deposit.adapter.BaseDepositAdapter

class DepositRecordFragment : BaseDepositFragment<VipDepositRecord>() {

    /**
     * Reads the "data" key written by newInstance; a missing value gives an empty string.
     */
    override fun setVipID(): String = arguments?.getString("data") ?: ""

    override fun createAdapter(): BaseDepositAdapter<VipDepositRecord> {
        return AccessLogAdapter()
    }

    override fun setHeaderVew() = R.layout.view_deposit_log_header

    override fun requestContentData() {
        val vipSearch = requireView().findViewById<ClearEditText>(R.id.et_search).text.toString()
        val startTime = requireView().findViewById<TextView>(R.id.tv_start_time).text.toString()
        val endTime = requireView().findViewById<TextView>(R.id.tv_end_time).text.toString()
        // Arguments are positional, and here the search text sits between the start and end times,
        // unlike the getDepositGoods call; keep this order when editing.
        posApiService.getVipDepositRecord(pageIndex, vipID, depositType,
                startTime, vipSearch, endTime, mBaseID, object : OnResponseCallback<List<VipDepositRecord>> {
            override fun success(data: List<VipDepositRecord>) {
                requestDataSuccess(data)
            }

            override fun error(errorCode: Int, msg: String) = requestDataError(errorCode, msg)
        })
    }

    override fun initChildView() {
        //设置默认时间
        val date = TimeUtils.lastThirtyDays()
        // The list from lastThirtyDays is used with its first element as the start and index 1 as
        // the end.
        val endTime = date[1]
        val startTime = date.first()

        //设置日期
        setupDate(startTime, endTime)
        // The calendars are built from the same strings shown in the date views, so the pickers
        // open on the displayed range.
        mStartCalendar = TimeUtils.getCalendar(startTime)
        mEndCalendar = TimeUtils.getCalendar(endTime)
        showRBDepositType(true)
        showLLDateSelect(true)
        showLLConfirm(false)
        showFSVShop(true)
    }

    override fun submitData() {
        //寄存记录不需要提交
    }

    override fun notifyItemRemark(item: VipDepositRecord, remark: String, position: Int) {
    }

    override fun initChildData() {
        // An empty operateType here, whereas DepositFragment uses "0".
        operateType = ""
    }

    override fun initRemarkEditDialog(item: VipDepositRecord, position: Int) {
        // A null or empty remark opens nothing; otherwise the dialog opens read-only (false), with
        // position 0.
        item.remark?.takeIf { it.isNotEmpty() }?.let {
            showEditRemarkDialog(item, 0, false, it)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads whenever the fragment is shown again, so a deposit made while it was hidden
        // appears on return.
        if (!hidden) {
            fetchData()
        }
    }

    /**
     * Nothing here is selectable, so the count is always "0".
     */
    override fun getAllSelectCount() = "0"

    override fun setConfirmTip() = R.string.locker_confirm_x


    companion object {
        /**
         * Uses the same "data" key that setVipID reads.
         */
        fun newInstance(vipID: String): DepositRecordFragment {
            val depositRecordFragment = DepositRecordFragment()
            val bundle = Bundle()
            bundle.putString("data", vipID)
            depositRecordFragment.arguments = bundle
            return depositRecordFragment
        }
    }

}
