/*
 * Binds each recharge record to one list row: a running row number, member, payment type, three
 * money amounts, store, handler, the creation time split into a date line and a time line, and the
 * sheet ID. The adapter tracks at most one selected row and shows the operation area on that row.
 * Tapping the print view passes the row's sheet ID to a listener set from outside.
 */
package com.ellalin.desktop.module.vip.ui.rechargesearch;

import android.view.View;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.vip.bean.RechargeInfo;

import java.util.List;

public class VipRechargeInfoAdapter extends BaseQuickAdapter<RechargeInfo, BaseViewHolder>{
    /**
     * -1 means no row is selected.
     */
    private int selectPosition = -1;

    private NumberFormatter mNumberFormatter;

    private OnPrintListener mOnPrintListener;

    public void setOnPrintListener(OnPrintListener onPrintListener) {
        mOnPrintListener = onPrintListener;
    }

    public VipRechargeInfoAdapter(int layoutResId, List<RechargeInfo> data) {
        super(layoutResId, data);

        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder holder, RechargeInfo item) {
        // The row number is the adapter position plus one, so the first row shows 1.
        int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_no, String.valueOf(position + 1))
                .setText(R.id.tv_member_name, item.getVipName())
                .setText(R.id.tv_member_phone, item.getVipCode())
                .setText(R.id.tv_account_name, item.getPayTypeName())
                .setText(R.id.tv_recharge_amount, mNumberFormatter.formatMoney(item.getRechargeAmo()))
                .setText(R.id.tv_given_amount, mNumberFormatter.formatMoney(item.getGiveAmo()))
                .setText(R.id.tv_member_balance, mNumberFormatter.formatMoney(item.getBalAmo()))
                .setText(R.id.tv_shop, item.getBaseName())
                .setText(R.id.tv_handlers, item.getUserName())
                .setText(R.id.tv_recharge_date, TimeUtils.subDate(item.getCreatedDate(), "yyyy-MM-dd") + "\n" + TimeUtils.subDate(item.getCreatedDate(), "HH:mm:ss"))
                .setText(R.id.tv_sheet_no, item.getSheetID());

        // Only the selected row passes true for the operation container; every other row passes
        // false. Rows are recycled, so the else branch is needed to reset a reused view.
        if(position == selectPosition){
            holder.setGone(R.id.ll_operate_container, true);
        } else{
            holder.setGone(R.id.ll_operate_container, false);
        }

        // The listener field is read at click time, so a listener set after binding still applies.
        // With no listener set, the click does nothing.
        holder.setOnClickListener(R.id.tv_print, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mOnPrintListener){
                    mOnPrintListener.onPrintListener(item.getSheetID());
                }
            }
        });
    }

    /**
     * Works as a toggle: picking a new position selects it, and picking the selected position
     * again clears it. For example, 3 then 3 leaves -1. The whole list is refreshed so the old row
     * and the new row both rebind.
     */
    public void setSelectPosition(int selectPosition) {
        if(selectPosition != this.selectPosition){
            this.selectPosition = selectPosition;
        } else{
            this.selectPosition = -1;
        }
        notifyDataSetChanged();
    }

    public interface OnPrintListener{
        void onPrintListener(String sheetId);
    }
}
