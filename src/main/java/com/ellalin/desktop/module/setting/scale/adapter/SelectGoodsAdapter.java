/*
 * Multi-select list of goods. The checked set is kept in mSelectedGoodsList, apart from the data,
 * and each bind sets the checkbox from membership in it. Tapping the row or its checkbox toggles
 * membership, tells the listener and redraws. The host can change the set in bulk through the add,
 * remove and delete methods.
 */
package com.ellalin.desktop.module.setting.scale.adapter;

import android.widget.CheckBox;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    /**
     * Insertion-ordered selection. Membership checks and removal rely on Goods.equals, and the
     * list may hold goods that are not in the current data.
     */
    private final List<Goods> mSelectedGoodsList = new ArrayList<>();
    private CheckedListener checkedListener;

    public SelectGoodsAdapter(List<Goods> data) {
        super(R.layout.item_select_goods_list, data);
    }

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Goods item) {
        // 1-based row number: adapter position 0 shows "1".
        helper.setText(R.id.tv_left_key_id, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_left_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_left_goods_code, item.getGoodsCode());

        // item点击
        helper.itemView.setOnClickListener(v -> {
            // Toggle: a checked item is removed and reported false, and an unchecked one is added
            // and reported true.
            if (mSelectedGoodsList.contains(item)) {
                mSelectedGoodsList.remove(item);
                if (checkedListener != null) {
                    checkedListener.onCheck(item, false);
                }
            } else {
                mSelectedGoodsList.add(item);
                if (checkedListener != null) {
                    checkedListener.onCheck(item, true);
                }
            }
            notifyDataSetChanged();
        });
        // 复选框点击
        CheckBox cbCheckStatus = (CheckBox) helper.getView(R.id.cb_check_status);
        // Delegating to the row click makes both tap targets share one toggle. The checkbox's own
        // flip is then overwritten by the refresh.
        cbCheckStatus.setOnClickListener(v -> helper.itemView.performClick());

        // setChecked fires no click listener, so setting the state after attaching the listener
        // does not re-enter the toggle.
        cbCheckStatus.setChecked(mSelectedGoodsList.contains(item));
    }

    /**
     * Adds to the selection without calling the listener.
     */
    public void addCheck(List<Goods> goodsList) {
        mSelectedGoodsList.addAll(goodsList);
        notifyDataSetChanged();
    }

    public void removeCheck(Goods goods) {
        mSelectedGoodsList.remove(goods);
        notifyDataSetChanged();
    }

    /**
     * True adds every data row not already selected and keeps earlier picks. False clears the
     * whole selection, including picks not in the current data. The listener receives the live
     * selection list, not a copy.
     */
    public void addAllCheck(boolean checkedStatus) {
        if (checkedStatus) {
            for (Goods goods : getData()) {
                // 是否已经存在
                if (!mSelectedGoodsList.contains(goods)) {
                    mSelectedGoodsList.add(goods);
                }
            }
        } else {
            if (mSelectedGoodsList != null) {
                mSelectedGoodsList.clear();
            }
        }
        if (checkedListener != null) {
            checkedListener.onCheckAll(mSelectedGoodsList, checkedStatus);
        }
        notifyDataSetChanged();
    }

    /**
     * Unselects every item that appears in deleteList. Removing through the iterator avoids
     * ConcurrentModificationException. The data rows themselves are untouched.
     */
    public void deleteCheck(List<Goods> deleteList) {
        if (!mSelectedGoodsList.isEmpty()) {
            Iterator<Goods> it = mSelectedGoodsList.iterator();
            while (it.hasNext()) {
                if (deleteList.contains(it.next())) {
                    it.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface CheckedListener {
        void onCheck(Goods checkedItem, boolean checkedStatus);

        void onCheckAll(List<Goods> checkedItems, boolean checkedStatus);
    }
}
