/*
 * Lists sheet types as text rows with single-row highlighting by adapter position. No row is
 * highlighted at the start. A tap stores the tapped position, redraws the list, then passes the
 * type to the optional listener.
 */
package com.ellalin.desktop.module.common.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.enumconstants.SheetType;

import java.util.List;

public class SheetTypeFilterAdapter extends BaseQuickAdapter<SheetType, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so nothing is highlighted until a tap or an explicit
     * setSelectPosition call.
     */
    private int selectPosition = -1;
    public SheetTypeFilterAdapter(List<SheetType> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SheetType bean) {
        helper.setText(R.id.tv_text, bean.getName());

        // The comparison is by index, so the highlight stays on a position rather than on an item
        // if the list changes.
        if (selectPosition == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.black_lighter));
        } else {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.transparent))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.grey_font_primary));

        }

        helper.itemView.setOnClickListener(v -> {
            // Read at tap time; a NO_POSITION (-1) result makes the list appear unselected again.
            setSelectPosition(helper.getAdapterPosition());

            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnItemClick(bean);
            }
        });
    }
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Passing -1 clears the highlight; the whole list is redrawn because the old row is not
     * tracked.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void setOnItemClick(SheetType item);
    }
}
