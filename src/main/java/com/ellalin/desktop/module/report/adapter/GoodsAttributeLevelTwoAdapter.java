/*
 * Lists second-level attribute options in a popup and marks the option whose ID equals the stored
 * choice with orange text and a visible orange check icon. A click only reports the option to the
 * listener; the adapter keeps its marker until the caller passes a new ID to setSelectAtt, which
 * redraws all rows.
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

public class GoodsAttributeLevelTwoAdapter extends BaseQuickAdapter<GoodsAttributeOption, BaseViewHolder> {

    /**
     * Compared against each option's ID while binding; it must not be null, because equals is
     * called on it.
     */
    private String mChoiceClassID = "";
    private OnItemClickListener mOnItemClickListener;

    public GoodsAttributeLevelTwoAdapter(@Nullable List<GoodsAttributeOption> data) {
        super(R.layout.item_popup_window_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsAttributeOption item) {
        TextView textTV = helper.getView(com.ellalin.android.componentservice.R.id.tv_title);
        ImageView optionIV = helper.getView(R.id.iv_right);
        // The icon is set on every bind because the view may be reused from another row.
        optionIV.setImageResource(R.drawable.selected_orange);

        // Calling equals on the stored ID means an option whose ID is null is simply treated as
        // not chosen.
        if (mChoiceClassID.equals(item.getOptionID())) {
            optionIV.setVisibility(View.VISIBLE);
            textTV.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
        } else {
            optionIV.setVisibility(View.GONE);
            textTV.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        textTV.setText(item.getValue());
        helper.itemView.setOnClickListener(view -> {
            if (null != mOnItemClickListener) {
                // Only the option is passed on, with no position, so the listener identifies the
                // choice by its fields.
                mOnItemClickListener.setOnSelectLevelTwoClickListener(item);
            }
        });
    }

    /**
     * Redraws every row so the previous option loses its mark and the new one gains it.
     */
    public void setSelectAtt(String ChoiceClassID) {
        this.mChoiceClassID = ChoiceClassID;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnSelectLevelTwoClickListener(GoodsAttributeOption goodsAttributeOption);
    }
}
