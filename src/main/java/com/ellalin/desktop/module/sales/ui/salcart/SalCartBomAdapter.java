/*
 * Binds each BomGoodsSkuItems entry to the item_bom_text row layout and shows it as one line of
 * text: the goods name followed by "x" and the quantity.
 */
package com.ellalin.desktop.module.sales.ui.salcart;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;

public class SalCartBomAdapter extends BaseQuickAdapter<BomGoodsSkuItems, BaseViewHolder> {
    public SalCartBomAdapter() {
        super(R.layout.item_bom_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, BomGoodsSkuItems item) {
        // The quantity goes through the shared NumberFormatter rather than straight toString, so
        // that quantities display in the formatter's style.
        String qua = NumberFormatter.share().formatQuantity(item.getQua());
        // No spaces are added, so the name "Tea" with a formatted quantity of "2" shows as
        // "Teax2".
        helper.setText(R.id.tv_text, item.getGoodsName() + "x" + qua);
    }
}
