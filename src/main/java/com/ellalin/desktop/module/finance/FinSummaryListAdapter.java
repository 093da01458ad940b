/*
 * Renders FinSummary rows into item_fin_summary with a 1-based sequence number, the settlement
 * method name, and the received, discount and coupon amounts, each formatted as RMB money by the
 * shared NumberFormatter. Backgrounds alternate white and light grey by sequence number.
 */
package com.ellalin.desktop.module.finance;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;

public class FinSummaryListAdapter extends BaseQuickAdapter<FinSummary, BaseViewHolder> {

    public FinSummaryListAdapter() {
        // Starts with no data; rows are supplied after construction.
        super(R.layout.item_fin_summary);
    }

    @Override
    protected void convert(BaseViewHolder helper, FinSummary item) {
        // The same parity rule as the employee list applies: odd sequence numbers are white and
        // even ones are grey.
        final int pos = helper.getAdapterPosition() + 1;
        helper.setBackgroundColor(R.id.root_content, pos % 2 == 0 ? ContextCompat.getColor(mContext, R.color.grey_F3F3F3) : ContextCompat.getColor(mContext, R.color.white));

        helper.setText(R.id.tv_sort, String.valueOf(pos));
        helper.setText(R.id.tv_settlement_type, item.getPayTypeName());
        NumberFormatter numberFormatter = NumberFormatter.share();
        String payMoney = numberFormatter.formatRMBMoney(item.getPayAmo());
        String disMoney = numberFormatter.formatRMBMoney(item.getDisAmo());
        String couponMoney = numberFormatter.formatRMBMoney(item.getCouponAmo());
        helper.setText(R.id.tv_rec_amo, payMoney);
        helper.setText(R.id.tv_dis_amo, disMoney);
        helper.setText(R.id.tv_coupon_amo, couponMoney);
    }
}
