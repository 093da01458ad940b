/*
 * Shows each component of a bundled item as one line of text: the goods name, a literal "x", then
 * the quantity run through the shared quantity formatter.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;

public class SalSheetDetailBomAdapter extends BaseQuickAdapter<BomGoodsSkuItems, BaseViewHolder> {


    public SalSheetDetailBomAdapter() {
        super(R.layout.item_bom_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, BomGoodsSkuItems item) {
        String quaText = NumberFormatter.share().formatQuantity(item.getQua());
        // No space is inserted, so the name "Cola" with a quantity formatted as "2" reads
        // "Colax2".
        helper.setText(R.id.tv_text, item.getGoodsName() + "x" + quaText);
    }
}
