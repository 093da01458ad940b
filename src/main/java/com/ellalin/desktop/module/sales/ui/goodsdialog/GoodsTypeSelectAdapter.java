/*
 * Shows a single-choice list of types identified by int IDs. mOptionID holds the chosen ID and
 * starts at 0, so an item with ID 0 looks selected until setOptionID is called. A row click only
 * reports the item's ID to the listener, so the caller must call setOptionID and refresh the
 * adapter for the highlight to move.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;

import java.util.List;

public class GoodsTypeSelectAdapter extends BaseQuickAdapter<GoodsTypeSelectAdapter.Item, BaseViewHolder> {

    private OnContentClickListener mOnContentClickListener;
    private int mOptionID;
    private int mAttribute;


    public GoodsTypeSelectAdapter(List<Item> data) {
        super(R.layout.item_goods_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {
        TextView tvAttribute = helper.getView(R.id.tv_attribute);
        View llContent = helper.getView(R.id.ll_type);
        tvAttribute.setText(item.getTypeName());

        // Selection is drawn by setting activated on both the row and its text, and the text color
        // changes too.
        boolean isSelected = mOptionID == item.getId();
        tvAttribute.setActivated(isSelected);
        llContent.setActivated(isSelected);
        tvAttribute.setTextColor(ContextCompat.getColor(mContext, isSelected ? R.color.black_lighter : R.color.grey_font_primary));

        // A listener must be set before any row is clicked.
        llContent.setOnClickListener((v) -> {
            mOnContentClickListener.onClick(item.getId());
        });
    }

    public int getOptionID() {
        return mOptionID;
    }

    /**
     * Only stores the value; rows already bound stay as they are until the adapter is notified.
     */
    public void setOptionID(int mOptionID) {
        this.mOptionID = mOptionID;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        mOnContentClickListener = onContentClickListener;
    }

    public interface OnContentClickListener {
        void onClick(int id);
    }

    /**
     * Pairs the ID used for selection with the label shown; the no-argument constructor leaves the
     * ID at 0 and the name null.
     */
    public static class Item {
        private int id;
        private String typeName;

        public Item() {
        }

        public Item(int id, String typeName) {
            this.id = id;
            this.typeName = typeName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }


}
