/*
 * Binds each GoodsClass in a spinner list to one row by writing its class name into tv_item, so
 * the layout passed to the constructor must contain a view with that id.
 */
package com.ellalin.desktop.module.sales.ui.salstocklist;

import android.content.Context;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

public class GoodsClassSpinnerAdapter extends CommonAdapter<GoodsClass> {

    public GoodsClassSpinnerAdapter(Context context, List<GoodsClass> datas, int layoutResID) {
        super(context, datas, layoutResID);
    }

    @Override
    public void convert(ViewHolder holder, GoodsClass gc) {
        holder.setText(R.id.tv_item,gc.getClassName());
    }
}
