/*
 * Shows the chosen attribute options as removable entries, each displaying the option value with a
 * close button. The adapter starts with an empty list and never removes anything itself. Tapping
 * close hands the row's bind-time position and the option to the listener, which must update the
 * data.
 */
package com.ellalin.desktop.module.sales.ui.salgoodsfilter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;

import java.util.ArrayList;

public class GoodsFilterAttributeResultAdapter extends BaseQuickAdapter<GoodsAttributeOption, BaseViewHolder> {

    private OnItemListener mOnItemListener;

    public GoodsFilterAttributeResultAdapter() {
        super(R.layout.item_filter_result, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsAttributeOption item) {
        // Captured during binding and passed to deleteItem unchanged.
        int adapterPosition = helper.getAdapterPosition();
        // With recycling turned off, each holder keeps the close listener that was bound with its
        // own item.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_content, item.getValue());
        ((ImageView) helper.getView(R.id.iv_btn_close)).setOnClickListener(v -> {
            if (mOnItemListener != null) {
                // Without a registered listener, the tap does nothing.
                mOnItemListener.deleteItem(adapterPosition, item);
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    public interface OnItemListener {
        void deleteItem(int position, GoodsAttributeOption attributeOption);
    }
}
