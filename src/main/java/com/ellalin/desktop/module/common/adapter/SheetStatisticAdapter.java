/*
 * Renders statistic cells as key and value pairs, each given the same width. A value is shown as
 * money with a currency symbol, as a number formatted by its type, or as "***" when its item ID is
 * in the hidden set. When enabled, negative visible values are coloured pink.
 */
package com.ellalin.desktop.module.common.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.utils.android.ScreenUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SheetStatisticAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {

    /**
     * Stays 0 until setItemWidth or setDefaultItemWidth is called, and convert applies it to every
     * cell.
     */
    protected int mItemWidth = 0;
    /**
     * Null until setHideItemList is called, in which case no item is hidden.
     */
    private Map<String, Item> mHideItemMap;
    private final NumberFormatter mNumberFormatter;
    private String mPriceSymbol;
    private final PosSalCalculator mPosSalCalculator;
    // 默认值字符颜色是否变化（负数时变色）
    private boolean valueColorStatus = false;

    public SheetStatisticAdapter(int layoutResId, List<Item> list) {
        super(layoutResId, list);
        // The symbol is read once here; later changes go through setPriceSymbol.
        mPriceSymbol = NumberFormatter.share().getCurrencySymbol();
        mNumberFormatter = NumberFormatter.share();
        mPosSalCalculator = new PosSalCalculator();
    }

    public void setHideItemList(List<Item> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null list becomes an empty map, so no items are hidden; lookups in convert are by item
        // ID.
        mHideItemMap = List2MapFactory.convertLinkedMap(list, Item::getID);
    }

    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    public void setDefaultItemWidth(Context context, int columnCount) {
        int width = ScreenUtils.getScreenWidth(context);
        // Integer division drops the remainder: a 1080 px screen with 4 columns gives 270 px, and
        // with 7 columns gives 154 px, leaving 2 px unused. A columnCount of 0 throws
        // ArithmeticException.
        mItemWidth = width / columnCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        if (linearLayout != null) {

            // Assumes ll_item sits inside a RelativeLayout; any other parent type fails this cast.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.width = mItemWidth;
            linearLayout.setLayoutParams(layoutParams);

        }

        helper.setText(R.id.tv_key, item.getName());

        String formatType = item.getFormatType();
        // The value must be a String, or this cast throws ClassCastException.
        String value = (String) item.getValue();
        // Parsed even for hidden items, but a hidden value keeps the normal colour
        // below.
        BigDecimal amountDecimal = mPosSalCalculator.convertAmoDecimal(value);

        // 被隐藏的项显示为***
        final String itemName = (mHideItemMap != null && mHideItemMap.containsKey(item.getID()))
                ? "***"
                : ("AmoPoint".equals(formatType) || "PricePoint".equals(formatType))
                ? mPriceSymbol + mNumberFormatter.formatMoney(value)
                : mNumberFormatter.numFormatByType(value, formatType);
        // For example, a "PricePoint" item is shown as the current symbol followed by formatMoney
        // of the raw value.
        helper.setText(R.id.tv_val, itemName);

        // 负数时变粉色
        if (valueColorStatus) {
            // Pink is used only when the value is below zero and the item is not hidden.
            if (amountDecimal.compareTo(BigDecimal.ZERO) < 0
                    && !(mHideItemMap != null && mHideItemMap.containsKey(item.getID()))) {
                helper.setTextColor(R.id.tv_val, ContextCompat.getColor(mContext, R.color.pink));
            } else {
                helper.setTextColor(R.id.tv_val, ContextCompat.getColor(mContext, R.color.black_lighter));
            }
        } else {
            // The colour is reset explicitly, because a recycled row may still be pink from an
            // earlier bind.
            helper.setTextColor(R.id.tv_val, ContextCompat.getColor(mContext, R.color.black_lighter));
        }
    }

    /**
     * Redraws every cell so money values pick up the new symbol.
     */
    public void setPriceSymbol(String priceSymbol) {
        this.mPriceSymbol = priceSymbol;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw. The new setting affects only rows bound after this call, unless the caller
     * notifies the adapter.
     */
    public void setValueOtherColor(boolean b) {
        valueColorStatus = b;
    }
}
