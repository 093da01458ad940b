/*
 * Multi-select goods dialog for promotions, built on BaseEntGoodsSelectDialog. Goods already
 * chosen and their per-goods unit choices arrive through the arguments and are loaded in initData.
 * They are handed to the PromotionGoodsSelectAdapter so rows start checked with their cached
 * units. A popup list lets the user change a row's unit, and that choice is written into the
 * adapter cache when the goods is selected. On confirm the selected goods get their prices reset
 * from the incoming goods and are passed, together with the unit map, to mDismissListener.
 */
package com.ellalin.desktop.module.promotion.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponGoodsPUnitAdapter;
import com.ellalin.desktop.module.dtb.ui.BaseEntGoodsSelectDialog;
import com.ellalin.desktop.module.promotion.ui.add.adapter.MulGoodsSelectBaseAdapter;
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionGoodsSelectAdapter;
import com.ellalin.desktop.module.promotion.util.GoodsRangeHelper;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionGoodsSelectDialog extends BaseEntGoodsSelectDialog {

    /*对比商品*/
    private List<Goods> mCompareGoods = new ArrayList<>();
    /**
     * When true, confirming with nothing selected is refused and the selection is returned as is;
     * closeMustSelectMode turns this off before confirm.
     */
    private boolean mustSelectMode = true;
    private PromotionGoodsSelectAdapter GoodsSelectAdapter;
    private RVPopupWindow mPwGoodsUnit;
    private CouponGoodsPUnitAdapter mCouponGoodsPUnitAdapter;
    /**
     * Unit choice per goods, under the keys the caller supplied, copied from the arguments and
     * given to the adapter as its starting cache.
     */
    private Map<String, GoodsPUnit> mSelectGoodsPunitCache = new HashMap<>();
    ////外部不显示分销单位
    private boolean showFwsPunit = true;
    /**
     * Tracks the select-all checkbox; the adapter's selected listener keeps it in step and
     * onSelectAll flips it.
     */
    private boolean mIsSelectedAll = false;

    @Override
    public boolean isSingleMode(){
        return false;
    };

    /**
     * The list must be an ArrayList of Parcelable goods and the map must be Serializable, or the
     * casts throw ClassCastException.
     */
    public static PromotionGoodsSelectDialog newInstance(List<Goods> goodsList,Map<String, GoodsPUnit> cacheMap) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data4", (ArrayList<? extends Parcelable>) goodsList);
        bundle.putSerializable("data5", (Serializable) cacheMap);
        PromotionGoodsSelectDialog dialog = new PromotionGoodsSelectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initData() {
        super.initData();

        // Arguments are read after super.initData() and before initGoodsPunitAdapter, which hands
        // the loaded cache to the adapter.
        getArgumentsData();
        initUnitPopuWindow();
        initGoodsPunitAdapter();
    }

    private void getArgumentsData() {
        Bundle arguments = getArguments();
        // The unit cache is only read when a goods list was passed; with a null list both the
        // goods and the cache stay empty.
        List<Goods> goods = arguments.getParcelableArrayList("data4");
        if (goods != null) {
            mCompareGoods.addAll(goods);
            if (arguments.getSerializable("data5") != null) {
                mSelectGoodsPunitCache.putAll((Map<String, GoodsPUnit>) arguments.getSerializable("data5"));
            }
        }
    }

    private void initUnitPopuWindow() {
        mPwGoodsUnit = new RVPopupWindow(mContext);
        mPwGoodsUnit.setRLLBackground(R.drawable.bg_stroke_oval_grey_radius);
        mPwGoodsUnit.setRLLCornerRadius(0, 16, 16, 16);
        mPwGoodsUnit.setRVWidth(SizeUtils.dp2px(mContext, 152));
    }

    private void initGoodsPunitAdapter() {
        mCouponGoodsPUnitAdapter = new CouponGoodsPUnitAdapter(new ArrayList<>());
        mLlSelectAll.setVisibility(View.VISIBLE);
        if (mSelectGoodsPunitCache != null) {
            // GoodsSelectAdapter is created in initShopClassGoodsRvAdapter, so that method must
            // have run before this point.
            GoodsSelectAdapter.setCacheValue(mSelectGoodsPunitCache);
        }
        mPwGoodsUnit.setAdapter(mCouponGoodsPUnitAdapter);
    }

    @Override
    protected MulGoodsSelectBaseAdapter initShopClassGoodsRvAdapter() {
        GoodsSelectAdapter = new PromotionGoodsSelectAdapter(new ArrayList<>());
        // showFwsPunit is read only here, so hideFswPunit affects the adapter only when it is
        // called before the adapter is built.
        GoodsSelectAdapter.setShowFswPunit(showFwsPunit);
        GoodsSelectAdapter.putChoiceList(mCompareGoods);
        /*多选监听*/
        GoodsSelectAdapter.setGoodsSelectedListener(isSelectedAll -> {
            // Keeps mIsSelectedAll and the icon matching the adapter when rows are checked one by
            // one, so the next select-all tap toggles the right way.
            if (isSelectedAll) {
                mIvSelectAll.setImageResource(R.drawable.global_check_selected);
                mIsSelectedAll = true;
            } else {
                mIvSelectAll.setImageResource(R.drawable.global_check_default);
                mIsSelectedAll = false;
            }
        });
        /*选择单位*/
        GoodsSelectAdapter.setOnChangeUnitListener((goods, switchText, isLeft) ->
                selectPUnitEvent(goods, switchText, isLeft));
        //全选模式
        mllBottom.setVisibility(View.VISIBLE);
        //设置全选
        mLlSelectAll.setOnClickListener(v -> onSelectAll());
        return GoodsSelectAdapter;
    }

    /**
     * Toggles every row of mGoodsAdapter's data between all selected and none, deciding from
     * mIsSelectedAll rather than from the rows' own state.
     */
    private void onSelectAll() {
        if (mIsSelectedAll) {
            mGoodsAdapter.setCurrencyChoiceList(false, mGoodsAdapter.getData());
            mIvSelectAll.setImageResource(R.drawable.global_check_default);
            mIsSelectedAll = false;
        } else {
            mGoodsAdapter.setCurrencyChoiceList(true, mGoodsAdapter.getData());
            mIvSelectAll.setImageResource(R.drawable.global_check_selected);
            mIsSelectedAll = true;
        }
    }

    private void selectPUnitEvent(Goods goods, FilterSwitchView switchText, boolean isLeft) {
        // Zero offsets anchor the popup directly below the switch view.
        mPwGoodsUnit.showAsDropDown(switchText, SizeUtils.dp2px(mContext, 0),
                -SizeUtils.dp2px(mContext, 0));
        mCouponGoodsPUnitAdapter.setNewData(goods.getPUnitList());
        // The first unit of the goods is taken as the origin unit, so the goods must carry at
        // least one unit.
        mCouponGoodsPUnitAdapter.setOriginUnit(goods.getPUnitList().get(0).getPUnit());
        //设置选中的单位
        mCouponGoodsPUnitAdapter.setSelectUnit(switchText.getTvSwitch().getText().toString());
        mCouponGoodsPUnitAdapter.notifyDataSetChanged();
        // The dismiss listener is replaced each time the popup opens, so it resets the switch that
        // opened it.
        mPwGoodsUnit.setOnDismissListener(() -> switchText.setDefaultTheme());
        // The item listener is also replaced on each open and captures this goods and switch;
        // position indexes the same unit list loaded above.
        mCouponGoodsPUnitAdapter.setOnItemClickListener((CouponGoodsPUnitAdapter.OnItemClickListener) (unit, position, priceTag) -> {
            switchText.setSwitchValue(unit);
            switchText.setDefaultTheme();
            mPwGoodsUnit.dismiss();
            List<Goods> selectedGoods = GoodsSelectAdapter.getSelectedGoods();
            // The choice is written to the adapter cache only when this goods is among the
            // selected goods. Otherwise only the switch text changes.
            if (isGoodsSelected(selectedGoods, goods)) {
                mGoodsAdapter.setCacheListPosition(goods.getGoodsID(), goods.getPUnitList().get(position));
            }
        });
    }

    /**
     * Matches by goods ID, not by object identity; a goods without an ID counts as not selected.
     */
    private boolean isGoodsSelected(List<Goods> selectedGoods, Goods goods) {
        if (selectedGoods == null || goods.getGoodsID() == null) {
            return false;
        }
        for (Goods selected : selectedGoods) {
            if (goods.getGoodsID().equals(selected.getGoodsID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 同步以及保存的商品的原始价格，退出可以使用的时候不对价格进行掺杂其他商品的信息
     * 如果商品有多个相同的商品，遍历所有的
     */
    private void replyOriginalPrice(List<Goods> selectedGoods) {
        if (mCompareGoods.isEmpty()) {
            return;
        }
        for (Goods compareGood : mCompareGoods) {
            for (Goods good : selectedGoods) {
                // Every selected entry with the same ID takes the price, e.g. two selected rows
                // with ID A both get the incoming A price; IDs of the incoming goods must be
                // non-null.
                if (compareGood.getGoodsID().equals(good.getGoodsID())) {
                    good.setPrice(compareGood.getPrice());
                }
            }
        }
    }

    @Override
    public void onMultiClickClick() {
        // The base handler runs before the selection is checked, even when the empty-selection
        // toast then stops the confirm.
        super.onMultiClickClick();
        List<Goods> selectedGoods = mGoodsAdapter.getSelectedGoods();
        Map<String, GoodsPUnit> selectedGoodsPunit = mGoodsAdapter.getSelectedPUnit();

        // With mustSelectMode off, a null or empty selection passes on.
        if (mustSelectMode && (selectedGoods == null || selectedGoods.isEmpty())) {
            toast(getString(R.string.select_goods_please));
            return;
        }

        // Without a listener the dialog just dismisses and the selection is not delivered.
        if (mDismissListener != null) {
            //同步以及保存的商品的原始价格，退出可以使用的时候不对价格进行掺杂其他商品的信息
            replyOriginalPrice(selectedGoods);
            List<Goods> returnGoods;
            if (mustSelectMode) {
                returnGoods = selectedGoods;
            } else {
                // Outside must-select mode the result is built by GoodsRangeHelper from the full
                // adapter data and the selection.
                returnGoods = GoodsRangeHelper.INSTANCE
                        .replaceRangeGoodsByEmptyName(mGoodsAdapter.getData(), selectedGoods);
            }
            mDismissListener.onSelectMulGoods(returnGoods, selectedGoodsPunit);
        }
        dismiss();
    }

    public void hideFswPunit() {
        showFwsPunit = false;
    }

    public void closeMustSelectMode() {
        mustSelectMode = false;
    }
}
