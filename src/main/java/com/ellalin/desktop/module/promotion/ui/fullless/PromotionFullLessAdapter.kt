/*
 * Builds the rows of a full-less promotion's goods list. Each row shows the goods' POS price and a
 * disabled field holding posPrice minus one shared subtract amount. setSubtractValue stores that
 * amount and redraws every row. For example, posPrice "20" with subtract 5 gives "15" formatted by
 * formatRMBMoney. No lower bound is applied, so 3 minus 5 gives -2.
 */
package com.ellalin.desktop.module.promotion.ui.fullless

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter

class PromotionFullLessAdapter : BasePromotionGoodsAdapter(R.layout.item_promotion_goods) {

    /**
     * Starts at 0, so until setSubtractValue is called the activity price equals posPrice.
     */
    private var subtract = 0f

    fun setSubtractValue(subtract: Float) {
        this.subtract = subtract
        // Every row depends on subtract, so the whole list is refreshed.
        notifyDataSetChanged()

    }

    override fun getEditText(helper: BaseViewHolder): ClearEditText = helper.getView(R.id.item_tv_promotion_goods_activity_price)

    override fun fullLess(helper: BaseViewHolder, posPrice: String) {
        helper.setGone(R.id.item_iv_promotion_goods_select, false)
        helper.setGone(R.id.item_iv_promotion_goods_delete, false)
        helper.getView<ClearEditText>(R.id.item_tv_promotion_goods_activity_price).apply {
            isEnabled = false
            background = null
            setText(numberFormatter.formatRMBMoney("${posPrice.toFloat() - subtract}"))
        }
        helper.setText(R.id.item_tv_promotion_goods_pos_price, numberFormatter.formatRMBMoney(posPrice))
    }

    /**
     * Uses the same arithmetic as fullLess, so the parameter matches the displayed price.
     */
    override fun getParam(item: Goods): String = numberFormatter.formatRMBMoney("${item.posPrice.toFloat() - subtract}")

    /**
     * An empty field falls back to the unreduced posPrice.
     */
    override fun getEmptyParam(item: Goods) = item.posPrice

    override fun setItemPrice(item: Goods, contentAfterModify: String) {
        // The edited text is stored as qua, not as a price.
        item.qua = contentAfterModify
    }

    override fun handleContent(editTextValue: String): String {
        return editTextValue
    }


}
