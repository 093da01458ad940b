/*
 * Shows each string in a list as a single text row and reports taps back to one registered
 * listener as the tapped row's position. Taps are ignored until a listener is set.
 */
package com.ellalin.desktop.module.coupon.ui.coupondetaillist.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

import java.util.List;

public class ComCouponFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public ComCouponFilterAdapter(List<String> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);

        // 点击了第几个
        helper.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read when the tap happens, not when the row is bound, so it
                // stays correct after rows shift.
                mOnItemClickListener.setOnItemClick(helper.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void setOnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
