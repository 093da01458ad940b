/*
 * Shows a single-choice list of Base names in item_text rows and highlights the one whose base ID
 * matches the stored selection. The selection is preset through setSelectedBase or changed by a
 * click. A click is kept only when the listener returns true, and then all rows are redrawn.
 */
package com.ellalin.desktop.module.report.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;

public class BaseSelectAdapter extends BaseQuickAdapter<Base, BaseViewHolder> {

    /**
     * Null leaves every row unhighlighted; matching uses getBaseID, not object identity.
     */
    private Base mSelectedBase;
    private OnSelectItemListener onSelectItemListener;

    public BaseSelectAdapter() {
        super(R.layout.item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, Base item) {
        boolean isSelected = false;
        if (null != mSelectedBase) {
            isSelected = item.getBaseID().equals(mSelectedBase.getBaseID());
        }

        int textColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.black_lighter) :
                ContextCompat.getColor(mContext, R.color.grey_font_primary);
        int backgroundColor = isSelected ?
                ContextCompat.getColor(mContext, R.color.colorPrimary) :
                ContextCompat.getColor(mContext, R.color.transparent);

        helper.setText(R.id.tv_text, item.getBaseName())
                .setBackgroundColor(R.id.tv_text, backgroundColor)
                .setTextColor(R.id.tv_text, textColor)
                .itemView.setOnClickListener(view -> {
            // Without a listener clicks are ignored; a false return leaves the old selection in
            // place.
            if (null != onSelectItemListener && onSelectItemListener.onSelectItem(item)) {
                mSelectedBase = item;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the value without redrawing, so it shows only on the next bind.
     */
    public void setSelectedBase(Base selectedBase) {
        mSelectedBase = selectedBase;
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public interface OnSelectItemListener {
        boolean onSelectItem(Base base);
    }
}
