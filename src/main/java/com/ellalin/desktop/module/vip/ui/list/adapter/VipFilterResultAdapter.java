/*
 * Shows the active filters as chips, each with a close icon. Clicking the icon passes the filter
 * and its adapter position to a listener the caller sets. The adapter never removes the item
 * itself, so removing it from the list and refreshing is the listener's job.
 */
package com.ellalin.desktop.module.vip.ui.list.adapter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipFilter;

import java.util.ArrayList;

public class VipFilterResultAdapter extends BaseQuickAdapter<VipFilter, BaseViewHolder> {
    private OnItemListener mOnItemListener;

    public VipFilterResultAdapter() {
        super(R.layout.item_filter_result, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, VipFilter item) {
        // The position is read at bind time and captured by the click lambda below, so it is the
        // row's place as of its last bind.
        int position = helper.getAdapterPosition();
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_content, item.getName());
        ImageView imageView = helper.getView(R.id.iv_btn_close);
        imageView.setOnClickListener(v -> {
            // With no listener set, clicking the close icon does nothing.
            if (mOnItemListener != null) mOnItemListener.deleteItem(position, item);
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public interface OnItemListener {
        void deleteItem(int position, VipFilter filter);
    }
}
