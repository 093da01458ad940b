/*
 * Keeps every page of a goods sync in memory, then writes it all to the local database in one
 * call. Each cacheData call parses a page into six table lists and appends them to lists that are
 * created on first use, with capacities sized from the expected goods total. saveCache passes all
 * the lists to GoodsLocalDataService.saveGoodsArchivesAsync. recycler clears and nulls the lists,
 * so the next page starts fresh ones. GoodsSyncDataService uses this class when the goods total is
 * within its memory threshold or external storage is unusable.
 */
package com.ellalin.desktop.module.common.syncservice.goods;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.bean.goods.BaseBomGoods;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存模式的同步实现策略
 * 实质 ：同步的商品资料缓存在内存中，然后存储到数据库中
 */
public class GoodsSyncMemoryStrategy implements GoodsSyncStrategy {

    private static final String TAG = GoodsSyncMemoryStrategy.class.getSimpleName();
    private GoodsLocalDataService mGoodsLocalService;
    //商品资料,其中缓存的资料,请注意及时清空,这里仅存储同步的原始数据
    private List<Goods> mGoodsData;
    private List<Sku> mSkuData;
    private List<GoodsPUnit> mPUnitData;
    private List<GoodsBasePrice> mBasePriceData;
    private List<BomClass> mBomClassData;
    private List<BaseBomGoods> baseBomGoodsData;
    private String mEntID;
    /**
     * Expected goods total from page 1, used only to size the lists. For example, 2000 gives
     * capacities of 2000 for goods, 6000 for sku and 4000 for GoodsPUnit.
     */
    private int mGoodsTotalCount;

    public GoodsSyncMemoryStrategy(String entID, int goodsTotalCount) {
        mEntID = entID;
        mGoodsTotalCount = goodsTotalCount;
        mGoodsLocalService = new GoodsLocalDataService();
    }

    @Override
    public void cacheData(int pageIndex, String result, OnResponseListener callback) {
        // Parses the page as a seven-table response. Table 6 is typed Void and is not cached, so
        // only tables 1–5 and 7 reach insertToCache.
        Result<DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods>> json
                = (Result<DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods>>) GsonUtils.fromJson(result, new TypeToken<Result<DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods>>>() {
        }.getType());
        DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods> data = json.getData();
        insertToCache(data.getTable1(), data.getTable2(), data.getTable3(), data.getTable4(), data.getTable5(), data.getTable7());
        Logger.t(TAG).i("the " + pageIndex + " page cache success");
        // Caching finishes before the callback runs, so the sync service's next step, either the
        // next page or the save, starts from inside this call.
        if (callback != null) {
            callback.success(null);
        }
    }

    @Override
    public void saveCache(SaveCallBack callback) {
        //如果没有同步到资料
        if (mGoodsData == null || mGoodsData.isEmpty() || mSkuData == null || mSkuData.isEmpty()){
            // Nothing to save when goods or sku are empty, so onSuccess is reported right away.
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        //开始保存数据到本地数据库
        if (callback != null) {
            // Progress is reported only as 0 before the write and 100 after it succeeds, with no
            // steps in between.
            callback.onProgress(0);
        }
        mGoodsLocalService.saveGoodsArchivesAsync(mEntID, mGoodsData, mSkuData, mPUnitData, mBasePriceData, mBomClassData, baseBomGoodsData, new OnResponseListener() {
            @Override
            public void success(String message) {
                // The cache is dropped before onSuccess, so the memory is freed before the sync
                // service's saveDone runs. On error the lists stay in place here.
                recycler();
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess();
                }
            }
            @Override
            public void error(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode,errorMsg);
                }

            }
        });
    }

    private void insertToCache(List<Goods> goods,
                               List<Sku> sku,
                               List<GoodsPUnit> pUnits,
                               List<GoodsBasePrice> basePrices,
                               List<BomClass> bomClasses,
                               List<BaseBomGoods> baseBomGoods) {

        // Lists are created on the first insert after construction or recycler, so their sizes use
        // the total known at that time.
        if (mGoodsData == null) {
            mGoodsData = new ArrayList<>(mGoodsTotalCount);
        }
        //sku 会有多规格，预计为商品个数的 3 倍
        if (mSkuData == null) {
            mSkuData = new ArrayList<>(mGoodsTotalCount * 3);
        }
        if (mPUnitData == null) {
            mPUnitData = new ArrayList<>(mGoodsTotalCount * 2);
        }
        //报价数据保存数据
        if (mBasePriceData == null) {
            mBasePriceData = new ArrayList<>(mGoodsTotalCount);
        }
        if (mBomClassData == null) {
            mBomClassData = new ArrayList<>(mGoodsTotalCount);
        }
        if (baseBomGoodsData == null) {
            baseBomGoodsData =new ArrayList<>(mGoodsTotalCount);
        }
        //逐个缓存
        if (goods != null && !goods.isEmpty()) {
            mGoodsData.addAll(goods);
        }
        if (sku != null && !sku.isEmpty()) {
            mSkuData.addAll(sku);
        }
        if (pUnits != null && !pUnits.isEmpty()) {
            mPUnitData.addAll(pUnits);
        }
        if (basePrices != null && !basePrices.isEmpty()) {
            mBasePriceData.addAll(basePrices);
        }
        if (bomClasses != null && !bomClasses.isEmpty()){
            mBomClassData.addAll(bomClasses);
        }
        if (baseBomGoods != null && !baseBomGoods.isEmpty()){
            baseBomGoodsData.addAll(baseBomGoods);
        }
    }

    @Override
    public void recycler() {
        // Clearing before nulling empties each list even if another reference to it is held. The
        // null lists make saveCache see no data and make insertToCache build new ones.
        if (mGoodsData != null) {
            mGoodsData.clear();
            mGoodsData = null;
        }

        if (mSkuData != null) {
            mSkuData.clear();
            mSkuData = null;
        }

        if (mPUnitData != null) {
            mPUnitData.clear();
            mPUnitData = null;
        }

        if (mBasePriceData != null) {
            mBasePriceData.clear();
            mBasePriceData = null;
        }

        if (mBomClassData != null) {
            mBomClassData.clear();
            mBomClassData = null;
        }

        if (baseBomGoodsData!=null){
            baseBomGoodsData.clear();
            baseBomGoodsData = null;
        }
    }
}
