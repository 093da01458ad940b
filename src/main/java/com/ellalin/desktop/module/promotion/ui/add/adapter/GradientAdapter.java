/*
 * Editable rows for promotion tiers, each holding a threshold and a reward stored in a
 * GradientBean. fullQua decides whether the threshold is a quantity (OverQua) or an amount
 * (OverAmo). Entrance 5 makes the reward a percent discount, and other entrances use a subtracted
 * amount. convert shows the bean values, blanking invalid ones, and attaches TextWatchers that
 * write typed text back into the bean only while the field has focus. Watchers are remembered in
 * view tags so that a recycled row drops the watcher of the bean it showed before.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.promotion.bean.GradientBean;

import java.util.List;

/***
 * 区间配置Adapter
 */
public class GradientAdapter extends BaseQuickAdapter<GradientBean, BaseViewHolder> {
    private NumberFormatter mNumberFormatter;
    /**
     * Shared by all rows and changed through setFullQua, which rebinds every row.
     */
    private boolean fullQua;
    /**
     * Only the value 5 is treated specially, switching the reward field to discount mode.
     */
    private int entrance;


    public GradientAdapter(int entrance, List<GradientBean> data) {
        super(R.layout.layout_promotion_gradient, data);
        mNumberFormatter = NumberFormatter.share();
        this.entrance = entrance;
    }

    public boolean isFullQua() {
        return fullQua;
    }

