/*
 * Binds each Base in the spinner list to one row. CommonAdapter calls convert once per row, and
 * convert writes only the base name into that row's tv_item text view.
 */
package com.ellalin.desktop.module.sales.ui.salstocklist;

import android.content.Context;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;

import java.util.List;

public class BaseSpinnerAdapter extends CommonAdapter<Base> {

    public BaseSpinnerAdapter(Context context, List<Base> datas, int layoutResID) {
        super(context, datas, layoutResID);
    }

    @Override
    public void convert(ViewHolder holder, Base base) {
        holder.setText(R.id.tv_item,base.getBaseName());
    }
}
