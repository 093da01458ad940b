/*
 * Binds each of a member's sales sheets into a timeline row showing the date, a consume or return
 * label, the item quantity and the amount. A sheet with a negative quantity counts as a return,
 * and its label and amount are drawn in red; otherwise both are black.
 */
package com.ellalin.desktop.module.vip.ui.spending;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class VipSpendingListAdapter extends BaseQuickAdapter<PosSheet, BaseViewHolder> {
    private final NumberFormatter mNumberFormatter = NumberFormatter.share();

    public VipSpendingListAdapter(List<PosSheet> data) {
        super(R.layout.item_vip_score_detail_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PosSheet item) {
        int adapterPosition = helper.getAdapterPosition();
        int headerLayoutCount = getHeaderLayoutCount();
        // The connector line above the date dot is hidden only for the first data row, whose
        // adapter position equals the header count; e.g. with one header, position 1 hides it and
        // position 2 shows it.
        helper.setVisible(R.id.line_above_date_dot, adapterPosition != headerLayoutCount);
        boolean isReturnOrder = false;

        // A quantity below zero marks a return order, e.g. -2 gives the return label in red, while
        // 0 or 3 gives the consume label in black.
        BigDecimal bigDecimal = new BigDecimal(item.getQua());
        if (bigDecimal.compareTo(BigDecimal.ZERO) < 0) {
            isReturnOrder = true;
        }
        helper.setVisible(R.id.line_above_date_dot, helper.getAdapterPosition() != getHeaderLayoutCount());
        // The created date is passed to new Date as epoch milliseconds and shown to the minute.
        // The amount is formatted as RMB money and the quantity as an integer.
        helper.setGone(R.id.tv_score_type, true)
                .setText(R.id.tv_date, TimeUtils.date2String(new Date(item.getCreatedDate()), "yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_score_type,isReturnOrder? mContext.getString(R.string.return_order) : mContext.getString(R.string.consume) )
                .setText(R.id.tv_sheet_count_hint, mContext.getString(R.string.qua_for_order_hint))
                .setText(R.id.tv_sheet_count, mNumberFormatter.formatInt(item.getQua()))
                .setText(R.id.tv_sheet_amo_hint, mContext.getString(R.string.order_amount_hint))
                .setText(R.id.tv_sheet_amo, mNumberFormatter.formatRMBMoney(item.getAmo()));
        // One color is resolved and applied to both the type label and the amount, so the two
        // always match.
        int tvColor = ContextCompat.getColor(mContext,isReturnOrder? R.color.red_F74D61 : R.color.black);
        helper.setTextColor(R.id.tv_score_type, tvColor)
                .setTextColor(R.id.tv_sheet_amo,tvColor);
    }
}
