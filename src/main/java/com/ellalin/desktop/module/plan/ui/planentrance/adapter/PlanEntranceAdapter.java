/*
 * Binds each Plan to a grid item, filling in its image, name and description text, and forwards
 * two kinds of tap to a single listener set by the owning screen. A tap on the description text
 * reports only the plan's type int, while a tap elsewhere on the item reports the whole Plan. Both
 * click paths check the listener for null, so taps that happen before setOnItemClickListener is
 * called do nothing.
 */
package com.ellalin.desktop.module.plan.ui.planentrance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.plan.bean.Plan;

import java.util.List;

public class PlanEntranceAdapter extends BaseQuickAdapter<Plan, BaseViewHolder> {

    private InfinityImageLoader mImageLoader;

    private OnItemClickListener mOnItemClickListener;

    public PlanEntranceAdapter(@Nullable List<Plan> data) {
        super(R.layout.item_plan_entrance, data);
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, Plan item) {
        ImageView ivIcon = helper.getView(R.id.riv_plan_img);
        TextView tvPlanDescriptionText = helper.getView(R.id.tv_plan_description_text);
        mImageLoader.displayUserImage(item.getPlanTypeImg(), ivIcon, R.drawable.bad);
        helper.setText(R.id.tv_plan_name, item.getPlanTypeName())
              .setText(R.id.tv_plan_description, item.getPlanTypeDescribe());
        // Both listeners are set again on every bind, so a recycled item view always reports the
        // Plan it currently shows, not one it showed earlier.
        tvPlanDescriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // Only the type int is passed; the entrance screen uses it as the description
                    // dialog's array index.
                    mOnItemClickListener.setOnDescriptionClick(item.getPlanType());
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.setOnPlanClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the screen hosting the grid and called from the click listeners created in
     * convert.
     */
    public interface OnItemClickListener {
        void setOnPlanClick(Plan data);
        void setOnDescriptionClick(int data);
    }
}
