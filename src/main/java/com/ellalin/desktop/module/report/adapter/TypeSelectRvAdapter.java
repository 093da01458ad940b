/*
 * Lists type names as a single-choice list, highlighting the entry equal to the stored selected
 * type. A tap passes the item's position and name to the listener, and only a true reply stores
 * the name as selected and redraws the list. With no selected type set, nothing is highlighted.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

public class TypeSelectRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnSelectItemListener onSelectItemListener;

    private String mSelectedType;

    public TypeSelectRvAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String type) {
        // The position is read at bind time, so the click reports the position the row had when
        // last drawn.
        final int position = helper.getAdapterPosition();
        // A null selection simply means no row matches.
        boolean isSelected = mSelectedType != null ? mSelectedType.equals(type) : false;
        int textColor = isSelected ? ContextCompat.getColor(mContext, R.color.black_lighter) : ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int bgColor = isSelected ? ContextCompat.getColor(mContext, R.color.colorPrimary) : ContextCompat.getColor(mContext, R.color.transparent);
        helper.setText(R.id.tv_text, type)
                .setBackgroundColor(R.id.tv_text, bgColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(v -> {
            if (onSelectItemListener != null) {
                boolean isSelectSuccess = onSelectItemListener.onSelectItem(position, type);
                if (isSelectSuccess) {
                    mSelectedType = type;
                    // A full redraw repaints the old selected row with the normal colours as well
                    // as the new one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only changes the stored value; rows show it on their next bind, for example after
     * notifyDataSetChanged or after setting new data.
     */
    public void setSelectedType(String selectedType) {
        mSelectedType = selectedType;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(int position, String type);
    }
}
