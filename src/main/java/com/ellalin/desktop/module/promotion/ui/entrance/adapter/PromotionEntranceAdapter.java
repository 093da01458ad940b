/*
 * Binds each PromotionType in the list to one row of the entrance layout, loading its image
 * through the shared image loader and filling the title and subtitle text. A tap on the row root
 * is passed to one listener set from outside, which receives the bound item. If no listener has
 * been set, the tap does nothing.
 */
package com.ellalin.desktop.module.promotion.ui.entrance.adapter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.bean.PromotionType;

import java.util.List;

public class PromotionEntranceAdapter extends BaseQuickAdapter<PromotionType, BaseViewHolder> {

    /**
     * There is one listener for the whole adapter, so setting it again replaces the previous one.
     * It is read when the tap happens, so it can be set after rows are bound.
     */
    private OnPromotionDetailListener mOnOperationDetailListener;
    private InfinityImageLoader mImageLoader;

    public PromotionEntranceAdapter(List<PromotionType> data) {
        super(R.layout.item_promotion_entrance, data);
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionType item) {
        String iconUrl = item.getPlanTypeImg();
        String spanName = item.getPlanTypeName();
        String description = item.getPlanTypeDescribe();

        mImageLoader.displayUserImage(iconUrl, (ImageView) helper.getView(R.id.iv_logo));
        // The title id comes from the componentservice module's R class, so the item layout must
        // contain a view with that id.
        helper.setText(com.ellalin.android.componentservice.R.id.tv_title, spanName).setText(R.id.tv_sub_title, description);
        // The lambda captures this item, so when a recycled row is rebound its handler is replaced
        // by one for the new item.
        helper.getView(R.id.ctl_root).setOnClickListener(v -> {
            if (mOnOperationDetailListener != null) {
                mOnOperationDetailListener.onClick(item);
            }
        });
    }

    public void setOnPromotionDetailListener(OnPromotionDetailListener listener) {
        mOnOperationDetailListener = listener;
    }

    public interface OnPromotionDetailListener {
        void onClick(PromotionType promotionType);
    }

}
