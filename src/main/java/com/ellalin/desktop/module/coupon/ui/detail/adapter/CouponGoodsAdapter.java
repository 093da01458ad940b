/*
 * Shows goods in a coupon choice list with name, code, price and cover image, and adds per-goods
 * packaging unit handling on top of the shared choice list kept by CouponSelectBaseAdapter.
 * mUnitCache holds, for each data position, the index of the unit currently chosen for that goods.
 * convert reads it for the shown price, and singleStatusView reads it for the unit switch. In
 * single-select mode a tap replaces the choice with one goods, and unit switch changes are passed
 * to OnChangeUnitListener. The cache is written only through setCacheListPosition and
 * setSelectPUnitCache, and setCacheLength must size it to the data before rows with units are
 * bound.
 */
package com.ellalin.desktop.module.coupon.ui.detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;

import java.util.ArrayList;
import java.util.List;

public class CouponGoodsAdapter extends CouponSelectBaseAdapter<Goods> {

    private InfinityImageLoader mInfinityImageLoader;
    /**
     * Index into each goods' unit list, one slot per data position; zero, the default for new
     * array slots, picks the first unit.
     */
    private int[] mUnitCache;
    private boolean mIsOpenSingleSelcet;
    private OnChangeUnitListener mOnChangeUnitListener;
    private NumberFormatter mNumberFormatter;
    private String mSymbol;

    public CouponGoodsAdapter(List<Goods> data) {
        super(R.layout.item_coupon_select_goods, data);
        mInfinityImageLoader = InfinityImageLoader.share();
        mChoiceGoodsList = new ArrayList<>();
        // Empty until setCacheLength runs, so binding a goods that has units needs that call
        // first.
        mUnitCache = new int[0];
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());

        List<GoodsPUnit> goodsPUnitList = item.getPUnitList();
        // Uses the cached unit for this row; e.g. cache value 1 on a goods with units [piece, box]
        // prices the row at the box price, while goods without units fall back to the goods' own
        // price.
        GoodsPUnit goodsPUnit = goodsPUnitList != null && !goodsPUnitList.isEmpty() ? goodsPUnitList.get(mUnitCache[helper.getAdapterPosition()]) : null;
        String amount = goodsPUnit != null ? mNumberFormatter.formatMoney(goodsPUnit.getPosPrice()) : mNumberFormatter.formatMoney(item.getPosPrice());
        helper.setText(R.id.tv_amount, mNumberFormatter.formatMoneyWithSymbolFree(amount));
        mInfinityImageLoader.displayUserImage(item.getGoodsCoverImg(), (ImageView) helper.getView(R.id.iv_goods_image));

