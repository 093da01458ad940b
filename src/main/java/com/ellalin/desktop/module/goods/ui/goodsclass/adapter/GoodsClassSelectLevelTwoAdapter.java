/*
 * Shows second-level goods categories and marks the chosen one with an orange tick icon and orange
 * text. The choice is stored as a class ID rather than a position, so it is matched against
 * whatever list the adapter holds at bind time. setSelectGoodsType only records the ID and does
 * not redraw, so the mark appears only after the rows are bound again, for example after new data
 * is set. A click passes the item to the registered listener and does not change the stored ID.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.select.SelectGoodsType;

import java.util.List;

/**
 * info: 商品分类选择第二层适配器
 */
public class GoodsClassSelectLevelTwoAdapter extends BaseQuickAdapter<SelectGoodsType, BaseViewHolder> {

    /**
     * 分类ID
     */
    private String mChoiceClassID = "";

    private OnItemClickListener mOnItemClickListener;

    public GoodsClassSelectLevelTwoAdapter(List<SelectGoodsType> data) {
        super(R.layout.item_popup_window_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectGoodsType item) {

        TextView mTitleTextView = helper.getView(com.ellalin.android.componentservice.R.id.tv_title);
        ImageView mChoiceImageView = helper.getView(R.id.iv_right);
        // The tick drawable is set on every bind; only its visibility changes per row.
        mChoiceImageView.setImageResource(R.drawable.selected_orange);

        // 选中的分类显示勾选图标
        if (mChoiceClassID.equals(item.getClassID())) {
            mChoiceImageView.setVisibility(View.VISIBLE);
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
        } else {
            mChoiceImageView.setVisibility(View.GONE);
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        mTitleTextView.setText(item.getClassName());

        // The listener is looked up at click time, so it may be set after rows are bound.
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnSelectLevelTwoClickListener(item);
            }
        });
    }

    /**
     * 分类ID赋值
     *
     * @param classID ClassID
     */
    public void setSelectGoodsType(String classID) {
        // Does not call notifyDataSetChanged; the caller must refresh the rows for the change to
        // show.
        mChoiceClassID = classID;
    }

    /**
     * 设置回调
     *
     * @param onItemClickListener 设置ClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 按钮点击事件接口
     */
    public interface OnItemClickListener {
        void setOnSelectLevelTwoClickListener(SelectGoodsType item);
    }
}
