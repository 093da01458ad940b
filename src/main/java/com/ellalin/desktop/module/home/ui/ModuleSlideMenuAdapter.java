/*
 * Binds menus for a slide menu whose highlight comes from an index held by the adapter, not from
 * each Menu's flag. The row at mSelectedIndex gets the select background, icon and color, and
 * every other row gets the normal ones. The index -1 marks no selection.
 */
package com.ellalin.desktop.module.home.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Menu;

import java.util.List;

public class ModuleSlideMenuAdapter extends CommonAdapter<Menu> {

    /**
     * Fixed at -1, the no-selection value that cancelSelectIndex restores.
     */
    private final int mOriginalIndex;
    private int mSelectedIndex;
    
    public ModuleSlideMenuAdapter(Context context, List<Menu> datum, int layoutId) {
        super(context, datum, layoutId);
        mOriginalIndex = -1;
        mSelectedIndex = -1;
    }

    @Override
    public void convert(ViewHolder holder, Menu item) {
        int position = holder.getPosition();
        // This white background is replaced right after by setBackgroundResource in both branches.
        holder.setBackgroundColor(R.id.ll_root, ContextCompat.getColor(mContext, R.color.white));
        holder.setText(R.id.tv_menu, item.getTitle());

        // A match is made by adapter position, so reordering the list moves the highlight to
        // whichever item lands at that index.
        if (position == mSelectedIndex) {
            holder.getView(R.id.ll_root).setBackgroundResource(R.color.home_menu_select_color);
            holder.setImageResource(R.id.iv_menu, item.getDrawableSelectedRes());
            holder.setTextColorRes(R.id.tv_menu, item.getColorSelectedRes());
        } else {
            holder.getView(R.id.ll_root).setBackgroundResource(R.color.home_menu_color);
            holder.setImageResource(R.id.iv_menu, item.getDrawableRes());
            holder.setTextColorRes(R.id.tv_menu, item.getColorRes());
        }
    }

    /**
     * No refresh is triggered here, unlike cancelSelectIndex, so rows already bound keep their old
     * look until the list is notified.
     */
    public void setSelectedIndex(int selectIndex) {
        mSelectedIndex = selectIndex;
    }
    
    public void cancelSelectIndex() {
        mSelectedIndex = mOriginalIndex;
        notifyDataSetChanged();
    }
}
