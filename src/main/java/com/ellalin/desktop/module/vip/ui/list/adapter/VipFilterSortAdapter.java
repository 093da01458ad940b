/*
 * Lists sort choices as text rows and marks the single selected one with the primary background
 * and darker text. A click asks the listener whether the choice may be taken, and only on a true
 * answer does the adapter store the item and redraw all rows. A row counts as selected when its ID
 * equals the stored filter's ID, so a filter object restored from elsewhere still matches.
 */
package com.ellalin.desktop.module.vip.ui.list.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipFilter;

public class VipFilterSortAdapter extends BaseQuickAdapter<VipFilter, BaseViewHolder> {
    private VipFilter vipFilter;

    private OnSelectItemListener onSelectItemListener;

    public VipFilterSortAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipFilter item) {
        // With no stored selection every row renders unselected. Once a selection exists, each
        // row's ID must be non-null because equals is called on it.
        boolean isSelected = vipFilter != null ? item.getID().equals(vipFilter.getID()) : false;
        int textColor = isSelected ? ContextCompat.getColor(mContext, R.color.black_lighter) :
                        ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backgroundColor = isSelected ? ContextCompat.getColor(mContext, R.color.colorPrimary) :
                              ContextCompat.getColor(mContext, R.color.transparent);
        helper.setText(R.id.tv_text, item.getName())
                .setBackgroundColor(R.id.tv_text, backgroundColor)
                .setTextColor(R.id.tv_text, textColor);

        // Without a listener clicks are ignored, so the only other way to select is
        // setSelectedVipFilter.
        helper.itemView.setOnClickListener(v -> {
            if (onSelectItemListener != null) {
                boolean canSelected = onSelectItemListener.onSelectItem(item);
                if (canSelected) {
                    this.vipFilter = item;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This does not notify, so call it before data is set or refresh afterwards.
     */
    public void setSelectedVipFilter(VipFilter filter) {
        vipFilter = filter;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(VipFilter item);
    }
}
