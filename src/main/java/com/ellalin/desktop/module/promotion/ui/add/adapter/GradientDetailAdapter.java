/*
 * Read-only counterpart of GradientAdapter for showing saved tiers, using the same row layout.
 * Both fields are disabled with a gray background and the delete icon is hidden. Values are
 * formatted straight from the bean, with no blank-on-invalid checks and no text watchers, so
 * nothing typed can reach the bean.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.utils.StringUtils;

import java.util.List;

/***
 * 区间详细配置Adapter
 */
public class GradientDetailAdapter extends BaseQuickAdapter<GradientBean, BaseViewHolder> {
    private NumberFormatter mNumberFormatter;
    private boolean fullQua;
    private int entrance;

    public GradientDetailAdapter(int entrance, List<GradientBean> data) {
        super(R.layout.layout_promotion_gradient, data);
        mNumberFormatter = NumberFormatter.share();
        this.entrance = entrance;
    }

    public boolean isFullQua() {
        return fullQua;
    }

    /**
     * Unlike GradientAdapter, switching the mode keeps the bean values and only rebinds, so the
     * other threshold field is shown.
     */
    public void setFullQua(boolean fullQua) {
        this.fullQua = fullQua;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GradientBean item) {
        int position = helper.getAdapterPosition();
        // Tier numbering matches GradientAdapter: position plus 2, rewritten on each bind.
        item.setGradient(String.valueOf((position + 2)));
        helper.setText(R.id.tv_gradient_, mContext
                .getString(R.string.no_xx_gradient_, StringUtils.num2ChineseChar(position)));
        ClearEditText cetFull = helper.getView(R.id.cet_param_full);
        ClearEditText cetFullDiscount = helper.getView(R.id.cet_param_full_coupon);
        cetFull.setEnabled(false);
        cetFull.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
        cetFullDiscount.setEnabled(false);
        cetFullDiscount.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
        // setGone with false hides the delete icon, so rows cannot be removed from this view.
        helper.setGone(R.id.iv_delete, false);
        if (isFullQua()) {
            helper.setText(R.id.tv_param_full_, R.string.promotion_qua_condition_hint);
            helper.setText(R.id.tv_param_full_hint, R.string.cases);
            // The key is still written into the bean here, so binding changes the bean even though
            // the view is read-only.
            item.setGradientKey("OverQua");
            cetFull.setText(formatQuantity(item.getPR_OverQua()));
        } else {
            helper.setText(R.id.tv_param_full_, R.string.more_than_amo_hint);
            helper.setText(R.id.tv_param_full_hint, R.string.yuan);
            item.setGradientKey("OverAmo");
            cetFull.setText(formatMoney(item.getPR_OverAmo()));
        }
        if (entrance == 5) {
            helper.setText(R.id.tv_param_subtract, R.string.discount);
            helper.setText(R.id.tv_param_subtract_hint, R.string.percent_symbol);
            // The stored discount is turned back into percent form for display, as in
            // GradientAdapter.
            cetFullDiscount.setText(format2Percent(item.getPD_Discount()));
        } else {
            helper.setText(R.id.tv_param_subtract, R.string.subtract);
            helper.setText(R.id.tv_param_subtract_hint, R.string.yuan);
            //满减的满减金额(或者折扣金额)
            cetFullDiscount.setText(formatMoney(item.getPD_GiftAmo()));
        }
    }

    private String formatMoney(String value) {
        return mNumberFormatter.formatMoney(value);
    }

    private String formatQuantity(String value) {
        return mNumberFormatter.formatQuantity(value);
    }

    private String format2Percent(String floatValue) {
        //百分比格式显示的折扣转 百分比折扣(decimal)
        return mNumberFormatter.formatDiscountByDecimal(floatValue);
    }

}
