/*
 * Lists pay status values as text rows with one row highlighted by adapter position. Before any
 * tap, the first row is highlighted. A tap stores the tapped position, redraws the whole list,
 * then passes the status to the optional listener.
 */
package com.ellalin.desktop.module.common.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.enumconstants.HbbPayStatusEnum;

import java.util.List;

public class PayStatusFilterAdapter extends BaseQuickAdapter<HbbPayStatusEnum, BaseViewHolder> {

    /**
     * Starts at 0, so row 0 is highlighted before the user taps anything.
     */
    private int selectPosition = 0;

    public PayStatusFilterAdapter(List<HbbPayStatusEnum> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HbbPayStatusEnum bean) {
        helper.setText(R.id.tv_text, bean.getStatusName());

        // Selection is by index, so inserting or removing items moves the highlight to whichever
        // item now sits at that index.
        if (selectPosition == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.black_lighter));
        } else {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.transparent))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.grey_font_primary));

        }
        helper.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time. RecyclerView can report
            // NO_POSITION (-1) during a pending layout, which would leave no row highlighted.
            setSelectPosition(helper.getAdapterPosition());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnItemClick(bean);
            }
        });
    }
    /**
     * Every row is redrawn because the previously highlighted row is not tracked separately.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void setOnItemClick(HbbPayStatusEnum item);
    }
}
