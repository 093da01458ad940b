/*
 * Renders one row of the settlement pay-situation list for each payment item, showing the payment
 * type name, the sheet count and the paid amount formatted as RMB money.
 */
package com.ellalin.desktop.module.sign.signinfo;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.common.format.NumberFormatter;

public class SignInfoPayItemsAdapter extends BaseQuickAdapter<PayItems, BaseViewHolder> {

    public SignInfoPayItemsAdapter() {
        // The adapter starts with no data list, so rows appear only after data is handed to it
        // later.
        super(R.layout.item_settlement_pay_situation, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayItems item) {
        // Concatenating with an empty string makes a null type name display as the text "null"
        // instead of passing null to setText.
        helper.setText(R.id.item_account_name, "" + item.getPayTypeName());
        helper.setText(R.id.item_income_count, item.getSheetCount());
        helper.setText(R.id.item_income_money, NumberFormatter.share().formatRMBMoney(item.getPayAmo()));
    }
}
