/*
 * Shows shop goods classes as a single-choice list. The row highlighted is the one holding the
 * very object stored as the selection, not one with an equal ID. The initial selection comes in
 * through the constructor, and clicks pass both the row position and the class to the listener.
 * When the listener returns true the clicked object becomes the selection and all rows are
 * redrawn.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;

import java.util.List;

public class GoodsClassSelectRvAdapter extends BaseQuickAdapter<ShopGoodsClass, BaseViewHolder> {

    private ShopGoodsClass mSelectedClass;
    private OnSelectItemListener onSelectItemListener;

    /**
     * The selected object should be one of the instances in data, because matching is by
     * reference.
     */
    public GoodsClassSelectRvAdapter(@Nullable List<ShopGoodsClass> data, ShopGoodsClass mSelectedClass) {
        super(R.layout.item_text, data);
        this.mSelectedClass = mSelectedClass;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsClass sgc) {
        // Read at bind time, so the position sent on click is the one from the last bind; a row
        // that moved without being rebound reports its old position.
        int pos = helper.getAdapterPosition();

        boolean isSelected = false;
        if (null != mSelectedClass) {
            // Uses reference equality: an equal but separate object is not highlighted.
            isSelected = (mSelectedClass == sgc);
        }

        int textColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backgroundColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, sgc.getClassName())
                .setBackgroundColor(R.id.tv_text, backgroundColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
            // The listener can refuse the change by returning false, leaving the current highlight
            // in place.
            if (null != onSelectItemListener && onSelectItemListener.onSelectItem(pos, sgc)) {
                mSelectedClass = sgc;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the reference without redrawing; refresh the adapter for it to show.
     */
    public void setSelectedClass(ShopGoodsClass selectedClass) {
        mSelectedClass = selectedClass;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(int position, ShopGoodsClass goodsClass);
    }

}
