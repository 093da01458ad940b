/*
 * Binds each Menu entry to a row that shows its title in tv_industry, coloured with the selected
 * colour while the entry reports itself selected and the normal colour otherwise.
 */
package com.ellalin.desktop.module.login.ui.login;

import android.content.Context;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Menu;

import java.util.List;

public class IndustryMenuAdapter extends CommonAdapter<Menu> {

    public IndustryMenuAdapter(Context context, List<Menu> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, Menu industry) {
        // Both getters return colour resource ids, which setTextColorRes resolves rather than
        // treating as ARGB values.
        int color = industry.isSelected() ? industry.getColorSelectedRes() : industry.getColorRes();
        viewHolder.setText(R.id.tv_industry, industry.getTitle());
        viewHolder.setTextColorRes(R.id.tv_industry, color);
    }
}
