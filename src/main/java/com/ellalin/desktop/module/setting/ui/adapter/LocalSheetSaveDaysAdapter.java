/*
 * Lists retention-day choices from the data list and marks with a check icon the row whose value
 * equals the current save day. The divider is hidden on the last row. For data 3, 7, 15 and save
 * day 7, only the second row gets the selected icon.
 */
package com.ellalin.desktop.module.setting.ui.adapter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

import java.util.List;

public class LocalSheetSaveDaysAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private int mSaveDay;

    public LocalSheetSaveDaysAdapter(List<Integer> data, int saveDay) {
        super(R.layout.item_save_days_choice, data);
        mSaveDay = saveDay;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        int position = helper.getLayoutPosition();
        int itemCount = getData().size();

        ImageView ivCheck = helper.getView(R.id.iv_check);

        if (item.intValue() == getSaveDay()) {
            ivCheck.setImageResource(R.drawable.global_check_selected);
        } else {
            ivCheck.setImageResource(R.drawable.global_check_default);
        }

        if (position == itemCount - 1) {
            helper.setGone(R.id.line, false);
        } else {
            helper.setGone(R.id.line, true);
        }

        String day = mContext.getString(R.string.item_save_day_x, String.valueOf(item));
        helper.setText(R.id.tv_day, day);
    }

    private int getSaveDay() {
        return mSaveDay;
    }

    /**
     * Redraws every row, because the check mark may move from one row to another.
     */
    public void updateSaveDay(int saveDay) {
        mSaveDay = saveDay;
        notifyDataSetChanged();
    }

}
