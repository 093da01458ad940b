/*
 * Binds discount-promotion goods rows. Each row edits its discount through cet_discount. The
 * discount is shown as a percent, and both a missing discount and empty text default to 100. An
 * edit is stored as the goods' discount, and the price is then recomputed as discount times
 * posPrice.
 */
package com.ellalin.desktop.module.promotion.ui.discount

import com.ellalin.android.common.calculate.Calculator
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter

class PromotionDiscountAdapter : BasePromotionGoodsAdapter(
    R.layout.item_promotion_discount
){

    companion object {
        /**
         * Shown as the default percent when a row has no discount or its text is empty.
         */
        const val HUNDRED = 100
    }

    override fun getEditText(helper: BaseViewHolder): ClearEditText {
        val editText = helper.getView<ClearEditText>(R.id.cet_discount)
        return editText
    }


    override fun getParam(item: Goods): String {
        val discount = item.discount
        // A null discount is shown as 100.
        val discountString = discount?.let { numberFormatter.formatPercent(it) } ?: HUNDRED.toString()
        return discountString
    }

    override fun getEmptyParam(item: Goods): String {
        return HUNDRED.toString()
    }

    override fun setItemPrice(item: Goods, contentAfterModify: String) {
        val discountLocal = numberFormatter.formatDiscountByInteger(contentAfterModify)
        item.discount = discountLocal
        // Uses the discount stored on the line above, so the order of these two lines matters.
        val price = Calculator.share().multiply(item.discount, item.posPrice)
        item.price = price
    }

    
    override fun fillDiscount(helper: BaseViewHolder, discount: String?, posPrice: String) {
        val posPriceLocal = numberFormatter.formatMoney(posPrice)
        helper.setText(R.id.item_tv_promotion_goods_pos_price, numberFormatter.formatMoneyWithSymbolFree(posPriceLocal))

        // With a null discount, the activity price falls back to the unchanged posPrice.
        val price = discount?.let {
            numberFormatter.formatDiscountByInteger(it)
            Calculator.share().multiply(posPrice, it)
        } ?: posPrice
        helper.setText(R.id.tv_activity_price, getMoneyValue(price))
    }

    private fun getMoneyValue(priceBeforeConvert: String): String {
        var price = priceBeforeConvert
        // Formats the price with formatTotal first, then adds the money symbol.
        price = numberFormatter.formatTotal(priceBeforeConvert)
        return numberFormatter.formatMoneyWithSymbolFree(price)
    }

    /**
     * The edit-text value is returned unchanged.
     */
    override fun handleContent(editTextValue: String): String {
        return editTextValue
    }

}
