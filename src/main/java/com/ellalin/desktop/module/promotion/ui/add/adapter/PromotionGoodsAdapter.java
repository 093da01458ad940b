/*
 * Supplies the item-specific hooks of a promotion goods price list. The hooks name the row's
 * activity price field and show a goods price through the NumberFormatter. They fall back to the
 * raw POS price when the value is empty, and write edited text back onto the goods in unformatted
 * form. The POS price column passes through formatMoney and then formatMoneyWithSymbolFree.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;

public class PromotionGoodsAdapter extends BasePromotionGoodsAdapter {

    public PromotionGoodsAdapter() {
        super(R.layout.item_promotion_goods);
    }

    @Override
    public ClearEditText getEditText(BaseViewHolder helper) {
        return helper.getView(R.id.item_tv_promotion_goods_activity_price);
    }


    @Override
    public String getParam(Goods goods) {
        String price = goods.getPrice();
        return getNumberFormatter().formatMoneyWithSymbolFree(price);
    }

    @Override
    public String getEmptyParam(Goods goods) {
        // Returns the raw POS price, without passing it through the formatter.
        return goods.getPosPrice();
    }

    @Override
    public void setItemPrice(Goods goods, String content) {
        // The goods keeps the unFormat result, so the stored price differs from the formatted text
        // shown in the field.
        goods.setPrice(getNumberFormatter().unFormat(content));
    }

    @Override
    public String handleContent(String input) {
        return getNumberFormatter().formatMoneyWithSymbolFree(input);
    }

    @Override
    public void fillPrice(BaseViewHolder helper, String posPrice) {
        String price = getNumberFormatter().formatMoney(posPrice);
        helper.setText(R.id.item_tv_promotion_goods_pos_price, getNumberFormatter()
                .formatMoneyWithSymbolFree(price));
    }
}
