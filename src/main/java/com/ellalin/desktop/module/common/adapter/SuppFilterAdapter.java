/*
 * Shows each supplier archive's name as a plain text row and passes the tapped entry to an
 * optional listener; no selection is kept or highlighted.
 */
package com.ellalin.desktop.module.common.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import java.util.List;

public class SuppFilterAdapter extends BaseQuickAdapter<PnSuppArchive, BaseViewHolder> {

    public SuppFilterAdapter(List<PnSuppArchive> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PnSuppArchive bean) {
        helper.setText(R.id.tv_text, bean.getSuppName());

        // A null listener makes taps do nothing; the field is checked at tap time, not when the
        // row is bound.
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
     * Receives the PnSuppArchive bound to the tapped row.
     */
    public interface OnItemClickListener {
        void setOnItemClick(PnSuppArchive bean);
    }
}