        if (mIsOpenEdit) {
            helper.getView(R.id.iv_check_image).setVisibility(View.VISIBLE);
            ImageView iv_check = helper.getView(R.id.iv_check_image);
            // Selection is tested with List.contains, so it depends on Goods equality.
            if (mChoiceGoodsList.contains(item)) {
                iv_check.setImageResource(R.drawable.global_check_selected);
            } else {
                iv_check.setImageResource(R.drawable.select_default);
            }
            // Single-select rows get their own click handling and unit controls; multi-select rows
            // toggle through the shared base handler.
            if (mIsOpenSingleSelcet) {
                singleStatusView(helper, item);
            } else {
                helper.itemView.setOnClickListener(v -> onCouponItemClick(item));
            }
        } else {
            // INVISIBLE, unlike GONE in the other adapters, keeps the check box space so the row
            // layout does not shift.
            helper.getView(R.id.iv_check_image).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a fixed label for goods with exactly one unit and a switch for goods with several;
     * goods with no units change neither view. The switch shows the unit cached for this row and
     * only reports flips, leaving the cache as it is.
     */
    private void singleStatusView(BaseViewHolder helper, Goods goods) {
        TextView textView = helper.getView(R.id.tv_goods_package_num);
        FilterSwitchView filterSwitchView = helper.getView(R.id.fsw_unit);
        List<GoodsPUnit> goodsPUnitList = goods.getPUnitList();
        if (goodsPUnitList != null && !goodsPUnitList.isEmpty()) {
            if (1 == goodsPUnitList.size()) {
                textView.setVisibility(View.VISIBLE);
                filterSwitchView.setVisibility(View.GONE);
                String pUnit = goodsPUnitList.get(0).getPUnit();
                if (TextUtils.isEmpty(pUnit)) {
                    // Falls back to the generic piece string when the single unit has no name.
                    textView.setText(mContext.getText(R.string.piece));
                } else {
                    textView.setText(pUnit);
                }
            } else {
                GoodsPUnit selectedGoodsPUnit = goods.getPUnitList().get(mUnitCache[helper.getAdapterPosition()]);
                textView.setVisibility(View.GONE);
                filterSwitchView.setVisibility(View.VISIBLE);
                filterSwitchView.setSwitchValue(selectedGoodsPUnit.getPUnit());
                filterSwitchView.setDefaultTheme();
                filterSwitchView.setOnSwitchStateChangeListener(isItemLeft -> {
                    if (mOnChangeUnitListener != null) {
                        mOnChangeUnitListener.onChangeUnit(goods, filterSwitchView, isItemLeft);
                    }
                });
            }
        }
        helper.itemView.setOnClickListener(v -> onSingleItemClick(goods));
    }

    /**
     * Keeps at most one choice: tapping another goods replaces it, tapping the chosen one clears
     * it. Unlike the base toggle, no OnGoodsItemClickListener is notified.
     */
    private void onSingleItemClick(Goods item) {
        if (!mChoiceGoodsList.contains(item)) {
            mChoiceGoodsList.clear();
            mChoiceGoodsList.add(item);
        } else {
            mChoiceGoodsList.remove(item);
        }
        // Full refresh so the previously chosen row also loses its check mark.
        notifyDataSetChanged();
    }

    /**
     * Joins the chosen names and IDs with commas in choice order; e.g. goods (Tea, G1) and (Milk,
     * G2) give "Tea,Milk" and "G1,G2", and an empty choice gives two empty strings.
     */
    public void fetchSelectData() {
        StringBuilder stringBuilderName = new StringBuilder();
        StringBuilder stringBuilderId = new StringBuilder();
        for (Goods goodsChoice : mChoiceGoodsList) {
            if (stringBuilderName.length() > 0) {
                stringBuilderName.append(mSplitSymbol);
                stringBuilderId.append(mSplitSymbol);
            }
            stringBuilderName.append(goodsChoice.getGoodsName());
            stringBuilderId.append(goodsChoice.getGoodsID());
        }
        setSelectedName(stringBuilderName.toString());
        setSelectedId(stringBuilderId.toString());
    }

    /**
     * Chooses every goods whose ID is among the compare values from setCompareValue, adding each
     * only once. Outside edit mode the data is cut down to the chosen goods, so only they are
     * shown. The listener is told true only when every shown goods is chosen, which always holds
     * outside edit mode.
     */
    @Override
    public void firstAutoSelect() {
        if (mCompareData != null && mCompareData.length > 0) {
            boolean isSelectAll = false;
            for (int i = 0; i < mData.size(); i++) {
                for (int j = 0; j < mCompareData.length; j++) {
                    if (mData.get(i).getGoodsID().equals(mCompareData[j])) {
                        if (!mChoiceGoodsList.contains(mData.get(i))) {
                            mChoiceGoodsList.add(mData.get(i));
                        }
                    }
                }
            }
            if (!mIsOpenEdit) {
                mData.clear();
                mData.addAll(mChoiceGoodsList);
            }
            if (mData.size() == mChoiceGoodsList.size() && mGoodsItemClickListener != null) {
                isSelectAll = getData().size() == mChoiceGoodsList.size();
                mGoodsItemClickListener.onSelected(isSelectAll);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stores, for the first chosen goods, the index of the unit whose name equals the given unit's
     * name; if several match the last wins, and with no match the cache stays unchanged.
     */
    public void setSelectPUnitCache(GoodsPUnit goodsPUnit) {
        if (goodsPUnit != null && mChoiceGoodsList != null && !mChoiceGoodsList.isEmpty()) {
            Goods selectedGoods = mChoiceGoodsList.get(0);
            int goodsIndex = getData().indexOf(selectedGoods);
            List<GoodsPUnit> goodsPUnitList = selectedGoods.getPUnitList();
            if (goodsIndex != -1 && goodsPUnitList != null && !goodsPUnitList.isEmpty()) {
                int i = 0;
                for (GoodsPUnit goodsUnit : goodsPUnitList) {
                    if (goodsUnit.getPUnit().equals(goodsPUnit.getPUnit())) {
                        mUnitCache[goodsIndex] = i;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * 获取已选商品当前选中的单位
     */
    public GoodsPUnit getSelectGoodsPUnit() {
        // Reads the first chosen goods' cached unit index; returns null when nothing is chosen,
        // the goods is not in the data, the cache is too short or the goods has no units.
        if (mChoiceGoodsList != null && !mChoiceGoodsList.isEmpty()) {
            Goods selectedGoods = mChoiceGoodsList.get(0);
            int goodsIndex = getData().indexOf(selectedGoods);
            List<GoodsPUnit> goodsPUnitList = selectedGoods.getPUnitList();
            if (goodsIndex != -1 && mUnitCache.length > goodsIndex && goodsPUnitList != null && !goodsPUnitList.isEmpty()) {
                int unitCacheValue = mUnitCache[goodsIndex];
                return goodsPUnitList.get(unitCacheValue);
            }
        }
        return null;
    }

    public void setCacheLength(int length) {
        mUnitCache = new int[length];
    }

    /**
     * The goods must be in the current data, since the looked-up index is used directly; position
     * is an index into that goods' unit list.
     */
    public void setCacheListPosition(Goods goods, int position) {
        int goodsIndex = getData().indexOf(goods);
        mUnitCache[goodsIndex] = position;
    }

    public void setSingleSelectEnable(boolean isEnable) {
        mIsOpenSingleSelcet = isEnable;
    }

    public void setOnChangeUnitListener(OnChangeUnitListener onChangeUnitListener) {
        mOnChangeUnitListener = onChangeUnitListener;
    }

    /**
     * Called when the unit switch of a single-select row is flipped; isItemLeft is passed on from
     * the switch unchanged.
     */
    public interface OnChangeUnitListener {
        void onChangeUnit(Goods goods, FilterSwitchView fswUnit, boolean isItemLeft);
    }

}
