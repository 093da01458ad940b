/*
 * Runs a single-select goods picker built on BaseEntGoodsSelectDialog with the filter view turned
 * off. Tapping an item records its goodsID in mGoodsId and calls onSingleClick. onSingleClick then
 * opens DepositSingleDialog for that goods and the VIP ID stored under the "data" argument.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import com.ellalin.desktop.bean.order.OrderGoodsItems
import com.ellalin.desktop.module.dtb.ui.BaseEntGoodsSelectDialog
import com.ellalin.desktop.module.promotion.ui.add.adapter.MulGoodsSelectBaseAdapter
import com.ellalin.desktop.module.vip.ui.deposit.adapter.DepositGoodsChildAdapter

class GoodsSelectDialog: BaseEntGoodsSelectDialog() {

    private var mGoodsItemsMap: Map<String, OrderGoodsItems>? = null
    /**
     * Read lazily from the "data" argument. If arguments are missing, this falls back to an empty
     * string.
     */
    private val vipID: String by lazy{
        arguments?.getString("data")?:""
    }

    /**
     * This is an instance method that builds a fresh dialog. Of its four argument keys, this class
     * reads only "data".
     */
    fun newInstance(vipID: String, baseID: String, suppEntID: String, searchContent: String): GoodsSelectDialog{
        return GoodsSelectDialog().apply {
            arguments = Bundle().apply {
                putString("data", vipID)
                putString("data1", baseID)
                putString("data2", suppEntID)
                putString("data3", searchContent)
            }
        }
    }

    override fun initView() {
        super.initView()
        setFilterViewStatus(false)
    }

    override fun initShopClassGoodsRvAdapter(): MulGoodsSelectBaseAdapter {
        return DepositGoodsChildAdapter().apply {
            // The recorded goodsID is null when the adapter has no item at that position.
            setOnItemClickListener { adapter, view, position ->
                mGoodsId = getItem(position)?.goodsID
                onSingleClick()
            }
            setLocalGoodsMap(mGoodsItemsMap)
        }
    }

    override fun onSingleClick() {
        super.onSingleClick()
        // Showing it through childFragmentManager ties the deposit dialog to this dialog's
        // lifecycle.
        DepositSingleDialog.newInstance(vipID, mGoodsId).show(childFragmentManager, null)
    }

    override fun isSingleMode(): Boolean {
        return true
    }
}
