/*
 * Lists a member's deposited goods that can be picked up, and submits the chosen quantities as a
 * pickup request. Data loads through requestContentData, which searches by the text in the search
 * field. Before the results go to the base class, it copies quantities and remarks the user
 * already entered back onto the freshly loaded rows. submitData sends the adapter's pending items
 * with operation type "1". On success it clears those pending items, reloads the list and shows a
 * status dialog.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import com.ellalin.android.common.factory.List2MapFactory
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess
import com.ellalin.desktop.module.vip.ui.deposit.adapter.AcquirementAdapter
import com.ellalin.desktop.module.vip.ui.deposit.adapter.BaseDepositAdapter
import java.math.BigDecimal

/**
 * 寄存模块 -- 领取
 */
class AcquirementFragment : BaseDepositFragment<VipDepositSkuItems>() {

    override fun setVipID(): String {
        // The member ID comes from the "data" argument written by newInstance; with no arguments
        // it falls back to an empty string.
        return arguments?.getString("data") ?: ""
    }

    override fun createAdapter(): BaseDepositAdapter<VipDepositSkuItems> {
        return AcquirementAdapter()
    }

    override fun initChildView() {
        showFSVShop(true)
        showLLConfirm(true)
        showLLDateSelect(false)
        showRBDepositType(false)
    }

    override fun requestContentData() {
        // Uses view!!, so this must run only while the fragment's view exists, otherwise it
        // throws.
        view!!.findViewById<ClearEditText>(R.id.et_search).let {
            val searchKey = it.getText().toString()
            posApiService.getAcquirementGoods(pageIndex, vipID, mBaseID, searchKey, object : OnResponseCallback<List<VipDepositSkuItems>> {
                override fun success(t: List<VipDepositSkuItems>) {
                    // Cached edits are merged only into a non-empty page, but the page is passed
                    // on either way.
                    if (t.isNotEmpty()) {
                        setUpCacheSelectQua(t)
                    }
                    requestDataSuccess(t)
                }

                override fun error(errorCode: Int, errorMsg: String) {
                    requestDataError(errorCode, errorMsg)
                }

            })
        }
    }

    override fun submitData() {
        // Blocks submission when the converted deposit count is zero or negative, for example when
        // nothing has been selected.
        if (posSalCalculator.convertQuaDecimal(depositCount) <= BigDecimal.ZERO) {
            toast(R.string.please_select_get_goods)
            return
        }
        showLoadingDialog()
        val needSubmitItems = contentAdapter.getNeedSubmitItems()
        vipApiService.addVipDepositGoods(vipID, "1", needSubmitItems, object : OnResponseCallback<VipDepositSuccess> {
            override fun success(result: VipDepositSuccess) {
                dismissLoadingDialog()
                // The loading dialog is dismissed before this check, so it closes even when the
                // view is gone and the remaining steps are skipped.
                if (view == null) return
                // Clearing the pending items before fetchData keeps setUpCacheSelectQua from
                // reapplying already submitted quantities to the reloaded rows.
                contentAdapter.cleanOperatedItems()
                fetchData()
                showAcquirementSuccess(result)
            }

            override fun error(errorCode: Int, errorMsg: String?) {
                dismissLoadingDialog()
                showErrorToast(errorCode, errorMsg)
            }

        })

    }

    private fun showAcquirementSuccess(t: VipDepositSuccess) {
        // Without a fragment manager, no dialog is shown.
        val fm = fragmentManager ?: return
        val statusDialog = DepositStatusDialog("1", t)
        statusDialog.show(fm, null)
    }

    override fun getAllSelectCount(): String {
        // Sums qua over every row in the adapter, starting from "0", so an empty list yields a
        // formatted zero.
        var quaCount = "0"
        contentAdapter.data.forEach {
            quaCount = posSalCalculator.quaCalculator.add(quaCount, it.qua)
        }
        return numberFormatter.formatQuantity(quaCount)
    }

    private fun setUpCacheSelectQua(defaultItems: List<VipDepositSkuItems>) {
        val cacheItems = contentAdapter.getOperateItems()
        if(cacheItems == null || cacheItems.isEmpty()) return
        // Indexes the cached items by keyID. For example, a cached row with keyID A, qua 3 and
        // remark x makes a reloaded row A show qua 3 and remark x; rows with no cached match keep
        // their loaded values.
        val linkedHashMap = List2MapFactory.convertLinkedMap(cacheItems, VipDepositSkuItems::getKeyID)
        defaultItems.forEach {
            val coordinateKeyID = it.keyID
            if(linkedHashMap.keys.contains(coordinateKeyID)) {
                linkedHashMap[coordinateKeyID]?.let { item ->
                    it.qua = item.qua
                    it.remark = item.remark
                }
            }
        }
    }

    override fun initChildData() {
        // Matches the "1" that submitData sends as the operation and passes to the status dialog.
        operateType = "1"
    }

    override fun initRemarkEditDialog(item: VipDepositSkuItems, position: Int) {
        showEditRemarkDialog(item, position, true, item.remark ?: "")
    }

    override fun notifyItemRemark(item: VipDepositSkuItems, remark: String, position: Int) {
        item.remark = remark
        val qua = bizCalculator.convertDecimal(item.qua).toInt()
        notifyItemAdapter(item, remark, qua, position)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the list each time the fragment becomes visible again, so the list reflects the
        // current data.
        if (!hidden) {
            fetchData()
        }
    }

    override fun setConfirmTip(): Int {
        return R.string.get_confirm_x
    }

    override fun setHeaderVew(): Int {
        return R.layout.view_acquirement_header
    }

    companion object {

        fun newInstance(vipID: String): AcquirementFragment {
            val fragment = AcquirementFragment()
            val bundle = Bundle()
            bundle.putString("data", vipID)
            fragment.arguments = bundle
            return fragment
        }

    }

}
