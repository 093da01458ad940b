/*
 * Binds Area entries to rows that show the name and the formatted dialling number. It also maps a
 * letter to the first row of that letter's group, so the picker can jump there.
 */
package com.ellalin.desktop.module.login.ui.countrycode;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

/**
 * 当前类用来显示国家/地区区号列表
 */
public class CountryCodeRvAdapter extends BaseQuickAdapter<Area, BaseViewHolder> implements SectionIndexer {
    public CountryCodeRvAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        helper.setText(R.id.tv_area, item.getAreaCHSName());
        // The number is passed into the add_str_xx format string rather than shown as is.
        helper.setText(R.id.tv_areaNo, mContext.getString(R.string.add_str_xx, item.getAreaNo()));
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan in list order, so the first matching row wins. Entries with empty sort
        // letters are skipped.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            if (!TextUtils.isEmpty(sortStr)) {
                // Upper-casing lets lowercase keys match: sort letters "a" give 'A', which equals
                // a sectionIndex of 65.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return mData.get(position).getSortLetters().charAt(0);
    }
}
