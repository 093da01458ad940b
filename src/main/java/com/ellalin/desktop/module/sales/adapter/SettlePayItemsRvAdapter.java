/*
 * Binds one settlement payment line per row. Each row shows the payment name and amount, a
 * bracketed currency amount for pay type 19, a cancel control that depends on the adapter's
 * preview or edit mode, and a status label. Cancel taps are registered as child clicks, so the
 * host gets them through the adapter's child-click listener and not through the row's click
 * listener.
 */
package com.ellalin.desktop.module.sales.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.common.format.NumberFormatter;

public class SettlePayItemsRvAdapter extends BaseQuickAdapter<PayItems, BaseViewHolder> {

    private final NumberFormatter mNumberFormatter;
    /**
     * Passed to setGone as the visibility flag, so true shows the status label and false removes
     * it.
     */
    private boolean mIsShowStatus = true;
    private final int mOperation;
    /**
     * Static, so every construction overwrites it; it holds the mode of the last adapter created.
     * Rows are bound with each adapter's own mode.
     */
    public static int mType;

    public static final int PREVIEW = 0;//预览模式
    public static final int EDIT = 1;//编辑模式

    /**
     * With no argument, the adapter uses edit mode.
     */
    public SettlePayItemsRvAdapter() {
        this(EDIT);
    }

    public SettlePayItemsRvAdapter(int operation) {
        super(R.layout.item_pay_items);
        mNumberFormatter = NumberFormatter.share();
        mOperation = operation;
        mType = operation;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayItems item) {
        helper.setText(R.id.tv_pay_name, item.getPayTypeName());
        //支付类型为19时，额外显示币种及对应金额
        if (item.getPayType() != 19) {
            helper.setText(R.id.tv_pay_amo, mNumberFormatter.formatMoneyWithSymbol(item.getPayAmo()));
            helper.setGone(R.id.tv_rate_amo, false);
        } else {
            helper.setText(R.id.tv_pay_amo, mNumberFormatter.formatMoneyWithSymbol(item.getPayAmo()));
            String businessPay = item.getCurrency() + mNumberFormatter.formatMoney(item.getCurrencyAmo());
            helper.setText(R.id.tv_rate_amo, mContext.getString(R.string.brackets_zh_string_xx, businessPay));
            helper.setGone(R.id.tv_rate_amo, true);
        }
        // Preview mode removes the cancel control. Edit mode hides it only for pay-code payments,
        // and setVisible keeps its space in the layout.
        if (mOperation == PREVIEW) {
            helper.setGone(R.id.tv_pay_cancel, false);
        } else {
            helper.setVisible(R.id.tv_pay_cancel, !item.isPayCodeMethod());
        }
        // Status values other than 0, 1 and 2 set no text, so the label keeps whatever a recycled
        // row showed before.
        switch (item.getStatus()) {
            case 0:
                helper.setText(R.id.tv_status, mContext.getString(R.string.wait_to_pay));
                break;
            case 1:
                helper.setText(R.id.tv_status, mContext.getString(R.string.completed));
                break;
            case 2:
                helper.setText(R.id.tv_status, mContext.getString(R.string.wait_refund));
                break;
        }
        helper.setGone(R.id.tv_status, mIsShowStatus);
        helper.addOnClickListener(R.id.tv_pay_cancel);
    }

    /**
     * Only stores the flag and does not refresh the list, so it applies to rows bound after the
     * call.
     */
    public void isShowStatus(boolean isShow) {
        mIsShowStatus = isShow;
    }
}
