/*
 * Displays goods as rows and lets the user act on them. Each bind fills the cover, name, code,
 * price, category, modify time, unit, shelf state and sales state from the Goods item. It then
 * applies adapter-wide state: the highlighted position, the mode (GOODS_FILE or BATCH_MANAGEMENT),
 * the option buttons and the checked icon from the caller's goods map. Setters change this state
 * without refreshing, so the caller must notify the adapter afterwards. Taps are forwarded to the
 * two listener interfaces.
 */
package com.ellalin.desktop.module.setting.goodsmanager;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.utils.java.TimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class GoodsManagerListAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * GOODS_FILE and BATCH_MANAGEMENT are the values for mSelectOption; NO_SELECTED (-1) is the
     * mSelectPst value that matches no real adapter position, so no row is highlighted.
     */
    public static final int GOODS_FILE = 1, BATCH_MANAGEMENT = 0x02, NO_SELECTED =
            -1;
    /**
     * Adapter position of the one row shown highlighted with its edit panel open; compared against
     * each row's position on every bind.
     */
    private int mSelectPst = NO_SELECTED;
    /**
     * Starts in GOODS_FILE mode, where the select icon is hidden on every row.
     */
    private int mSelectOption = GOODS_FILE;
    /**
     * 商品销售状态：1可销、2停售
     */
    private int mSalesStatus = 1;
    /**
     * 商品上下架状态：1上架、0下架
     */
    private int mUpDownState = 1;
    /**
     * Shared loader instance, reused for every row's cover image.
     */
    private InfinityImageLoader mImageLoader = InfinityImageLoader
            .share();
    private NumberFormatter mNumberFormatter = NumberFormatter
            .share();
    /**
     * Map passed in by the caller and keyed by goods ID; a row shows as checked when its ID is a
     * key here, so edits the caller makes show up on the next bind.
     */
    private Map<String, Goods> mGoodsMap;
    /**
     * Listener for the per-row option buttons; it is read at tap time, so it can be set after rows
     * are bound.
     */
    private OnGoodsOptionsClickListener mGoodsOptionListener;
    private OnGoodsItemClickListener mGoodsItemClickListener;

    public GoodsManagerListAdapter(int layoutResId, List<Goods> data,
                                   Map<String, Goods> mGoodsMap) {
        super(layoutResId, data);
        this.mGoodsMap = mGoodsMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // The boolean follows the same convention as showOptionVisible's visible flags, so the
        // select icon shows only outside GOODS_FILE mode.
        if (mSelectOption == GOODS_FILE) {
            helper.setGone(R.id.iv_select_status, false);
        } else {
            helper.setGone(R.id.iv_select_status, true);
        }
        // Row numbers are 1-based: adapter position 0 displays "1".
        int position = helper.getAdapterPosition() + 1;
        mImageLoader.displayUserImage(item.getGoodsCoverImg(),
                helper.getView(R.id.iv_goods_cover),
                R.drawable.image_bad_default);
        helper.setText(R.id.tv_goods_list_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());
        helper.setText(R.id.tv_no, String.valueOf(position));
        helper.setText(R.id.tv_pos_price, mNumberFormatter.formatMoneyWithSymbol(item.getPosPrice()));
        helper.setText(R.id.tv_class_name, item.getClassName());
        // The modify date text (yyyy-MM-dd HH:mm:ss) is shown to the minute.
        helper.setText(R.id.tv_update_time,
                TimeUtils.date2String(TimeUtils.string2Date(item.getModifyDate()),
                        "yyyy-MM-dd HH:mm"));
        showUpDownState(helper, item);
        // The PUnit value is preferred and the plain unit is the fallback; TextUtils.isEmpty
        // treats both null and "" as missing.
        if (TextUtils.isEmpty(item.getPUnit())) {
            helper.setText(R.id.tv_goods_unit, item.getUnit());
        } else {
            helper.setText(R.id.tv_goods_unit, item.getPUnit());
        }
        showSalesStatus(helper, item);
        // Must run on every bind because views are recycled; a row scrolled away while highlighted
        // would otherwise keep the yellow background and edit panel.
        showItemBg(helper);
        showItemSelectStatus(helper, item);
        // Option labels come from adapter-wide fields, not from this item's own status.
        showItemOptions(helper);
        initEvent(helper, item);
    }

    /**
     * Anything other than exactly 2 counts as sellable, so 0 or an unknown value shows the black
     * "can sell" label.
     */
    private void showSalesStatus(BaseViewHolder helper, Goods item) {
        // 1可销、2停售
        if (item.getStatus() != 2) {
            helper.setText(R.id.tv_status, R.string.can_sales)
                    .setTextColor(R.id.tv_status,
                            ContextCompat.getColor(mContext, R.color.black));
        } else {
            helper.setText(R.id.tv_status, R.string.stop_sales)
                    .setTextColor(R.id.tv_status,
                            ContextCompat.getColor(mContext,R.color.orange_fe7f2d));
        }
    }

    private void showItemBg(BaseViewHolder helper) {
        // With mSelectPst at NO_SELECTED (-1) no position matches, so every row gets the white
        // background and the info panel.
        if (helper.getAdapterPosition() == mSelectPst) {
            helper.setBackgroundColor(R.id.ll_goods_item,
                    ContextCompat.getColor(mContext, R.color.yellow_ffeaac));
            showGoodsItemOption(helper);
        } else {
            helper.setBackgroundColor(R.id.ll_goods_item,
                    ContextCompat.getColor(mContext, R.color.white));
            hideGoodsItemOption(helper);
        }
    }

    private void showUpDownState(BaseViewHolder helper, Goods item) {
        // 1上架、0下架
        if (item.getUpDownState() == 1) {
            helper.setText(R.id.tv_shelves, R.string.has_up_state)
                    .setTextColor(R.id.tv_shelves,
                            ContextCompat.getColor(mContext, R.color.black));
        } else {
            helper.setText(R.id.tv_shelves, R.string.no_up_state)
                    .setTextColor(R.id.tv_shelves,
                            ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
        }
    }

    private void showItemSelectStatus(BaseViewHolder helper, Goods item) {
        // A null or empty map means nothing is checked, so each row gets the default icon without
        // a lookup.
        if (mGoodsMap == null || mGoodsMap.isEmpty()) {
            helper.setImageResource(R.id.iv_select_status, R.drawable.select_default);
        } else {
            if (mGoodsMap.containsKey(item.getGoodsID())) {
                helper.setImageResource(R.id.iv_select_status,
                        R.drawable.global_check_selected);
            } else {
                helper.setImageResource(R.id.iv_select_status, R.drawable.select_default);
            }
        }
    }

    private void showItemOptions(BaseViewHolder helper) {
        // Each button offers the opposite action: a sellable state labels the sales button "stop
        // sales", and an on-shelf state labels the shelf button "down". Delete is shown only in
        // the branches where mSalesStatus is not 1, so for example the state (2, 0) falls to the
        // last branch and shows delete.
        if (mSalesStatus == 1 && mUpDownState == 1) {
            showOptionVisible(helper, false, true, true);
            helper.setText(R.id.tv_item_sales, R.string.stop_sales);
            helper.setText(R.id.tv_item_shelves, R.string.down_state);
        } else if (mSalesStatus == 2 && mUpDownState == 1) {
            showOptionVisible(helper, true, true, true);
            helper.setText(R.id.tv_item_sales, R.string.can_sales);
            helper.setText(R.id.tv_item_shelves, R.string.down_state);
        } else if (mSalesStatus == 1 && mUpDownState == 0) {
            showOptionVisible(helper, false, true, true);
            helper.setText(R.id.tv_item_sales, R.string.stop_sales);
            helper.setText(R.id.tv_item_shelves, R.string.up_state);
        } else {
            showOptionVisible(helper, true, true, true);
            helper.setText(R.id.tv_item_sales, R.string.can_sales);
            helper.setText(R.id.tv_item_shelves, R.string.up_state);
        }
    }

    /**
     * Parameter order is delete, shelves, sales, which differs from the order of the setGone
     * calls. Every caller passes true for the last two, so the swap has no effect.
     */
    private void showOptionVisible(BaseViewHolder helper, boolean deleteVisible,
                                   boolean shelvesVisible, boolean salesVisible) {
        helper.setGone(R.id.tv_item_delete, deleteVisible);
        helper.setGone(R.id.tv_item_sales, salesVisible);
        helper.setGone(R.id.tv_item_shelves, shelvesVisible);
    }

    /**
     * Listeners are reattached on every bind so each one captures the item now bound to this
     * recycled view.
     */
    private void initEvent(BaseViewHolder helper, Goods item) {
        // ll_goods_item
        helper.getView(R.id.ll_goods_item).setOnClickListener(v -> {
            if (mGoodsItemClickListener != null) {
                // The position is read at tap time rather than bind time, so it reflects any later
                // moves of the row.
                mGoodsItemClickListener.onGoodsItemClick(item, helper.getAdapterPosition());
            }
        });
        // tv_item_delete
        helper.getView(R.id.tv_item_delete).setOnClickListener(v -> {
            if (mGoodsOptionListener != null) {
                mGoodsOptionListener.onItemDelete(item);
            }
        });
        // tv_item_sales
        helper.getView(R.id.tv_item_sales).setOnClickListener(v -> {
            if (mGoodsOptionListener != null) {
                mGoodsOptionListener.onItemSalesStatus(item);
            }
        });
        // tv_item_edit
        helper.getView(R.id.tv_item_edit).setOnClickListener(v -> {
            if (mGoodsOptionListener != null) {
                mGoodsOptionListener.onItemEdit(item);
            }
        });
        // tv_item_shelves
        helper.getView(R.id.tv_item_shelves).setOnClickListener(v -> {
            if (mGoodsOptionListener != null) {
                mGoodsOptionListener.onItemShelves(item);
            }
        });
        // tv_item_copy
        helper.getView(R.id.tv_item_copy).setOnClickListener(v -> {
            if (mGoodsOptionListener != null) {
                mGoodsOptionListener.onItemCopy(item);
            }
        });
    }

    /**
     * The info panel and the edit panel are mutually exclusive: one is hidden whenever the other
     * is shown.
     */
    private void showGoodsItemOption(BaseViewHolder helper) {
        helper.setGone(R.id.ll_goods_info, false);
        helper.setGone(R.id.rl_goods_edit, true);
    }

    public void hideGoodsItemOption(BaseViewHolder helper) {
        helper.setGone(R.id.ll_goods_info, true);
        helper.setGone(R.id.rl_goods_edit, false);
    }

    /**
     * Only stores the position; the highlight changes on the next bind, after the caller notifies
     * the adapter.
     */
    public void setItemSelected(int pst) {
        mSelectPst = pst;
    }

    public int getItemSelected() {
        return mSelectPst;
    }

    /**
     * Expects GOODS_FILE or BATCH_MANAGEMENT. Any other value is treated like batch management by
     * convert.
     */
    public void setSelectOption(int option) {
        this.mSelectOption = option;
    }

    public int getSelectOption() {
        return this.mSelectOption;
    }

    /**
     * Expects 1 (sellable) or 2 (stopped); it affects the option buttons of every row on their
     * next bind.
     */
    public void setItemSalesStatus(int status) {
        this.mSalesStatus = status;
    }

    /**
     * Expects 1 (on shelf) or 0 (off shelf).
     */
    public void setItemShelvesStatus(int status) {
        this.mUpDownState = status;
    }

    public void setOnGoodsOptionsClickListener(OnGoodsOptionsClickListener listener) {
        this.mGoodsOptionListener = listener;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener listener) {
        this.mGoodsItemClickListener = listener;
    }

    public interface OnGoodsOptionsClickListener {
        void onItemDelete(Goods item);

        void onItemSalesStatus(Goods item);

        void onItemEdit(Goods item);

        void onItemShelves(Goods item);

        void onItemCopy(Goods item);
    }

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(Goods item, int position);
    }
}
