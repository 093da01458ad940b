/*
 * Shows the chosen brands as removable entries, each labelled with its brand name. The list starts
 * empty. A tap on the close button passes the row's bind-time position and the brand to the
 * listener, which is responsible for removing it.
 */
package com.ellalin.desktop.module.sales.ui.salgoodsfilter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Brand;

import java.util.ArrayList;

public class GoodsFilterBrandResultAdapter extends BaseQuickAdapter<Brand, BaseViewHolder> {

    private OnItemListener mOnItemListener;

    public GoodsFilterBrandResultAdapter() {
        super(R.layout.item_filter_result, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Brand item) {
        int adapterPosition = helper.getAdapterPosition();
        // With recycling turned off, the close listener stays tied to the brand it was bound with.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_content, item.getBrandName());
        ((ImageView) helper.getView(R.id.iv_btn_close)).setOnClickListener(v -> {
            if (mOnItemListener != null) {
                // The adapter leaves its own data untouched. Without a listener, the tap has no
                // effect.
                mOnItemListener.deleteItem(adapterPosition, item);
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    public interface OnItemListener {
        void deleteItem(int position, Brand brand);
    }
}
