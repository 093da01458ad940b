/*
 * Shows the week days as toggle chips and keeps the chosen days as a list of day value strings in
 * mSelectedDay. Each bound row paints itself from that list. A click adds or removes the row's day
 * and then rebinds every row. getSelectedWeekInfo sorts the chosen values numerically and joins
 * them with commas, and setSelectedDay lets the caller preload a selection.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.bean.PromotionWeekData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description : 促销计划 -- 星期选择适配器
 */
public class PromotionWeekSelectAdapter extends BaseQuickAdapter<PromotionWeekData, BaseViewHolder> {

    /**
     * Holds the value strings of the selected days, not their display names, matched with equals;
     * a click only adds a value that is absent, so clicks alone never create duplicates.
     */
    private List<String> mSelectedDay = new ArrayList<>();

    /**
     * Starts with an empty data list, so no rows are shown until data is given to the adapter.
     */
    public PromotionWeekSelectAdapter() {
        super(R.layout.item_promotion_week_select, new ArrayList<PromotionWeekData>());
    }

    public PromotionWeekSelectAdapter(List<PromotionWeekData> data) {
        super(R.layout.item_promotion_week_select, data);
    }

    /**
     * Rows are recycled, so both the colors and the click listener are reset on every bind; the
     * listener captures this row's item value.
     */
    @Override
    protected void convert(BaseViewHolder helper, PromotionWeekData item) {
        TextView dayNameTv = helper.getView(R.id.item_tv_promotion_week_select);

        dayNameTv.setText(item.getName());
        setUI(dayNameTv, item.getValue());

        dayNameTv.setOnClickListener(v -> setUIOnClick(dayNameTv, item.getValue()));
    }

    private void setUI(TextView textView, String day) {
        int textColor;
        Drawable tvBg;
        if (mSelectedDay.contains(day)) {
            textColor = ContextCompat.getColor(mContext, R.color.black);
            tvBg = ContextCompat.getDrawable(mContext, R.drawable.button_bg_default);
        } else {
            textColor = ContextCompat.getColor(mContext, R.color.grey_858585);
            tvBg = ContextCompat.getDrawable(mContext, R.drawable.bg_stroke_oval_coupon_white_grey);
        }
        textView.setTextColor(textColor);
        textView.setBackground(tvBg);
    }

    /**
     * Toggles selectedDay in mSelectedDay and paints the clicked view at once;
     * notifyDataSetChanged then rebinds every row, so convert repaints them all from the updated
     * list through setUI.
     */
    private void setUIOnClick(TextView textView, String selectedDay) {
        int textColor;
        Drawable tvBg;
        if (mSelectedDay.contains(selectedDay)) {
            mSelectedDay.remove(selectedDay);
            textColor = ContextCompat.getColor(mContext, R.color.grey_858585);
            tvBg = ContextCompat.getDrawable(mContext, R.drawable.commodity_classify_bg);
        } else {
            mSelectedDay.add(selectedDay);
            textColor = ContextCompat.getColor(mContext, R.color.black);
            tvBg = ContextCompat.getDrawable(mContext, R.drawable.button_bg_default);
        }
        textView.setTextColor(textColor);
        textView.setBackground(tvBg);

        notifyDataSetChanged();
    }


    /**
     * 获取已选择的时间列表
     */
    public String getSelectedWeekInfo() {
        // Sorts mSelectedDay in place, so the stored list stays in numeric order afterwards; for
        // values "5","1","3" the result is "1,3,5", and no selection gives an empty string.
        sortData(mSelectedDay);

        StringBuilder selectedTime = new StringBuilder();
        for (String day : mSelectedDay) {
            if (selectedTime.length() == 0) {
                selectedTime.append(day);
            } else {
                selectedTime.append(",").append(day); // days以","分隔
            }
        }
        return selectedTime.toString();
    }

    /**
     * Each value is parsed with Integer.parseInt, so every selected value must be a decimal
     * integer string or sorting throws NumberFormatException.
     */
    private void sortData(List<String> selectedDays) {
        // 对已选择的数据进行排序
        Collections.sort(selectedDays, (item1, item2) -> Integer.parseInt(item1) - Integer.parseInt(item2));
    }

    /**
     * 设置已选中的日期列表
     *
     * @param selectedDay 已选中的日期
     */
    public void setSelectedDay(List<String> selectedDay) {
        // Keeps the caller's list itself, so later clicks and sorting change that same list, which
        // must therefore be mutable; the rows only show the new selection after the next rebind.
        mSelectedDay = selectedDay;
    }
}
