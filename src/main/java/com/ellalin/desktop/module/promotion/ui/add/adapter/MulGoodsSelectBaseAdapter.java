/*
 * Defines the shared contract for goods selection list adapters built on BaseQuickAdapter. It
 * holds public display flags that subclasses read while binding rows, and a select-all listener
 * field that subclasses notify. It also declares three callback interfaces and abstract hooks for
 * search, the selected goods list, a per-goods unit cache and listener wiring. Callers set the
 * flags before rows bind, and the concrete subclass decides how selection and unit state are
 * stored.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.ui.widget.FilterSwitchView;

import java.util.List;
import java.util.Map;

public abstract class MulGoodsSelectBaseAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    public boolean mSearchSwitch = true;
    /**
     * When false, PromotionGoodsSelectAdapter hides the unit label or unit switch on each row it
     * binds.
     */
    public boolean showFswPunit = true;
    /**
     * Only hidePriceAndIcon clears this flag, and nothing here sets it back to true.
     */
    public boolean showSinglePriceAndIcon = true;
    /**
     * Public so subclasses can report, after a selection change, whether every listed goods is
     * selected.
     */
    public OnGoodsSelectAllLisenter mSelectListener;

    public MulGoodsSelectBaseAdapter(int layoutResId, List<Goods> data) {
        super(layoutResId, data);
    }

    public void setSearchSwitch(boolean searchSwitch) {
        mSearchSwitch = searchSwitch;
    }

    public void setShowFswPunit(boolean showFswPunit) {
        this.showFswPunit = showFswPunit;
    }

    public void hidePriceAndIcon() {
        this.showSinglePriceAndIcon = false;
    }

    public interface OnChangeUnitListener {
        /**
         * show carries the switch view's new state, and the view is passed together with the goods
         * whose row fired it.
         */
        void onChangeUnit(Goods goods, FilterSwitchView fswPunit, boolean show);
    }

    public interface OnGoodsSelectAllLisenter {
        void onSelected(boolean isSelected);
    }

    public interface OnGoodsItemClickListener {
        void clickOnItem(Goods orderGoodsItems);
    }

    protected abstract void convert(BaseViewHolder holder, Goods item);

    public abstract void setGoodsItemClickListener(OnGoodsItemClickListener listener);

    public abstract void setLocalGoodsMap(Map<String, OrderGoodsItems> orderGoodsItemsMap);

    /**
     * Records the unit chosen for one goods id, so that goods' row price and switch follow that
     * unit.
     */
    public abstract void setCacheListPosition(String goodsID, GoodsPUnit goodsPUnit);

    public abstract void search(String key);

    public abstract List<Goods> getSelectedGoods();

    public abstract void putChoiceList(List<Goods> goodsList);

    public abstract void setCurrencyChoiceList(boolean isSelectAll, List<Goods> dataList);

    public abstract void setCacheValue(Map<String, GoodsPUnit> mUnitCache);

    public abstract Map<String, GoodsPUnit> getSelectedPUnit();

    public abstract void switchMenuRefreshCheckAll();

    public abstract void setGoodsSelectedListener(OnGoodsSelectAllLisenter listener);

    public abstract void setOnChangeUnitListener(OnChangeUnitListener listener);
}
