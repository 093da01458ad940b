/*
 * Binds each PayItems entry to one list row, showing its pay type name followed by a colon and two
 * spaces, and its amount as money text from the shared NumberFormatter.
 */
package com.ellalin.desktop.module.sign.signlist.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayItems,BaseViewHolder> {
    public PayTypeAdapter(int layoutResId, List<PayItems> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayItems item) {
        helper.setText(R.id.tv_sign_out_pay_type,item.getPayTypeName()+":  ");
        // The amount is passed straight to formatRMBMoney, so the formatter decides how a null or
        // empty amount is shown.
        helper.setText(R.id.tv_sign_out_pay_amo, NumberFormatter.share().formatRMBMoney(item.getPayAmo()));
    }
}
