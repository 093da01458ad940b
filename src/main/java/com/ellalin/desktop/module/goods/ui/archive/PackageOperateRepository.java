/*
 * Supplies the package editor's data. Goods pages come from the local goods data service, and the
 * full class list comes from the goods API service. Each result or error is passed unchanged to
 * the caller's callback. The page index is kept here and read at the moment each local query
 * starts, with a fixed page size of 20, so callers must set it before asking for a page.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;

import java.util.List;

public class PackageOperateRepository extends BaseRepository implements PackageOperateContract.Repository {

    /**
     * 分页
     */
    private int mPageIndex = 1;

    /**
     * Every goods query goes through this local service. The API service is used only for the
     * class list.
     */
    private final GoodsLocalDataService mGoodsLocalDataService;
    private final GoodsApiService goodsApiService;

    public PackageOperateRepository() {
        mGoodsLocalDataService = new GoodsLocalDataService();
        goodsApiService = new GoodsApiService();
    }


    @Override
    public void setPageIndex(int pageIndex) {
        // The value is not checked, and it takes effect only for queries started after this call.
        this.mPageIndex = pageIndex;
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }


    @Override
    public void getAllGoodsClass(OnResponseCallback<List<SelectGoodsType>> callback) {
        // Both success and error are forwarded as they are, so the caller handles all reporting.
        goodsApiService.requestAllGoodsClass(true, null, new OnResponseCallback<List<SelectGoodsType>>() {
            @Override
            public void success(List<SelectGoodsType> result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

    @Override
    public void getGoodsByClassID(String goodsClassID, OnResponseCallback<List<Goods>> callback) {
        // This query, and the other two paged queries below, fetch the page at mPageIndex with 20
        // rows and pass -1 for the type ID.
        mGoodsLocalDataService.queryGoodsByClassIDAndTypeID(mPageIndex, 20, goodsClassID, -1, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

    @Override
    public void getGoodsByFuzzySearch(String key, String goodsTypeID, boolean isFromScanGun, OnResponseCallback<List<Goods>> callback) {
        mGoodsLocalDataService.searchGoodsListByCodeOrNameOrAliasAndGoodsTypeID(mPageIndex, 20, key, -1, goodsTypeID, isFromScanGun, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

    @Override
    public void getGoodsByParentClassID(String goodsClassID, OnResponseCallback<List<Goods>> callback) {
        mGoodsLocalDataService.queryGoodsByParentClassIDAndTypeID(mPageIndex, 20, goodsClassID, -1, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

    @Override
    public void getGoodsByID(List<String> goodsIDList, OnResponseCallback<List<Goods>> callback) {
        // This query does not page, so the whole ID list is fetched in one call regardless of
        // mPageIndex.
        mGoodsLocalDataService.getGoodsList(goodsIDList, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

    @Override
    public void cancelAll() {
        // Only requests on the API service are cancelled here, so local-data queries that have
        // already started still deliver to their callbacks.
        goodsApiService.cancelAll();
    }
}
