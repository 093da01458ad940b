/*
 * Renders promotion plan types as rows showing an image, a name and a description; the image is
 * loaded through the shared image loader together with a local drawable. A tap on the whole row
 * goes to an optional listener along with the bound item. The description text view gets its own
 * empty click handler, so taps on it are consumed there and do not reach the row.
 */
package com.ellalin.desktop.module.promotion.ui.entrance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.bean.PromotionType;

import java.util.List;

public class PromotionNewEntranceAdapter extends BaseQuickAdapter<PromotionType, BaseViewHolder> {

    private InfinityImageLoader mImageLoader;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The list is raw-typed, but convert receives each element as a PromotionType, so the list
     * must hold only that type.
     */
    public PromotionNewEntranceAdapter(List data) {
        super(R.layout.item_promotion_entrance_new, data);
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionType item) {
        ImageView iconView = helper.getView(R.id.riv_plan_img);
        TextView rightButton = helper.getView(R.id.tv_plan_description_text);

        mImageLoader.displayUserImage(item.getPlanTypeImg(), iconView, R.drawable.bad);
        helper.setText(R.id.tv_plan_name, item.getPlanTypeName())
                .setText(R.id.tv_plan_description, item.getPlanTypeDescribe());
        //避免被itemClick拦截
        rightButton.setOnClickListener(v -> {});
        // This handler is set again on every bind so it captures the current item; with no
        // listener set, the tap is ignored.
        helper.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnPlanClick(item);
            }
        });
    }

    public interface OnItemClickListener {
        void setOnPlanClick(PromotionType promotionNewEntrance);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
