/*
 * Renders one row of a member's account history, with the change type, date, resulting balance and
 * signed amount. The amount is chosen by adjust type, and its colour comes from the sign of that
 * amount once it has been formatted and parsed back. BaseQuickAdapter calls convert once for each
 * AccountDetails item it binds.
 */
package com.ellalin.desktop.module.vip.ui.accountdetails;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.vip.bean.AccountDetails;

import java.math.BigDecimal;

public class VipAccountDetailsAdapter extends BaseQuickAdapter<AccountDetails, BaseViewHolder> {

    public VipAccountDetailsAdapter() {
        super(R.layout.item_account_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetails item) {
        NumberFormatter formatter = NumberFormatter.share();
        String amo;
        String adjustType = item.getAdjustType();
        // A null adjust type makes this String switch throw NullPointerException. Only "Sale"
        // reads the out amount; every other type, named or not, shows the in amount as it is.
        switch (adjustType) {
            case "Recharge":
                amo = formatter.formatRMBMoney(item.getInAmo());
                break;
            case "Give":
                amo = formatter.formatRMBMoney(item.getInAmo());
                break;
            // The sale amount is multiplied by -1 so that money leaving the account shows as
            // negative, for example an out amount of "12.50" becomes -12.50 before formatting.
            case "Sale":
                amo = formatter.formatRMBMoney(
                        Calculator.share()
                        .multiply(new BigDecimal(item.getOutAmo()), new BigDecimal(-1))
                        .toPlainString());
                break;
            default:
               amo = formatter.formatRMBMoney(item.getInAmo());
        }

        String balAmo = formatter.formatRMBMoney(item.getBalAmo());

        helper.setText(R.id.tv_adjust_type, item.getAdjustTypeName());
        helper.setText(R.id.tv_bal_amo, balAmo);
        helper.setText(R.id.tv_amo, amo);
        helper.setText(R.id.tv_date, TimeUtils.subDate(item.getSheetDate(), "yyyy-MM-dd HH:mm"));

        int green =  ContextCompat.getColor(mContext, R.color.green_4EB420);
        int red =  ContextCompat.getColor(mContext, R.color.red_F74D61);

        int color;
        // The sign is read back from the formatted string, so negative amounts (sales) are green
        // and zero or positive amounts are red. In the sale example, -12.50 gives signum -1, so
        // the row is green.
        if(NumberUtils.formatBigDecimal(formatter.unFormat(amo)).signum() < 0) {
            color = green;
        }else {
            color = red;
        }
        helper.setTextColor(R.id.tv_amo, color);
    }
}
