/*
 * Binds the gift goods rows, where the edit field holds a quantity rather than a price. getParam
 * forces price to zero and shows qua as an integer, so a zero quantity displays as one. Edited
 * text goes straight into qua without formatting. Only the pos price column is filled when a row
 * is drawn.
 */
package com.ellalin.desktop.module.promotion.ui.present

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter

class FullPresentAdapter :
    BasePromotionGoodsAdapter(R.layout.item_promotion_goods) {
    override fun getEditText(helper: BaseViewHolder): ClearEditText {
        return helper.getView(R.id.item_tv_promotion_goods_activity_price)
    }

    /**
     * Side effect: every call resets price to "0". For example, qua "3" shows 3, and qua "0" shows
     * 1.
     */
    override fun getParam(item: Goods): String {
        item.price = 0.toString()
        val qua = item.qua
        var formatInt = numberFormatter.formatInt(qua)
        if (calculator.compareTo(formatInt, 0.toString()) == ZERO) {
            formatInt = ONE.toString()
        }
        return formatInt

    }

    /**
     * An empty row shows ONE as the default gift quantity.
     */
    override fun getEmptyParam(item: Goods): String {
        return ONE.toString()
    }

    /**
     * The typed text is stored as qua with no conversion; handleContent also leaves it unchanged.
     */
    override fun setItemPrice(item: Goods, contentAfterModify: String) {
        item.qua = contentAfterModify
    }

    /**
     * The qua parameter is not used here; only the formatted pos price is set on the row.
     */
    override fun fillFullPresent(
        helper: BaseViewHolder,
        posPrice: String,
        qua: String?
    ) {
        val formatPosPrice = numberFormatter.formatMoney(posPrice)
        helper.setText(
            R.id.item_tv_promotion_goods_pos_price,
            numberFormatter.formatMoneyWithSymbolFree(formatPosPrice)
        )
    }

    override fun handleContent(editTextValue: String): String = editTextValue

    companion object {
        const val ONE = 1
        const val ZERO = 0
    }
}
