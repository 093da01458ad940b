/*
 * Binds depositable SKU rows, each with a quantity editor for taking items out. Each editor ranges
 * from 0 to the row's depositQua. A change writes the new value back into item.qua, then adds the
 * item to or removes it from the operate set through base-class helpers. selectItemsOfBase records
 * the shop of the first edited row. Edits to another shop's rows are refused with a toast until
 * every chosen quantity is back at zero. getNeedSubmitItems rescans all rows and returns those
 * whose qua is above zero.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.ui.widget.NumberEditButton
import java.math.BigDecimal

class AcquirementAdapter : BaseDepositAdapter<VipDepositSkuItems>(R.layout.item_acquirement) {

    override fun convert(helper: BaseViewHolder, item: VipDepositSkuItems) {
        val itemPosition = helper.adapterPosition
        // Zero is both the editor's minimum and the threshold: any quantity above it marks the row
        // for submission.
        val divNumberIndex = 0
        helper.setText(R.id.tv_index, (itemPosition + 1).toString())
            .setText(R.id.tv_goods_name, item.goodsName.orEmpty())
            .setText(R.id.tv_goods_id, item.goodsCode.orEmpty())
            .setText(R.id.tv_unit_label, item.unit.orEmpty())
            .setText(R.id.tv_ref, convertSkuName(item.skuName))
            .setText(R.id.tv_remark, item.remark ?: "")
            .setText(R.id.tv_shop, item.baseName.orEmpty())
            .setText(R.id.tv_lock_qua, numberFormatter.formatQuantity(item.depositQua.orEmpty()))
        helper.getView<NumberEditButton>(R.id.neb_qua).apply {
            // Whole numbers only when the formatter allows no decimal digits.
            showInt(NumberFormatter.share().quaDigitsLength == 0)
            setMIN(divNumberIndex.toFloat())
            // depositQua must be a numeric string, or the BigDecimal constructor throws while the
            // row is being bound.
            setMax(BigDecimal(item.depositQua).toFloat())
            setNum(item.qua.toFloat())
            enableFastEdit(true)
            setOnNumberChangeListener(object : NumberEditButton.OnNumberChangeListener {
                override fun onNumberChange(view: View, number: Float) {
                    if (selectItemsOfBase.isNullOrBlank()) {//没有选择过就赋值
                        selectItemsOfBase = item.baseID
                    } else {//已经选择过判断一下是不是同一家店
                        if (selectItemsOfBase != item.baseID) {
                            Toast.makeText(
                                mContext,
                                mContext.getString(R.string.receive_single_base_tip),
                                Toast.LENGTH_SHORT
                            ).show()
                            setNum(item.qua.toFloat())
                            return
                        }
                    }
                    // Stored as the float's text, so an entry of 2 becomes "2.0". The BigDecimal
                    // parsing in getNeedSubmitItems accepts this.
                    item.qua = number.toString()
                    if (number > divNumberIndex) {
                        addOperateItem(item)
                    } else {
                        removeOperateItem(item)
                        // Once the last selected row drops to zero, the lock is cleared and any
                        // shop can be chosen again.
                        if (getNeedSubmitItems().isEmpty()) selectItemsOfBase = ""
                    }
                    mOnOperateListener.onEditNumberListener()
                }

                override fun onClick(view: View) {
                    // Fast edit opens only when there is something to take, meaning depositQua is
                    // not zero.
                    if (getMAX() != divNumberIndex.toFloat()) {
                        mOnOperateListener.onFastEditNumberListener(item, itemPosition)
                    }
                }
            })
        }

        helper.getView<LinearLayout>(R.id.ll_remark).setOnClickListener {
            mOnOperateListener.onEditRemarkListener(item, itemPosition)
        }
    }

    override fun getNeedSubmitItems(): List<VipDepositSkuItems> {
        val list = mutableListOf<VipDepositSkuItems>()
        mData.forEach {
            // Parses qua again for every row in mData, so every row needs a numeric qua. For
            // example, "0.0" is left out and "1.5" is included.
            val qua = BigDecimal(it.qua)
            if (qua.toDouble() > 0) {
                list.add(it)
            }
        }
        return list
    }
}
