/*
 * Binds a Menu to a row with a white background. Each item's own isSelected flag chooses between
 * its selected and normal icon and text color, so a selection change must be written into the Menu
 * items themselves.
 */
package com.ellalin.desktop.module.home.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Menu;

import java.util.List;

public class ModuleMenuAdapter extends CommonAdapter<Menu> {

    public ModuleMenuAdapter(Context context, List<Menu> datum, int layoutId) {
        super(context, datum, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Menu item) {
        holder.getPosition();
        holder.setBackgroundColor(R.id.ll_root, ContextCompat.getColor(mContext, R.color.white));
        // The image and the text color both follow the same flag, so they always switch together.
        int imgDrawable = item.isSelected() ? item.getDrawableSelectedRes() : item.getDrawableRes();
        int imgColorDrawable = item.isSelected() ? item.getColorSelectedRes() : item.getColorRes();
        holder.setImageResource(R.id.iv_menu, imgDrawable);
        holder.setText(R.id.tv_menu, item.getTitle());
        holder.setTextColorRes(R.id.tv_menu, imgColorDrawable);
    }
}
