/*
 * Shows goods classes as a single-choice list and highlights the class whose class ID equals the
 * stored selection. Clicks go to the listener, which accepts a click by returning true. Only then
 * does the clicked class become the selection, after which all rows are redrawn.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

public class GoodsClassSelectAdapter extends BaseQuickAdapter<GoodsClass, BaseViewHolder> {

    /**
     * Null means none highlighted; matching uses getClassID, so an equal ID on another object also
     * counts as selected.
     */
    private GoodsClass mSelectedClass;
    private OnSelectItemListener onSelectItemListener;

    public GoodsClassSelectAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClass gc) {
        boolean isSelected = false;
        if (null != mSelectedClass) {
            isSelected = gc.getClassID().equals(mSelectedClass.getClassID());
        }

        // Selected rows get black_lighter text on colorPrimary; others get grey_font_primary on a
        // transparent background.
        int textColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backgroundColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, gc.getClassName())
                .setBackgroundColor(R.id.tv_text, backgroundColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
            // A missing listener or a false return leaves the old selection and skips the redraw.
            if (null != onSelectItemListener && onSelectItemListener.onSelectItem(gc)) {
                mSelectedClass = gc;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Does not redraw, so set it before the list is bound or refresh afterwards.
     */
    public void setSelectedClass(GoodsClass selectedClass) {
        mSelectedClass = selectedClass;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(GoodsClass goodsClass);
    }
}
