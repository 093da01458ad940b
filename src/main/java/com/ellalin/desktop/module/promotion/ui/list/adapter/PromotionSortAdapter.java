/*
 * Shows promotions in the shared sort row, with the arrow container toggled by isTow. Its
 * PromotionConvert hook is empty, so it adds nothing per row.
 */
package com.ellalin.desktop.module.promotion.ui.list.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.module.promotion.bean.Promotion;

import java.util.List;

public class PromotionSortAdapter extends BasePromotionAdapter<Promotion> {


    public PromotionSortAdapter(List data, boolean isTow) {
        super(data, isTow);
    }

    @Override
    public void PromotionConvert(BaseViewHolder helper, int promoteStatus, int enable, Promotion item) {

    }
}
