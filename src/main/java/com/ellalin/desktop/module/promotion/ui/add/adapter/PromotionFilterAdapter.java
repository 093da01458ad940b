/*
 * Binds each PromotionOption as a removable filter chip that shows its name. Taps on the close
 * icon are sent to one OnItemListener with the row position and the option. The adapter never
 * changes its own data on a tap.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.view.TouchRange;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.PromotionOption;

import java.util.ArrayList;

public class PromotionFilterAdapter extends BaseQuickAdapter<PromotionOption, BaseViewHolder> {

    private OnItemListener mOnItemListener;

    public PromotionFilterAdapter() {
        super(R.layout.item_filter_result, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionOption item) {
        final int position = helper.getAdapterPosition();
        // Marking the holder non-recyclable keeps this view tied to this item, so the position
        // captured for the close listener stays with it.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_content, item.getName());
        ImageView deleteIv = helper.getView(R.id.iv_btn_close);

        TouchRange.let(deleteIv).bounds(20).change();

        // With no listener set, tapping close does nothing.
        deleteIv.setOnClickListener(v -> {
            if (mOnItemListener != null) {
                mOnItemListener.deleteItem(position, item);
            }
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public interface OnItemListener {
        void deleteItem(int position, PromotionOption item);
    }
}
