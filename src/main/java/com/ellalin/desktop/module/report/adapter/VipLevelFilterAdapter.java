/*
 * Shows VIP class names as a single-choice list tracked by adapter position, with the first entry
 * selected until something else is chosen. A tap moves the selection to the tapped row, redraws
 * the list, and then reports the chosen VipClass to the listener. Unlike the report and type
 * pickers, the listener here cannot refuse the choice.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipClass;

import java.util.List;

public class VipLevelFilterAdapter extends BaseQuickAdapter<VipClass, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Adapter position of the highlighted row; 0 highlights the first item from the start.
     */
    private int selectPosition = 0;

    public VipLevelFilterAdapter(List<VipClass> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final VipClass vc) {
        holder.setText(R.id.tv_text, vc.getVipClassName());
        // Selection is by position, not by item, so after items are inserted or removed the
        // highlight stays at the same index and may land on a different class.
        if (selectPosition == holder.getAdapterPosition()) {
            holder.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.black_lighter));
        } else {
            holder.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.transparent))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.grey_font_primary));
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is read again at click time, so it reflects where the row is now rather
            // than where it was when bound.
            selectPosition = holder.getAdapterPosition();
            // Redrawing before the callback means the highlight has moved before the listener
            // runs.
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnItemClick(vc);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnItemClick(VipClass vipClass);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; call notifyDataSetChanged afterwards for the list to show it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
