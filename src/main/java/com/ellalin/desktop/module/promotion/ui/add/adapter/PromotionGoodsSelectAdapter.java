/*
 * Lists goods for a promotion with check marks, search highlighting and a per-goods purchase unit.
 * Each row shows name and code with the search key in red, a cover image, a check icon driven by
 * mChoiceGoodsList, and a price taken from the goods' unit list. With a single unit the row shows
 * a text label; with several units it shows a switch whose unit comes from mUnitCache or defaults
 * to the first unit. Search filters mOriginalData, which only first-page loads fill, so a filtered
 * result never overwrites it. Callers can replace, read or bulk-update the selection, and
 * select-all state is reported to mSelectListener.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.view.TouchRange;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionGoodsSelectAdapter extends MulGoodsSelectBaseAdapter {
    /**
     * Public and replaceable through putChoiceList. contains and remove match by Goods.equals,
     * while setCurrencyChoiceList and isSelectAll match by goods id.
     */
    public List<Goods> mChoiceGoodsList = new ArrayList<>();
    private List<Goods> mFilterGoods = new ArrayList<>();
    /**
     * Unfiltered source for search, refilled only when a first-page load replaces the data.
     */
    private List<Goods> mOriginalData = new ArrayList<>();
    private SpannableString mSpannableString;
    /**
     * Current search key; empty means no highlight.
     */
    private String mCompareValue = "";
    private ForegroundColorSpan mRedSpan;
    private InfinityImageLoader mInfinityImageLoader;
    private NumberFormatter mNumberFormatter;
    /**
     * Maps goods id to the unit chosen for that goods. Callers share it by reference through
     * setCacheValue and getSelectedPUnit.
     */
    private Map<String, GoodsPUnit> mUnitCache;
    private boolean mIsOpenSingleSelcet;
    protected OnGoodsItemClickListener mGoodsItemClickListener;
    private Map<String, OrderGoodsItems> mOrderGoodsItemsMap;
    private OnChangeUnitListener mOnChangeUnitListener;

    public PromotionGoodsSelectAdapter(List<Goods> data) {
        super(R.layout.item_promotion_goods_select, data);
        mInfinityImageLoader = InfinityImageLoader.share();
        mNumberFormatter = NumberFormatter.share();
        mOriginalData = new ArrayList<>();
        mUnitCache = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        setText(helper.getView(R.id.tv_goods_title), item.getGoodsName());
        setText(helper.getView(R.id.tv_goods_code), item.getGoodsCode());
        mInfinityImageLoader.displayUserImage(item.getGoodsCoverImg(), (ImageView) helper.getView(R.id.iv_goods_image));
        helper.getView(R.id.iv_check_image).setVisibility(View.VISIBLE);
        final ImageView selectImg = helper.getView(R.id.iv_check_image);
        TouchRange.let(selectImg).bounds(40);
        // The check icon reflects membership by equals in mChoiceGoodsList.
        if (mChoiceGoodsList.contains(item)) {
            selectImg.setImageResource(R.drawable.global_check_selected);
        } else {
            selectImg.setImageResource(R.drawable.select_default);
        }
        singleStatusView(helper, item);
        helper.itemView.setOnClickListener(v -> {
            onCouponItemClick(item);
        });
    }

    private void singleStatusView(BaseViewHolder helper, Goods item) {
        TextView tvUnit = helper.getView(R.id.tv_punit);
        FilterSwitchView fswUnit = helper.getView(R.id.fsw_unit);
        String price;
        List<GoodsPUnit> pUnitList = item.getPUnitList();
        if (pUnitList != null && !pUnitList.isEmpty()) {
            // Exactly one unit: show a text label, using the piece string when the unit name is
            // empty, and price the row from the goods POS price.
            if (1 == pUnitList.size()) {
                tvUnit.setVisibility(showFswPunit ? View.VISIBLE : View.GONE);
                fswUnit.setVisibility(View.GONE);
                String pUnit = pUnitList.get(0).getPUnit();
                if (TextUtils.isEmpty(pUnit)) {
                    tvUnit.setText(mContext.getText(
                            R.string.piece));
                } else {
                    tvUnit.setText(pUnit);
                }
                price = mNumberFormatter.formatMoney(item.getPosPrice());
            } else {
                GoodsPUnit goodsPUnit;
                // Several units: use the unit picked earlier for this goods id, otherwise the
                // first unit. For example, with units [box, bottle] and bottle cached, the row
                // shows bottle's POS price.
                if (mUnitCache.containsKey(item.getGoodsID())) {
                    goodsPUnit = mUnitCache.get(item.getGoodsID());
                    // Unit prices go straight to formatMoneyWithSymbolFree, without the
                    // formatMoney step used for goods-level prices.
                    price = goodsPUnit.getPosPrice();

                } else {
                    goodsPUnit = item.getPUnitList().get(0);
                    price = goodsPUnit.getPosPrice();
                }
                tvUnit.setVisibility(View.GONE);
                fswUnit.setVisibility(showFswPunit ? View.VISIBLE : View.GONE);
                fswUnit.setSwitchValue(goodsPUnit.getPUnit());
                fswUnit.setDefaultTheme();
                // The switch only reports the tap and its state. setCacheListPosition is the
                // method here that stores a new unit and rebinds the rows.
                fswUnit.setOnSwitchStateChangeListener(show -> {
                    if (mOnChangeUnitListener != null) {
                        mOnChangeUnitListener.onChangeUnit(item, fswUnit, show);
                    }
                });
            }
        } else {
            // No unit list at all: the price comes from the goods POS price.
            price = mNumberFormatter.formatMoney(item.getPosPrice());
        }
        helper.setText(R.id.tv_amount, mNumberFormatter.formatMoneyWithSymbolFree(price));
        helper.itemView.setOnClickListener(v -> {
            onSingleItemClick(item);
        });
    }

    private void onSingleItemClick(Goods item) {
        // Single-select toggle: picking a new goods first clears all others, and tapping the
        // selected one leaves nothing selected.
        if (!mChoiceGoodsList.contains(item)) {
            mChoiceGoodsList.clear();
            mChoiceGoodsList.add(item);
        } else {
            mChoiceGoodsList.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Multi-select toggle: adds or removes only this goods, then reports whether every listed
     * goods is selected.
     */
    protected void onCouponItemClick(Goods item) {
        if (!mChoiceGoodsList.contains(item)) {
            mChoiceGoodsList.add(item);
        } else {
            mChoiceGoodsList.remove(item);
        }
        if (mSelectListener != null) {
            mSelectListener.onSelected(isSelectAll());
        }
        notifyDataSetChanged();
    }

    @Override
    public void search(String key) {
        // A non-empty key keeps goods whose name or code contains it, matching case. For example,
        // key "12" keeps codes "A123" and "B912". The result is shown with isFirstPage false, so
        // mOriginalData is left intact.
        if (!TextUtils.isEmpty(key)) {
            mFilterGoods.clear();
            if (mOriginalData != null && !mOriginalData.isEmpty()) {
                for (Goods item : mOriginalData) {
                    if (item.getGoodsName().contains(key) || item.getGoodsCode().contains(key)) {
                        mFilterGoods.add(item);
                    }
                }
                setNewDataAndMarkNotMore(false, mFilterGoods);
            }
            mCompareValue = key;
        } else {
            // An empty key restores the full list and turns highlighting off.
            mCompareValue = "";
            setNewDataAndMarkNotMore(false, mOriginalData);

        }
        notifyDataSetChanged();
    }

    /**
     * Resets search state and forgets the source list. The shown rows stay until new data is set.
     */
    public void clearSearch() {
        mFilterGoods.clear();
        mOriginalData.clear();
        mCompareValue = "";
    }

    public void setNewDataAndMarkNotMore(boolean isFirstPage, List<Goods> items) {
        // Only a first page replaces the search source; filtered results pass false here.
        if (isFirstPage) {
            mOriginalData.clear();
            mOriginalData.addAll(items);
        }
        super.setNewDataAndMarkNotMore(items);
    }

    @Override
    public void setNewDataAndMarkNotMore(List<Goods> items) {
        setNewDataAndMarkNotMore(true, items);
    }

    private void setText(TextView textView, String text) {
        // Only the first match is colored. For example, key "ab" in "xabyab" gives the span from 1
        // to 3.
        if (!TextUtils.isEmpty(mCompareValue) && !TextUtils
                .isEmpty(text) && text.contains(mCompareValue)) {
            mSpannableString = new SpannableString(text);
            mSpannableString.setSpan(getRedSpan(), getStartPosition(text), getEndPosition(text), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(mSpannableString);
        } else {
            textView.setText(text);
        }
    }

    private int getStartPosition(String text) {
        return text.indexOf(mCompareValue);
    }

    private int getEndPosition(String text) {
        return getStartPosition(text) + mCompareValue.length();
    }

    private ForegroundColorSpan getRedSpan() {
        // One color span is created lazily and reused, while a new SpannableString is built on
        // each call.
        if (mRedSpan == null) {
            mRedSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.red_FF0000));
        }
        return mRedSpan;
    }

    @Override
    public void setGoodsItemClickListener(OnGoodsItemClickListener goodsItemListener) {
        this.mGoodsItemClickListener = goodsItemListener;
    }

    @Override
    public void setLocalGoodsMap(Map<String, OrderGoodsItems> orderGoodsItemsMap) {
        this.mOrderGoodsItemsMap = orderGoodsItemsMap;
    }

    @Override
    public void setCacheListPosition(String goodsId, GoodsPUnit pUnit) {
        // Stores the chosen unit, then rebinds all rows so the switch and price follow it.
        mUnitCache.put(goodsId, pUnit);
        notifyDataSetChanged();
    }

    @Override
    public void setCacheValue(Map<String, GoodsPUnit> unitCache) {
        // Adopts the caller's map by reference without refreshing rows, so later picks are written
        // into that map.
        mUnitCache = unitCache;
    }

    @Override
    public List<Goods> getSelectedGoods() {
        // Returns the live list, so changes the caller makes show up in the adapter on the next
        // bind.
        return mChoiceGoodsList;
    }

    @Override
    public void putChoiceList(List<Goods> choiceGoodsList) {
        // Takes the caller's list by reference and does not refresh rows.
        this.mChoiceGoodsList = choiceGoodsList;
    }

    @Override
    public Map<String, GoodsPUnit> getSelectedPUnit() {
        return mUnitCache;
    }

    @Override
    public void setCurrencyChoiceList(boolean isSelectAll, List<Goods> goodsList) {

        boolean isContainSameGoods;

        // Select-all adds each goods whose id is not already chosen, so repeating it adds no
        // duplicate ids. Deselect removes entries by equals.
        if (isSelectAll) {
            for (Goods goodsN : goodsList) {
                isContainSameGoods = false;
                for (Goods goodsO : mChoiceGoodsList) {
                    if (goodsO.getGoodsID().equals(goodsN.getGoodsID())) {
                        isContainSameGoods = true;
                        break;
                    }
                }
                if (!isContainSameGoods) {
                    mChoiceGoodsList.add(goodsN);
                }
            }
        } else {
            for (Goods dataFilter : goodsList) {
                mChoiceGoodsList.remove(dataFilter);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void setOnChangeUnitListener(OnChangeUnitListener onChangeUnitListener) {
        this.mOnChangeUnitListener = onChangeUnitListener;
    }

    @Override
    public void setGoodsSelectedListener(OnGoodsSelectAllLisenter onGoodsSelectAllLisenter) {
        this.mSelectListener = onGoodsSelectAllLisenter;
    }

    /**
     * For each shown goods, counts the chosen entries with the same id, and reports true when the
     * count equals the row count. For example, 3 rows all chosen gives 3 == 3. An empty list also
     * reports true, since 0 == 0.
     */
    private boolean isSelectAll() {
        int size = 0;
        for (Goods data : getData()) {
            for (Goods choiceGoods : mChoiceGoodsList) {
                if (data.getGoodsID().equals(choiceGoods.getGoodsID())) {
                    size++;
                }
            }
        }
        return size == getData().size();
    }

    @Override
    public void switchMenuRefreshCheckAll() {
        if (mSelectListener != null) {
            mSelectListener.onSelected(isSelectAll());
        }
    }
}
