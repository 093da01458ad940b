/*
 * Binds rows for the price-reduction promotion, where the edit field shows a reduction while the
 * item keeps an activity price. getParam turns the stored price into a reduction for display
 * (posPrice minus price). setItemPrice turns an edited reduction back into a price (posPrice minus
 * reduction). An empty row shows a formatted zero.
 */
package com.ellalin.desktop.module.promotion.ui.less.adapter

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter

class LessPriceAdapter : BasePromotionGoodsAdapter(R.layout.item_promotion_less_price) {

    override fun getEditText(helper: BaseViewHolder): ClearEditText = helper.getView(R.id.cet_discount)

    /**
     * Example: posPrice 10 and price 7.5 give a reduction of 2.5, which is then formatted. If
     * either value is empty, an empty string is formatted instead.
     */
    override fun getParam(item: Goods): String {
        val posPrice = item.posPrice
        val acPrice = item.price
        //减价 = 机器价减去活动价
        val lessPrice = getLessPrice(posPrice, acPrice)
        return getMoneyValue(lessPrice)
    }

    /**
     * Empty rows show ZERO as a money string, meaning no reduction.
     */
    override fun getEmptyParam(item: Goods): String = getMoneyValue(ZERO.toString())

    /**
     * contentAfterModify is the reduction the user typed. An empty value leaves price as an empty
     * string rather than calling subtract.
     */
    override fun setItemPrice(item: Goods, contentAfterModify: String) {
        val posPrice = item.posPrice
        val acPrice = getAcPrice(posPrice, contentAfterModify)
        item.price = acPrice
    }

    override fun handleContent(editTextValue: String): String = getMoneyValue(editTextValue)


    /**
     * 填充减价促销信息
     */
    override fun fillLessPrice(helper: BaseViewHolder, posPrice: String, acPrice: String?) {
        // The pos price is formatted by formatMoney and then again without the currency symbol
        // before it is shown.
        val formatPosPrice = numberFormatter.formatMoney(posPrice)
        helper.setText(
            R.id.item_tv_promotion_goods_pos_price,
            numberFormatter.formatMoneyWithSymbolFree(formatPosPrice)
        )
        var reAcPrice = acPrice
        if (reAcPrice == null) {
            reAcPrice = calculator.subtract(posPrice, reAcPrice)
        }
        helper.setText(R.id.tv_activity_price, getMoneyValue(reAcPrice!!))
    }

    /**
     * The value returned is the input passed through formatMoneyWithSymbolFree.
     */
    private fun getMoneyValue(priceBeforeConvert: String): String {
        var ref: String = numberFormatter.formatTotal(priceBeforeConvert)
        ref = numberFormatter.formatMoneyWithSymbolFree(priceBeforeConvert)
        return ref
    }

    /**
     * 获取减价
     */
    private fun getLessPrice(posPrice: String, acPrice: String): String {
        // Both operands must be non-empty before subtract is called; otherwise the result is an
        // empty string.
        return if (posPrice.isNotEmpty() && acPrice.isNotEmpty()) {
            calculator.subtract(posPrice, acPrice)
        } else {
            ""
        }
    }

    /**
     * A null reduction means nothing is taken off, so the price equals posPrice. An empty posPrice
     * or reduction gives an empty string.
     */
    private fun getAcPrice(posPrice: String, lessPrice: String?): String {
        return if (lessPrice != null) {
            if (posPrice.isNotEmpty() && lessPrice.isNotEmpty()) {
                calculator.subtract(posPrice, lessPrice)
            } else {
                ""
            }
        } else {
            posPrice
        }
    }


    companion object {
        const val ZERO = 0
    }
}
