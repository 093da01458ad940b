/*
 * Base for paged goods-list fragments. After creation it sets up views, then loads arguments and
 * subclass data, requests the first page and finally wires events, in that order. The protected
 * fields hold the sheet ID, the filter, paging state, the selected goods class and a span size for
 * subclasses to use.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.module.sales.bean.Filter;

public abstract class GoodsListBaseFragment extends BaseFragment {
    protected String mSheetID;
    protected Filter mFilter;
    protected final int PAGE_SIZE_EIGHT = 8;
    protected final int PAGE_SIZE_SIXTeenty = 16;
    protected int mPageSize;
    /**
     * Page numbering starts at 1.
     */
    protected int mPageIndex = 1;
    protected ShopGoodsClass mGoodsClass;
    protected int mMatchItemSpanSize = 4;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        this.initBaseView();
        this.initBaseData();
        this.initBaseEvent();
    }

    private void initBaseView() {
        initView();
    }

    private void initBaseData() {
        // The sheet ID is read from key "data" and the filter from "data1". Without arguments both
        // stay null, and initData still runs with null.
        Bundle args = getArguments();
        if (args != null){
            mSheetID = args.getString("data");
            mFilter = args.getParcelable("data1");
        }
        initData(args);
        fetchData();
    }

    protected abstract void initData(Bundle args);
    private void initBaseEvent(){
        initEvent();
    }
    protected abstract void initEvent();

    protected abstract void initView();

    protected abstract void requestFirstPagerData();

    /**
     * Calls the base fetch and then asks the subclass for the first page. initBaseData also calls
     * this once during creation.
     */
    @Override
    protected void fetchData() {
        super.fetchData();
        this.requestFirstPagerData();
    }
}
