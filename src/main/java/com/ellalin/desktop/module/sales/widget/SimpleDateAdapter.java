/*
 * Binds a list of date label strings to item_simple_day rows and highlights one selected row. The
 * adapter holds the selected index, and setChoicePos changes it.
 */
package com.ellalin.desktop.module.sales.widget;

import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

import java.util.List;

/**
 * class description: 简单日期选择器adapter
 * <p>
 *
 */
public class SimpleDateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index of the highlighted row. It starts at 0, so the first item shows as selected before any
     * choice is made, and a value outside the list highlights no row.
     */
    private int mChoicePos = 0;

    public SimpleDateAdapter(List<String> data) {
        super(R.layout.item_simple_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int pos = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.tv_item);
        textView.setText(item);
        // Both branches set the background and the text color, because a recycled view still
        // carries the previous row's styling.
        if (pos == mChoicePos) {
            textView.setBackgroundResource(R.drawable.bg_choice_date_label);
            textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            textView.setBackgroundResource(R.drawable.bg_normal_date_label);
            textView.setTextColor(mContext.getResources().getColor(R.color.black_lighter));
        }
    }

    public void setChoicePos(int pos) {
        mChoicePos = pos;
        // Rebinds every row, so the old highlight is cleared as well as the new one drawn.
        notifyDataSetChanged();
    }

}