    /**
     * needClearAllData wipes both thresholds and both rewards of every bean so switching mode
     * leaves no stale values; rows rebind either way.
     */
    public void setFullQua(boolean fullQua, boolean needClearAllData) {
        this.fullQua = fullQua;
        if (needClearAllData) {
            for (GradientBean bean : getData()) {
                bean.setPR_OverQua("");
                bean.setPR_OverAmo("");
                bean.setPD_GiftAmo("");
                bean.setPD_Discount("");
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GradientBean item) {
        int position = helper.getAdapterPosition();
        // Tiers are numbered from 2, so position 0 is tier 2 and position 3 is tier 5; the number
        // is rewritten on each bind, following removals.
        item.setGradient(String.valueOf(position + 2));
        helper.setText(R.id.tv_gradient_, mContext
                .getString(R.string.no_xx_gradient_, num2ChineseChar(position)));
        helper.setText(R.id.tv_param_subtract_hint, R.string.yuan);
        ClearEditText cetFull = helper.getView(R.id.cet_param_full);
        ClearEditText cetFullDiscount = helper.getView(R.id.cet_param_full_coupon);
        // The watchers a previous bind left on these recycled fields are removed before text is
        // set, so neither the setText calls below nor later typing write into the old bean.
        Object oldFullWatcher = cetFull.getTag(R.id.cet_param_full);
        if (oldFullWatcher instanceof TextWatcher) {
            cetFull.removeTextChangedListener((TextWatcher) oldFullWatcher);
        }
        Object oldFullDiscountWatcher = cetFullDiscount.getTag(R.id.cet_param_full_coupon);
        if (oldFullDiscountWatcher instanceof TextWatcher) {
            cetFullDiscount.removeTextChangedListener((TextWatcher) oldFullDiscountWatcher);
        }
        if (isFullQua()) {
            helper.setText(R.id.tv_param_full_, R.string.promotion_qua_condition_hint);
            helper.setText(R.id.tv_param_full_hint, R.string.cases);
            // The key names which of the two threshold fields the bean uses in this mode.
            item.setGradientKey("OverQua");
            String quantity = item.getPR_OverQua();
            // A non-empty value that does not parse as a float is cleared. Zero, negative and NaN
            // values are cleared in the bean as well as in the field.
            if (TextUtils.isEmpty(quantity) || !isPositive(quantity)) {
                item.setPR_OverQua("");
                cetFull.setText("");
            } else {
                cetFull.setText(formatQuantity(quantity));
            }
        } else {
            helper.setText(R.id.tv_param_full_, R.string.more_than_amo_hint);
            helper.setText(R.id.tv_param_full_hint, R.string.yuan);
            item.setGradientKey("OverAmo");
            String amo = item.getPR_OverAmo();
            if (TextUtils.isEmpty(amo) || !isPositive(amo)) {
                item.setPR_OverAmo("");
                cetFull.setText("");
            } else {
                cetFull.setText(formatMoney(amo));
            }
        }
        if (entrance == 5) {
            helper.setText(R.id.tv_param_subtract, R.string.discount);
            helper.setText(R.id.tv_param_subtract_hint, R.string.percent_symbol);
            String discount = item.getPD_Discount();
            if (TextUtils.isEmpty(discount) || !isPositive(discount)) {
                item.setPD_Discount("");
                cetFullDiscount.setText("");
            } else {
                // The bean holds the discount in its converted form; format2Percent turns it back
                // into the percent form shown, the reverse of format2Float in the watcher.
                cetFullDiscount.setText(format2Percent(discount));
            }
        } else {
            helper.setText(R.id.tv_param_subtract, R.string.subtract);
            helper.setText(R.id.tv_param_subtract_hint, R.string.yuan);
            String discountAmo = item.getPD_GiftAmo();
            if (TextUtils.isEmpty(discountAmo) || !isPositive(discountAmo)) {
                item.setPD_GiftAmo("");
                cetFullDiscount.setText("");
            } else {
                cetFullDiscount.setText(formatMoney(discountAmo));
            }
        }
        // The position is read at click time, so the right row is removed even after earlier rows
        // were deleted.
        helper.getView(R.id.iv_delete).setOnClickListener(v -> remove(helper.getAdapterPosition()));
        TextWatcher fullWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing one threshold clears the other, so a bean only holds the value for the
                // current mode.
                if (isFullQua()) {
                    item.setPR_OverQua(s.toString());
                    item.setPR_OverAmo("");
                } else {
                    item.setPR_OverQua("");
                    item.setPR_OverAmo(s.toString());
                }
            }
        };

        TextWatcher fullDiscountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only entrance 5 stores the text as a discount, converted from its percent form.
                // Every other entrance stores it as a gift amount.
                if (entrance != 5) {
                    item.setPD_GiftAmo(s.toString());
                    item.setPD_Discount("");
                } else {
                    item.setPD_GiftAmo("");
                    String discount = s.toString();
                    // Text that is empty, not a number, or not above zero stores an empty
                    // discount.
                    item.setPD_Discount(isPositive(discount) ? format2Float(discount) : "");
                }
            }
        };
        // setOnFocusChangeListener replaces the listener of the previous bind, so focus only
        // toggles this bind's watcher.
        cetFull.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                cetFull.addTextChangedListener(fullWatcher);
            } else {
                cetFull.removeTextChangedListener(fullWatcher);
            }
        });
        cetFullDiscount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                cetFullDiscount.addTextChangedListener(fullDiscountWatcher);
            } else {
                cetFullDiscount.removeTextChangedListener(fullDiscountWatcher);
            }
        });
        cetFull.setTag(R.id.cet_param_full, fullWatcher);
        cetFullDiscount.setTag(R.id.cet_param_full_coupon, fullDiscountWatcher);
        // A field that already has focus gets no focus event after rebinding, so its watcher is
        // added here directly.
        if (cetFull.hasFocus()) {
            cetFull.addTextChangedListener(fullWatcher);
        }
        if (cetFullDiscount.hasFocus()) {
            cetFullDiscount.addTextChangedListener(fullDiscountWatcher);
        }
    }

    /**
     * Returns a fixed character for positions 0 to 3; any other position returns its decimal
     * digits, e.g. 4 gives "4".
     */
    private String num2ChineseChar(int number) {
        if (number == 0) {
            return "二";
        } else if (number == 1) {
            return "三";
        } else if (number == 2) {
            return "四";
        } else if (number == 3) {
            return "五";
        }
        return String.valueOf(number);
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

    /**
     * Converts the percent form the user types into the form stored in the bean.
     */
    private String format2Float(String percentValue) {
        //将百分比显示的折扣转换为具体折扣
        return mNumberFormatter.formatDiscountByInteger(percentValue);
    }

    /**
     * Used both to validate bound values and to filter typed discounts.
     */
    private static boolean isPositive(String value) {
        try {
            return Float.parseFloat(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
