/*
 * Shows brands as a single-choice list in which the highlighted row is chosen by adapter position.
 * Unlike the veto-style selectors, a click always selects its row first and then reports the brand
 * to the listener. The caller can also preset or clear the highlight through setSelectPosition.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Brand;

import java.util.List;

public class GoodsBrandFilterAdapter extends BaseQuickAdapter<Brand, BaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 matches no position, so nothing is highlighted until a click or setSelectPosition.
     */
    private int selectPosition = -1;

    public GoodsBrandFilterAdapter(@Nullable List<Brand> data) {
        super(R.layout.item_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Brand item) {
        helper.setText(R.id.tv_text, item.getBrandName());
        // The selection is a position, so if the data changes without a reset the highlight stays
        // on the same index even if it now shows a different brand.
        if (selectPosition == helper.getAdapterPosition()) {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.black_lighter));
        } else {

            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.transparent))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.grey_font_primary));
        }
        helper.itemView.setOnClickListener(view -> {
            // The highlight is set before the listener runs, and nothing the listener returns
            // undoes it.
            setSelectPosition(helper.getAdapterPosition());
            if (null != mOnItemClickListener) {
                mOnItemClickListener.setOnItemClick(item);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Redraws all rows; passing -1 clears the highlight.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void setOnItemClick(Brand item);
    }
}
