/*
 * Renders one row per sign record. Each row gets an alternating background, a 1-based sort number,
 * the shop, the sheet ID, sales and sales-return figures, and the sign-in and sign-out details. A
 * row with an empty sign-out date shows "-" for the cash box and sign-out amounts and a red "not
 * signed out" label. A signed-out row shows formatted amounts and its sign-out time followed by
 * the user name.
 */
package com.ellalin.desktop.module.sign.signlist;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;

public class SignRecordListAdapter extends BaseQuickAdapter<ScaleBean, BaseViewHolder> {
    private NumberFormatter numberFormatter;

    public SignRecordListAdapter() {
        super(R.layout.item_sign_out_record);
        numberFormatter = NumberFormatter.share();
    }


    @Override
    protected void convert(BaseViewHolder helper, ScaleBean item) {
        // The position is made 1-based so the sort column starts at 1. For example, holder
        // position 0 shows 1 with a white background, and position 1 shows 2 with a grey
        // background.
        int adapterPosition = helper.getAdapterPosition() + 1;
        int mBgColor;
        if (adapterPosition % 2 == 0) {
            mBgColor = ContextCompat.getColor(mContext, R.color.grey_F3F3F3);
        } else {
            mBgColor = ContextCompat.getColor(mContext, R.color.white);
        }
        String formatSaleQua = numberFormatter.formatQuantity(item.getSalQua());
        String saleAmo = item.getSalAmo();
        String formatRmb = numberFormatter.formatRMBMoney(saleAmo);
        String formatSaleBackQua = numberFormatter.formatQuantity(item.getSalBackQua());
        String salBackAmo = item.getSalBackAmo();
        String formatSalBackAmo = numberFormatter.formatRMBMoney(salBackAmo);
        // TextUtils.isEmpty is true for both null and "", so records with either value are treated
        // as not yet signed out.
        boolean isNotSignOut = TextUtils.isEmpty(item.getSignOutDate());
        String formatCashBoxAmo;
        String formatSignOutAmo;
        String formatSignOutGetAmo;
        String signOutTime;
        int signOutTimeColor;
        // All four values and the text color are assigned in both branches. Because recycled
        // holders keep their old content, every bind must overwrite them.
        if (isNotSignOut) {
            formatCashBoxAmo = "-";
            formatSignOutAmo = "-";
            formatSignOutGetAmo = "-";
            signOutTime = mContext.getString(R.string.not_sign_out);
            signOutTimeColor = ContextCompat.getColor(mContext, R.color.red_FF0000);
        } else {
            formatCashBoxAmo = numberFormatter.formatRMBMoney(item.getCashBoxAmo());
            formatSignOutAmo = numberFormatter.formatRMBMoney(item.getSignOutAmo());
            formatSignOutGetAmo = numberFormatter.formatRMBMoney(item.getSignOutGetAmo());
            // The same user name is appended to both the sign-out and sign-in times.
            signOutTime = TimeUtils.subDate(item.getSignOutDate(), "yyyy-MM-dd HH:mm") + " " + item.getUserName();
            signOutTimeColor = ContextCompat.getColor(mContext, R.color.black_lighter);
        }

        // The sign-in time is shown whatever the sign-out state is.
        String signInTime = TimeUtils.subDate(item.getSignInDate(), "yyyy-MM-dd HH:mm") + " " + item.getUserName();
        // The background is set on every bind because view holders are reused. Otherwise a
        // recycled row would keep the stripe color of its previous position.
        helper
                .setBackgroundColor(R.id.root_content, mBgColor)
                .setText(R.id.tv_sort, String.valueOf(adapterPosition))
                .setText(R.id.tv_shop, item.getShopName())
                .setText(R.id.tv_psn, item.getSheetID())
                .setText(R.id.tv_sal_sheet_count, item.getSheetCount())
                .setText(R.id.tv_sal_qua, formatSaleQua)
                .setText(R.id.tv_sal_amo, formatRmb)
                .setText(R.id.tv_sal_back_qua, formatSaleBackQua)
                .setText(R.id.tv_sal_back_amo, formatSalBackAmo)
                .setText(R.id.tv_cash_box_amo, formatCashBoxAmo)
                .setText(R.id.tv_sign_out_amo, formatSignOutAmo)
                .setText(R.id.tv_sign_out_get_amo, formatSignOutGetAmo)
                .setText(R.id.tv_sign_out_date, signOutTime)
                .setTextColor(R.id.tv_sign_out_date, signOutTimeColor)
                .setText(R.id.tv_sign_in_date, signInTime);
    }
}
