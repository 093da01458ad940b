/*
 * Shows each SheetStatus's type text as a row and passes the tapped status to an optional
 * listener; no selection is kept or highlighted.
 */
package com.ellalin.desktop.module.common.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.enumconstants.SheetStatus;

import java.util.List;

public class SheetStatusFilterAdapter extends BaseQuickAdapter<SheetStatus, BaseViewHolder> {
    public SheetStatusFilterAdapter(List<SheetStatus> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SheetStatus bean) {
        helper.setText(R.id.tv_text, bean.getType());
        // The listener is read on tap, so it may be set or replaced after rows are bound.
        helper.itemView.setOnClickListener(v -> {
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
     * Receives the SheetStatus bound to the tapped row.
     */
    public interface OnItemClickListener {
        void setOnItemClick(SheetStatus item);
    }
}
