/*
 * Lists the goods a member can deposit over a date range, and submits the quantities chosen. It
 * supplies the hooks of BaseDepositFragment: the member id from the "data" argument, a date range
 * that starts on today, and paged loading through getDepositGoods using the search and date text
 * currently in the header views. Each freshly loaded page takes the quantities and remarks already
 * entered in the adapter, so choices survive refreshes and paging. submitData sends only the
 * adapter's pending items with type "0". On success it clears those items, reloads the list and
 * opens DepositStatusDialog.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import android.widget.TextView

import com.ellalin.android.common.factory.List2MapFactory
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess
import com.ellalin.desktop.module.vip.ui.deposit.adapter.BaseDepositAdapter
import com.ellalin.desktop.module.vip.ui.deposit.adapter.DepositAdapter

import java.math.BigDecimal

class DepositFragment : BaseDepositFragment<VipDepositSkuItems>() {

    /**
     * The id comes from the "data" key that newInstance writes; with no arguments or no such key
     * the id is an empty string.
     */
    override fun setVipID(): String = arguments?.getString("data") ?: ""

    override fun createAdapter(): BaseDepositAdapter<VipDepositSkuItems> {
        return DepositAdapter()
    }

    override fun setHeaderVew() = R.layout.view_deposit_header

    override fun initChildView() {
        //设置默认时间
        val today = TimeUtils.today()
        // Start and end are both today, so the first load covers a single day.
        setupDate(today, today)
        showFSVShop(false)
        showLLConfirm(true)
        showLLDateSelect(true)
        showRBDepositType(false)
        showGoodsSelect(true)
        setGoodsSelectOnClickListener()
    }

    override fun requestContentData() {
        // Query values are read from the views at request time, so this must only run while the
        // fragment's view exists, or requireView throws.
        val vipSearch = requireView().findViewById<ClearEditText>(R.id.et_search).text.toString()
        val startTime = requireView().findViewById<TextView>(R.id.tv_start_time).text.toString()
        val endTime = requireView().findViewById<TextView>(R.id.tv_end_time).text.toString()
        posApiService.getDepositGoods(pageIndex, startTime, endTime, vipSearch, vipID, mDateType,
                object : OnResponseCallback<List<VipDepositSkuItems>> {
                    override fun success(data: List<VipDepositSkuItems>) {
                        // An empty page skips the cache merge, but requestDataSuccess still
                        // receives the empty list.
                        if (data.isNotEmpty()) {
                            setUpCacheSelectQua(data)
                        }
                        requestDataSuccess(data)
                    }

                    override fun error(errorCode: Int, msg: String) = requestDataError(errorCode, msg)
                })
    }

    //缓存数量
    private fun setUpCacheSelectQua(defaultItems: List<VipDepositSkuItems>) {
        // Runs only when the adapter already holds operated items; these are indexed by keyID, and
        // any loaded item with a matching keyID takes the cached qua and remark in place of the
        // server values, e.g. a cached "A" with qua 3 makes a reloaded "A" show 3.
        contentAdapter.getOperateItems().takeIf { !it.isNullOrEmpty() }?.let { cacheItems ->
            val cacheItemMap = List2MapFactory.convertLinkedMap(cacheItems) { it.keyID }
            defaultItems.forEach {
                val skuID = it.keyID
                if (cacheItemMap.keys.contains(skuID)) {
                    cacheItemMap[skuID]?.let { cache ->
                        it.qua = cache.qua
                        it.remark = cache.remark
                    }
                }
            }
        }
    }

    override fun submitData() {
        //数量为 0 时
        posSalCalculator.convertQuaDecimal(depositCount).let {
            // A total that converts to zero or less, e.g. "0", shows a toast and returns before
            // the loading dialog or the request.
            if (it <= BigDecimal.ZERO) {
                toast(R.string.please_select_deposit_goods)
                return
            }
        }
        showLoadingDialog()
        //仅上次需本次操作且数量不为空的商品
        val needSubmitItems = contentAdapter.getNeedSubmitItems()
        //提交
        vipApiService.addVipDepositGoods(vipID, "0", needSubmitItems,
                object : OnResponseCallback<VipDepositSuccess> {
                    // The loading dialog is dismissed on both the error path and the success path.
                    override fun error(errorCode: Int, msg: String?) {
                        dismissLoadingDialog()
                        showErrorToast(errorCode, msg)
                    }

                    override fun success(data: VipDepositSuccess) {
                        dismissLoadingDialog()
                        // If the view was destroyed while the request was in flight, the reset,
                        // reload and dialog are skipped.
                        if (view == null) return
                        //提交成功重置操作过的商品
                        contentAdapter.cleanOperatedItems()
                        //刷新列表
                        fetchData()
                        //展示寄存成功界面
                        showDepositSuccess(data)
                    }
                })
    }

    //展示寄存存成功
    private fun showDepositSuccess(data: VipDepositSuccess) {
        // Type "0" makes the dialog show deposit wording.
        val depositStatusSuccess = DepositStatusDialog("0", data)
        // Skipped if the fragment is no longer attached when the response arrives.
        depositStatusSuccess.show(fragmentManager ?: return, null)
    }

    override fun getAllSelectCount(): String {
        var count = "0"
        // Quantities are summed as strings, starting from "0", e.g. "1" and "2.5" give "3.5"
        // before formatting; null adapter data leaves "0".
        contentAdapter.data?.forEach { count = posSalCalculator.quaCalculator.add(count, it.qua) }
        return numberFormatter.formatQuantity(count)
    }

    override fun initChildData() {
        operateType = "0"
        // Both calendars start on today, matching the dates that initChildView shows.
        mStartCalendar = TimeUtils.getCalendar(TimeUtils.today())
        mEndCalendar = TimeUtils.getCalendar(TimeUtils.today())
    }

    override fun notifyItemRemark(item: VipDepositSkuItems, remark: String, position: Int) {
        val qua = bizCalculator.convertDecimal(item.qua)
        // The remark is stored on the item before the adapter is notified, so the redrawn row
        // shows it.
        item.remark = remark
        notifyItemAdapter(item, remark, qua.toInt(), position)
    }

    override fun initRemarkEditDialog(item: VipDepositSkuItems, position: Int) {
        // A null remark opens the editable dialog with an empty string.
        showEditRemarkDialog(item, position, true, item.remark ?: "")
    }

    override fun setConfirmTip() = R.string.locker_confirm_x


    companion object {
        /**
         * Puts the id under "data", the key that setVipID reads back.
         */
        fun newInstance(vipID: String): DepositFragment {
            val depositFragment = DepositFragment()
            val bundle = Bundle()
            bundle.putString("data", vipID)
            depositFragment.arguments = bundle
            return depositFragment
        }
    }

}
