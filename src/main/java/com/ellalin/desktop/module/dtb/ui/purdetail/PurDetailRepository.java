/*
 * Holds the state of one purchase-sheet detail and passes each network request on to
 * DtbPurApiService. The presenter stores the loaded sheet, goods rows and SKUs here, and the
 * getters never return null, creating an empty sheet or list when needed. cancelRequest stops both
 * the base requests and every request of the API service.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail;

import android.text.TextUtils;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.constants.ApiConstants;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.module.dtb.apiService.DtbPurApiService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;

import java.util.ArrayList;
import java.util.List;

public class PurDetailRepository extends BaseRepository implements PurDetailContract.Model {
    /**
     * Null until the presenter sets it; getSelectedSheet fills it with an empty DtbSheet on first
     * read.
     */
    private DtbSheet mCurrencySelectedSheet;
    private List<OrderGoodsItems> mOrderGoodsItems = new ArrayList<>();
    private List<Sku> mSkuItems = new ArrayList<>();
    private final DtbPurApiService mPurApiService = new DtbPurApiService();
    private String mSheetId;


    @Override
    public void requestDetailData(String sheetID, OnResponseCallback<DataEntity3<DtbSheet, OrderGoodsItems, Sku>> callback) {
        //网路数据
        mPurApiService.requestPurDetail(sheetID, callback);
    }

    @Override
    public void requestClose(String sheetId, OnResponseCallback<DtbSheet> callback) {
        //关闭操作的网络请求
        mPurApiService.requestDtbSheetClose(sheetId, callback);
    }

    @Override
    public void requestFillSheet(String sheetId, boolean isErpOpen, OnResponseCallback<DataEntity2<DtbSheet, ApiConstants.AccountSheet>> callback) {
        //收货操作的网络请求
        mPurApiService.requestDtbSheetFill(sheetId, isErpOpen, callback);
    }


    @Override
    public void setSelectedSheet(DtbSheet selectedSheet) {
        this.mCurrencySelectedSheet = selectedSheet;
    }

    @Override
    public void setOrderGoodsItem(List<OrderGoodsItems> goodsItem) {
        // Copies the caller's elements into the list this repository owns; getOrderGoodsItems
        // hands out that same list, so callers who change it change the cache.
        mOrderGoodsItems.clear();
        mOrderGoodsItems.addAll(goodsItem);
    }

    @Override
    public void setSkuListItem(List<Sku> skuListItem) {
        mSkuItems.clear();
        mSkuItems.addAll(skuListItem);
    }

    @Override
    public String getSheetID() {
        // Goes through getSelectedSheet, so it never fails on a missing sheet but gives the ID of
        // an empty one.
        return getSelectedSheet().getSheetID();
    }


    @Override
    public void requestAudit(String sheetId, OnResponseCallback<DtbSheet> callback) {
        mPurApiService.requestDtbSheetAudit(sheetId, callback);
    }

    @Override
    public DtbSheet getDtbSheetWithLocalSheetId() {
        // Gives the sheet a local ID built from time and random parts only when it has none, so
        // repeated calls return the same ID.
        if (TextUtils.isEmpty(getSelectedSheet().getLocalSheetID()))
            getSelectedSheet().setLocalSheetID(new UniqueCodeBuilder().time().random().build());
        return mCurrencySelectedSheet;
    }

    @Override
    public DtbSheet getSelectedSheet() {
        //当前选中的交易采购单
        if (mCurrencySelectedSheet == null)
            return mCurrencySelectedSheet = new DtbSheet();
        return mCurrencySelectedSheet;
    }

    @Override
    public List<Sku> getSkuItems() {
        //采购所有sku
        if (mSkuItems == null)
            mSkuItems = new ArrayList<>();
        return mSkuItems;
    }

    @Override
    public List<OrderGoodsItems> getOrderGoodsItems() {
        //采购商品
        if (mOrderGoodsItems == null) {
            mOrderGoodsItems = new ArrayList<>();
        }
        return mOrderGoodsItems;
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
        // The API service is cancelled after the base requests.
        mPurApiService.cancelAll();
    }
}
