/*
 * Lists first-level attribute options in a popup and highlights the row whose adapter position
 * equals the chosen index in orange. Options that are not end nodes show a grey arrow, and end
 * options hide it. A click does not change the highlight itself; it passes the option and its
 * position to the listener, and the caller moves the highlight with setOneChoiceIndex.
 */
package com.ellalin.desktop.module.report.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;

import java.util.List;

public class GoodsAttributeLevelOneAdapter extends BaseQuickAdapter<GoodsAttributeOption, BaseViewHolder> {

    /**
     * An index of -1 matches no position, so nothing is highlighted at first.
     */
    private int mChoiceIndex = -1;
    private OnItemClickListener mOnItemClickListener;

    public GoodsAttributeLevelOneAdapter(@Nullable List<GoodsAttributeOption> data) {
        super(R.layout.item_popup_window_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsAttributeOption item) {
        // The title id comes from the component service module's resources, while the arrow id
        // comes from this module's.
        TextView text = (TextView) helper.getView(com.ellalin.android.componentservice.R.id.tv_title);
        ImageView orangeIV = (ImageView) helper.getView(R.id.iv_right);
        // The arrow image is set on every bind because recycled views may still show another
        // image.
        orangeIV.setImageResource(R.drawable.right_arrow_grey);
        if (mChoiceIndex == helper.getAdapterPosition()) {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
        } else {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        text.setText(item.getValue());
        if (item.isEndStatus()) {
            orangeIV.setVisibility(View.GONE);
        } else {
            orangeIV.setVisibility(View.VISIBLE);
        }
        helper.itemView.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                // The position is read when the click happens, not when the row was bound, so it
                // follows later moves; it is -1 (RecyclerView.NO_POSITION) if the row is being
                // removed.
                mOnItemClickListener.setOnSelectLevelOneClickListener(item, helper.getAdapterPosition());
            }
        });
    }

    /**
     * Redraws all rows; because the highlight is tied to a position, new data leaves it on the
     * same index.
     */
    public void setOneChoiceIndex(int mChoiceIndex) {
        this.mChoiceIndex = mChoiceIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnSelectLevelOneClickListener(GoodsAttributeOption goodsAttributeOption, int position);
    }
}
