/*
 * Binds each buy-and-gift goods row. The editable field shows the goods price without a currency
 * symbol, and edits are unformatted back into goods.price. A separate text view shows the POS
 * price, formatted with formatMoney and then without the symbol.
 */
package com.ellalin.desktop.module.promotion.ui.redemption.adapter

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter

/**
 * 促销 -> 买赠 adapter
 */
class RedemptionAdapter : BasePromotionGoodsAdapter(R.layout.item_promotion_goods) {

    override fun getEditText(helper: BaseViewHolder): ClearEditText {
        return helper.getView(R.id.item_tv_promotion_goods_activity_price)
    }

    override fun getParam(item: Goods): String {
        val price = item.getPrice()
        return numberFormatter.formatMoneyWithSymbolFree(price)
    }

    /**
     * Supplies the raw POS price for the empty case, unlike getParam, which formats the price.
     */
    override fun getEmptyParam(item: Goods): String = item.getPosPrice()

    override fun setItemPrice(goods: Goods, priceAfterModify: String) {
        // Stores the plain number, so the formatting added by handleContent is removed before
        // saving.
        goods.price = numberFormatter.unFormat(priceAfterModify)
    }

    override fun handleContent(editTextValue: String): String = numberFormatter.formatMoneyWithSymbolFree(editTextValue)

    override fun fillPrice(helper: BaseViewHolder, price: String) {
        val pos = numberFormatter.formatMoney(price)
        val posPrice = numberFormatter.formatMoneyWithSymbolFree(pos)
        helper.setText(R.id.item_tv_promotion_goods_pos_price, posPrice)
    }
}
