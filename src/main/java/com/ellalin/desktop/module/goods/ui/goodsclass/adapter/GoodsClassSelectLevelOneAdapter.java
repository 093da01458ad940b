/*
 * Shows first-level goods categories as rows in a popup list. The row at the chosen position gets
 * orange text and every other row black text, and a grey right arrow appears only on rows whose
 * item is not an end node. A click hands the item and its adapter position to the registered
 * listener. The adapter never moves its own highlight on click, so the caller must call
 * setOneChoiceIndex, which redraws every row with the new orange row.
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
 * info: 商品分类选择第一层适配器
 */
public class GoodsClassSelectLevelOneAdapter extends BaseQuickAdapter<SelectGoodsType, BaseViewHolder> {

    /**
     * Holds an adapter position, not a class ID; -1 matches no position, so every row is black
     * until setOneChoiceIndex is called.
     */
    private int mChoiceIndex = -1;

    private OnItemClickListener mOnItemClickListener;

    public GoodsClassSelectLevelOneAdapter(List<SelectGoodsType> data) {
        super(R.layout.item_popup_window_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectGoodsType item) {

        TextView mTitleTextView = helper.getView(com.ellalin.android.componentservice.R.id.tv_title);
        ImageView mRightImageView = helper.getView(R.id.iv_right);
        mRightImageView.setImageResource(R.drawable.right_arrow_grey);
        // Rows are recycled, so both branches set the colour explicitly. Example: after
        // setOneChoiceIndex(2), the third row binds orange, and a view that was orange before
        // comes back black when it is rebound at another position.
        if (mChoiceIndex == helper.getAdapterPosition()) {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
        } else {
            mTitleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        mTitleTextView.setText(item.getClassName());

        // 末端节点不显示右箭头
        if (item.isEnd()) {
            // Visibility is set in both branches so that a recycled view that had hidden its arrow
            // shows it again for a non-end item.
            mRightImageView.setVisibility(View.GONE);
        } else {
            mRightImageView.setVisibility(View.VISIBLE);
        }

        // The position is read when the click happens, not at bind time, and the listener is
        // checked then too, so it may be registered after rows are bound.
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnSelectLevelOneClickListener(item, helper.getAdapterPosition());
            }
        });
    }

    /**
     * 更新选中位置并刷新
     *
     * @param newChoiceIndex 更新索引为新位置
     */
    public void setOneChoiceIndex(int newChoiceIndex) {
        mChoiceIndex = newChoiceIndex;
        // A full rebind is needed because both the old highlighted row and the new one must change
        // colour.
        notifyDataSetChanged();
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
        /**
         * Receives the clicked item and its adapter position, which can be passed straight back to
         * setOneChoiceIndex.
         */
        void setOnSelectLevelOneClickListener(SelectGoodsType item, int position);
    }
}
