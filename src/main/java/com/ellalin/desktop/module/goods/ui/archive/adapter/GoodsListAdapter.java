/*
 * Binds goods rows in a selectable list and keeps the picked goods in mSelectedGoodsList. Each
 * bind draws the row, and its check icon comes from that list or from the select-all flag. Tapping
 * a row toggles the item in the list, redraws every row and reports the new state to the listener.
 * setSelectAll, deleteSelectItem and setSelectedGoodsList change the same selection from outside
 * and then redraw.
 */
package com.ellalin.desktop.module.goods.ui.archive.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * Read while binding and changed by row taps; setSelectedGoodsList replaces the whole list.
     */
    private List<Goods> mSelectedGoodsList = new ArrayList<>();
    private boolean isSelectAll = false;
    private final InfinityImageLoader imageLoader = InfinityImageLoader.share();
    private final NumberFormatter numberFormatter = NumberFormatter.share();
    private OnItemClickListener onClickListener;

    public GoodsListAdapter(List<Goods> data) {
        super(R.layout.item_goods_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Goods item) {
        // The row number is one-based from the adapter position, so the first row shows 1. The
        // check icon shows as selected when select-all is on or the item is in the selection list.
        helper.setText(R.id.tv_sort, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_code, item.getGoodsCode())
                .setText(R.id.tv_price, numberFormatter.formatMoneyWithSymbol(item.getPosPrice()))
                .setBackgroundRes(R.id.im_select_status, (isSelectAll || (!mSelectedGoodsList.isEmpty() && mSelectedGoodsList.contains(item))) ?
                        R.drawable.global_check_selected : R.drawable.global_check_default);
        // The handler keeps this bind's item. notifyDataSetChanged rebinds all rows so that every
        // check icon follows the new selection.
        helper.itemView.setOnClickListener(v -> {
            boolean isSelect = false;
            if (mSelectedGoodsList.contains(item)) {
                mSelectedGoodsList.remove(item);
            } else {
                isSelect = true;
                mSelectedGoodsList.add(item);
            }
            notifyDataSetChanged();
            if (onClickListener != null) onClickListener.onItemClick(item, isSelect);
        });
        imageLoader.displayUserImage(item.getGoodsCoverImg(), helper.getView(R.id.im_goods_image));
    }

    /**
     * When isNeedCLear is false the existing entries stay, and with select-all on every row of
     * getData() is appended after them.
     */
    public void setSelectAll(boolean isSelectAll, boolean isNeedCLear) {
        this.isSelectAll = isSelectAll;
        if (isNeedCLear) {
            mSelectedGoodsList.clear();
        }
        if (this.isSelectAll) {
            mSelectedGoodsList.addAll(getData());
        }
        notifyDataSetChanged();
    }

    public void deleteSelectItem(Goods goods) {
        if (mSelectedGoodsList != null) {
            isSelectAll = false;
            mSelectedGoodsList.remove(goods);
            notifyDataSetChanged();
        }
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Stores the caller's list object itself, so changes made through this adapter show up in the
     * caller's list, and the reverse.
     */
    public void setSelectedGoodsList(List<Goods> mSelectedGoodsList) {
        this.mSelectedGoodsList = mSelectedGoodsList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(Goods item, boolean isSelect);
    }
}
