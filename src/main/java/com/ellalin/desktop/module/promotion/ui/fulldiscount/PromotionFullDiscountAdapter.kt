/*
 * Builds the rows of a full-discount promotion's goods list. Each row shows the goods' POS price,
 * a discount field that cannot be edited, and an activity price worked out from posPrice and the
 * discount. The base adapter calls these overrides: getParam and getEmptyParam give the discount
 * text, setItemPrice writes it back to the Goods, and fillDiscount fills the row's views.
 */
package com.ellalin.desktop.module.promotion.ui.fulldiscount

import com.ellalin.android.common.calculate.Calculator
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter

class PromotionFullDiscountAdapter : BasePromotionGoodsAdapter(R.layout.item_promotion_discount) {

    companion object {
        /**
         * Default discount text, used when a goods has no discount or the field is empty.
         */
        const val HUNDRED = 100
    }


    override fun getEditText(helper: BaseViewHolder): ClearEditText = helper.getView<ClearEditText>(R.id.cet_discount)
            .apply {
        setBackgroundResource(R.color.white)
        isEnabled = false
    }

    /**
     * A null discount falls back to "100". Otherwise the stored discount goes through
     * formatPercent.
     */
    override fun getParam(item: Goods) = item.discount?.let { numberFormatter.formatPercent(it) } ?: HUNDRED.toString()

    override fun getEmptyParam(item: Goods) = HUNDRED.toString()

    override fun setItemPrice(item: Goods, contentAfterModify: String) {
        // The discount is stored first because the next line reads item.discount to get the new
        // price.
        item.discount = numberFormatter.formatDiscountByInteger(contentAfterModify)
        item.price = Calculator.share().multiply(item.discount, item.posPrice)
    }

    override fun fillDiscount(helper: BaseViewHolder, discount: String?, posPrice: String) {

        helper.setGone(R.id.item_iv_promotion_goods_select, false)
        helper.setGone(R.id.item_iv_promotion_goods_delete, false)
        var formatPosPrice = numberFormatter.formatMoney(posPrice)

        helper.setText(R.id.item_tv_promotion_goods_pos_price, numberFormatter.formatMoneyWithSymbolFree(formatPosPrice))

        // With a null discount the activity price stays equal to posPrice.
        var activityPrice = posPrice
        if (discount != null) {
            numberFormatter.formatDiscountByInteger(discount)
            activityPrice = Calculator.share().multiply(activityPrice, discount)
        }

        helper.setText(R.id.tv_activity_price, activityPrice.getMoneyValue())
    }

    /**
     * Formats a raw amount with formatTotal, then passes that result to formatMoneyWithSymbolFree.
     */
    private fun String.getMoneyValue() = numberFormatter.formatTotal(this).run {
        numberFormatter.formatMoneyWithSymbolFree(this)
    }

    override fun handleContent(editTextValue: String): String {
        return editTextValue
    }

}
