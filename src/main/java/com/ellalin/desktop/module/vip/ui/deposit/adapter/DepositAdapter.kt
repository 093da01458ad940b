/*
 * Binds each goods row of a whole-sheet deposit into item_goods_locker. It shows the sold quantity
 * and the quantity already deposited, plus a NumberEditButton for the amount to deposit now. An
 * edit writes the number back into item.qua, adds the row to or drops it from the base class's
 * operated list, then tells the listener. Taps on the remark area and fast-edit taps also go to
 * the listener. getNeedSubmitItems scans every data row, not the operated list, and picks the rows
 * whose qua is above zero.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import android.view.View
import android.widget.LinearLayout
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.ui.widget.NumberEditButton
import java.math.BigDecimal

/**
 * 整单寄存adapter
 */
class DepositAdapter : BaseDepositAdapter<VipDepositSkuItems>(R.layout.item_goods_locker) {
    override fun convert(helper: BaseViewHolder, item: VipDepositSkuItems) {
        // Taken once at bind time; it feeds the 1-based index shown in the row and is captured by
        // the callbacks below.
        val position = helper.adapterPosition
        helper.setText(R.id.tv_index, (position + 1).toString())
            .setText(R.id.tv_sheet_id, item.sheetID ?: "")
            .setText(R.id.tv_goods_name, item.goodsName ?: "")
            .setText(R.id.tv_goods_id, item.goodsCode ?: "")
            .setText(R.id.tv_unit, item.unit ?: "")
            .setText(R.id.tv_ref, convertSkuName(item.skuName))
            .setText(R.id.tv_remark, item.remark ?: "")
            .setText(R.id.tv_sal_qua, numberFormatter.formatQuantity(item.salQua ?: ""))
            .setText(R.id.tv_lock_qua, numberFormatter.formatQuantity(item.allQua ?: ""))

        val nebQua = helper.getView<NumberEditButton>(R.id.neb_qua).apply {
            setMIN(0f)
            showInt(NumberFormatter.share().quaDigitsLength == 0)
            // The cap is what is left to deposit: sold minus already deposited. For example,
            // salQua "10" and allQua "3" give a max of 7.
            setMax(BigDecimal(item.salQua).toFloat() - BigDecimal(numberFormatter.formatQuantity(item.allQua)).toFloat())
            setNum(BigDecimal(item.qua).toFloat())
            enableFastEdit(true)
            setOnNumberChangeListener(object : NumberEditButton.OnNumberChangeListener {
                override fun onClick(view: View?) {
                    // A max of zero means nothing is left to deposit, so the fast-edit callback is
                    // not raised.
                    if (getMAX() != 0f) {
                        mOnOperateListener.onFastEditNumberListener(item, position)
                    }
                }

                override fun onNumberChange(view: View?, number: Float) {
                    // Stores the Float as text; for example, 2f becomes "2.0", which BigDecimal
                    // parses again in getNeedSubmitItems.
                    item.qua = number.toString()
                    // A zero count removes the row, so the operated list holds only rows with a
                    // positive quantity.
                    if (number > 0) {
                        addOperateItem(item)
                    } else {
                        removeOperateItem(item)
                    }

                    mOnOperateListener.onEditNumberListener()
                }
            })
        }

        helper.getView<LinearLayout>(R.id.ll_remark).setOnClickListener {
            mOnOperateListener.onEditRemarkListener(item, position)
        }
    }

    override fun getNeedSubmitItems(): List<VipDepositSkuItems> {
        val needItems = mutableListOf<VipDepositSkuItems>()

        mData.forEach { items ->
            if (BigDecimal(items.qua).toDouble() > 0) {
                needItems.add(items)
            }
        }

        return needItems
    }
}
