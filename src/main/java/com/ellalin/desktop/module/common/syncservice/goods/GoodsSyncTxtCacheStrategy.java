/*
 * Buffers a paged goods sync and writes it into the local database in groups. cacheData runs on a
 * background task for each page. While more than one group's worth of goods is still to come, it
 * writes the raw JSON to a per-enterprise file and records the page index. Otherwise it parses the
 * page into six in-memory lists. saveCache later flushes the in-memory lists first, then reads
 * each spilled page back and flushes after every group of pages, all inside one GoodsDao call.
 * Group size scales with the device memory class, and recycler empties the lists, the index set
 * and the cache directory.
 */
package com.ellalin.desktop.module.common.syncservice.goods;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.dao.DaoException;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.bean.goods.BaseBomGoods;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.dao.goods.GoodsDao;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.logger.Logger;
import com.ellalin.utils.java.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品同步（Txt格式缓存）
 * 功能:
 * 1.根据服务器所给数据页大小缓存同步到的数据，并存入数据库
 */
public class GoodsSyncTxtCacheStrategy implements GoodsSyncStrategy {

    private static final String TAG = GoodsSyncTxtCacheStrategy.class.getSimpleName();

    /**
     * Cap on mPageSize, applied lazily by the list getters just before they size a new list.
     */
    private static final int MAX_PAGE_SIZE = 300;//每次请求最大的数据
    /**
     * Base number of pages per group, before scaling by getMemoryCapability.
     */
    private static final int GROUP_PAGE_CAPACITY = 30;//分组页容量

    private String mEntID;
    private int mGoodsTotalCount;//商品总数
    /**
     * Number of goods kept in memory before a flush; fixed in the constructor from the unclamped
     * page size.
     */
    private int mGroupDataCapacity;//分组数据容量
    private int mGroupPageCapacity;//分组页容量
    private int mPageSize;

    private List<Goods> mGoodsCache;
    private List<Sku> mSkuCache;
    private List<GoodsPUnit> mPUnitCache;
    private List<GoodsBasePrice> mBasePriceCache;
    private List<BomClass> bomClassesCache;
    private List<BaseBomGoods> baseBomGoodsCache;

    private GoodsLocalDataService mGoodsLocalService;

    /**
     * Indices of pages spilled to files; a set, so the same index is counted once. Its size times
     * mPageSize estimates how many goods are already on disk.
     */
    private Set<Integer> mCachePageIndexSet;

    public GoodsSyncTxtCacheStrategy(String entID, int goodsTotalCount, int pageSize) {
        mEntID = entID;
        mPageSize = pageSize;
        mGoodsTotalCount = goodsTotalCount;
        // The scale is 1 + (memoryClass / 128) / 3 using integer division first, so 128 MB gives
        // 30 * 1.33 = 40 pages and 512 MB gives 30 * 2.33 = 70.
        mGroupPageCapacity = (int) (GROUP_PAGE_CAPACITY * getMemoryCapability());
        mGroupDataCapacity = mPageSize * mGroupPageCapacity;
        mGoodsLocalService = new GoodsLocalDataService();
        mCachePageIndexSet = new HashSet<>();
    }

    @Override
    public void cacheData(int curDataPageIndex, String dataPageJson, OnResponseListener callback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                boolean isCacheSuccess = true;
                // If the whole sync fits in one group, every page goes straight to memory and no
                // file is written.
                if (mGroupDataCapacity < mGoodsTotalCount) {
                    // Example: 10000 goods, page size 100, group 4000. Pages spill to disk until
                    // 60 are on file. Then 10000 - 6000 = 4000 is no more than 4000, so the last
                    // pages stay in memory.
                    int unCacheNum = mGoodsTotalCount - mCachePageIndexSet.size() * mPageSize;
                    if (unCacheNum <= mGroupDataCapacity)
                        insertToCache(dataPageJson);
                    else {
                        // A page only counts as cached once its file write succeeds; a failed
                        // write reports an error and leaves the index set unchanged.
                        isCacheSuccess = writeJson2File(dataPageJson, curDataPageIndex);
                        if (isCacheSuccess)
                            mCachePageIndexSet.add(curDataPageIndex);
                    }
                } else
                    insertToCache(dataPageJson);
                return isCacheSuccess;
            }

            @Override
            public void onSuccess(Boolean isSuccess) {
                if (isSuccess) {
                    Logger.t(TAG).i("the " + curDataPageIndex + " page cache success");
                    callback.success(null);
                } else {
                    // A failed write is blamed on storage only when the external storage has 2 MB
                    // or less usable.
                    String errMsg = getErrorMsg();
                    Logger.t(TAG).e("cache fail:" + errMsg);
                    callback.error(-1, errMsg);
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                callback.error(-1, "数据保存失败");
            }

            private String getErrorMsg() {
                // Usable bytes are divided twice by 1024 to get whole megabytes.
                boolean isSpaceEnough = Environment.getExternalStorageDirectory().getUsableSpace() / 1024L / 1024L > 2L;
                String errMsg = isSpaceEnough ? "数据保存失败" :
                        "商品同步失败，存储空间不足";
                return errMsg;
            }
        });
    }

    @Override
    public void saveCache(SaveCallBack callback) {
        // Progress 0 is posted before the background work starts, so the UI shows the save as
        // begun.
        notifySaveProgress(callback, 0);
        TaskScheduler.execute(new Task<Void>() {
            @Override
            public Void doInBackground() throws Exception {
                save2Local(callback);
                return null;
            }

            @Override
            public void onSuccess(Void aVoid) {
                Logger.t(TAG).i("save success");
                if (callback != null) {
                    callback.onProgress(100);
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                if (callback != null) {
                    // DaoException comes from saveGoodsAndSkuData when the local service reports
                    // failure and maps to -4. Other throwables, such as a missing page file, map
                    // to -1.
                    if (t instanceof DaoException)
                        callback.onError(-4, "保存商品档案到本地失败");
                    else
                        callback.onError(-1, "保存商品档案到本地失败");
                }
            }
        });
    }

    private void save2Local(final SaveCallBack callback) throws Exception {
        GoodsDao goodsDao = new GoodsDao();
        goodsDao.callInTxNonExclusive(() -> {
            // Passed to every saveGoodsArchives call, so each flush is told whether this
            // enterprise already had goods before the save began.
            boolean isExistDbData = goodsDao.getCountByEntID(mEntID) > 0;
            Logger.t(TAG).i("exist Db goods data = " + isExistDbData);

            //保存内存中已缓存的数据
            saveGoodsAndSkuData(isExistDbData);
            // The in-memory tail is saved before the spilled pages, which also clears the lists
            // for reuse by the loop.
            Logger.t(TAG).i("The first batch of data cached successfully");

            int cacheCount = 0;
            int totalCacheCount = mCachePageIndexSet.size();
            // Pages are replayed in HashSet iteration order, not necessarily in the order they
            // arrived.
            for (Integer pageIndex : mCachePageIndexSet) {
                cacheCount++;
                String pageJson = readJsonFromFile(pageIndex);
                // An empty or unreadable page file aborts the whole save through the exception,
                // rather than saving partial data.
                if (TextUtils.isEmpty(pageJson)){
                    throw new NullPointerException("the "+pageIndex+" page data is empty");
                }
                insertToCache(pageJson);
                // Example: with 60 spilled pages, page 15 reports 100 * 15 / 60 = 25. The loop
                // body never runs when no pages were spilled, so there is no division by zero.
                int propress = 100 * cacheCount / totalCacheCount;
                notifySaveProgress(callback, propress);
                // Flushes each full group to keep memory bounded, plus a final flush for a partial
                // last group. With 60 pages and a group of 40, it flushes at 40 and 60.
                if (cacheCount % mGroupPageCapacity == 0
                        || cacheCount == totalCacheCount) {
                    saveGoodsAndSkuData(isExistDbData);
                    Logger.t(TAG).i("Successful data caching before the " + cacheCount + " page");
                }
            }
            return null;
        });
    }

    @Override
    public void recycler() {
        clearCacheData();
        mSkuCache = null;
        mGoodsCache = null;
        mPUnitCache = null;
        mBasePriceCache = null;
        mCachePageIndexSet.clear();
        // Removes every spilled page file for this enterprise, so a later sync starts with an
        // empty directory.
        FileUtils.deleteDir(getCacheDir());
    }

    private void notifySaveProgress(SaveCallBack callback, int progress) {
        // Progress is delivered on the UI thread because save2Local calls this from the background
        // task.
        if (callback != null)
            TaskScheduler.runOnUIThread(() -> callback.onProgress(progress));
    }

    private void saveGoodsAndSkuData(boolean isExistDbData) throws Exception {
        boolean isSaveSuccess = mGoodsLocalService.saveGoodsArchives(isExistDbData, getGoodsCache(),
                getSkuCache(), getPUnitCache(), getBasePriceCache(), getBomClassCache(), getBaseBomGoodsCache());
        // The lists are cleared whether or not the save succeeded, so a failed group is never
        // resent on a later flush.
        clearCacheData();
        if (!isSaveSuccess)
            throw new DaoException("save data fail");
    }

    private List<Sku> getSkuCache() {
        if (mSkuCache == null) {
            // The clamp changes mPageSize itself, so later cacheData estimates use the clamped
            // value. Example: page size 500 with 40 pages per group becomes 300, giving an SKU
            // list capacity of 300 * 40 * 3 = 36000.
            if (mPageSize > MAX_PAGE_SIZE)
                mPageSize = MAX_PAGE_SIZE;
            mSkuCache = new ArrayList<>(mPageSize * mGroupPageCapacity * 3);
        }
        return mSkuCache;
    }

    private List<GoodsPUnit> getPUnitCache() {
        if (mPUnitCache == null) {
            if (mPageSize > MAX_PAGE_SIZE)
                mPageSize = MAX_PAGE_SIZE;
            mPUnitCache = new ArrayList<>(mPageSize * mGroupPageCapacity * 2);
        }
        return mPUnitCache;
    }

    private List<GoodsBasePrice> getBasePriceCache() {
        if (mBasePriceCache == null) {
            if (mPageSize > MAX_PAGE_SIZE)
                mPageSize = MAX_PAGE_SIZE;
            mBasePriceCache = new ArrayList<>(mPageSize * mGroupPageCapacity);
        }
        return mBasePriceCache;
    }

    private List<Goods> getGoodsCache() {
        if (mGoodsCache == null) {
            if (mPageSize > MAX_PAGE_SIZE)
                mPageSize = MAX_PAGE_SIZE;
            mGoodsCache = new ArrayList<>(mPageSize * mGroupPageCapacity);
        }
        return mGoodsCache;
    }

    private List<BomClass> getBomClassCache() {
        if (bomClassesCache == null) {
            if (mPageSize > MAX_PAGE_SIZE)
                mPageSize = MAX_PAGE_SIZE;
            bomClassesCache = new ArrayList<>(mPageSize * mGroupPageCapacity);
        }
        return bomClassesCache;
    }

    private List<BaseBomGoods> getBaseBomGoodsCache() {
        if (baseBomGoodsCache == null) {
            if (mPageSize > MAX_PAGE_SIZE)
                mPageSize = MAX_PAGE_SIZE;
            baseBomGoodsCache = new ArrayList<>(mPageSize * mGroupPageCapacity);
        }
        return baseBomGoodsCache;
    }

    private void insertToCache(String dataPageJson) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build typed
        // lists for each table. Table 6 is typed Void and is not read.
        TypeToken<Result<DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods>>> type = new TypeToken<Result<DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods>>>() {
        };
        Result<DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods>> result = GsonUtils.fromJson(dataPageJson, type.getType());
        DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods> goodsDataEntity = result.getData();
        cacheGoodsAndSku(goodsDataEntity);
    }

    private void cacheGoodsAndSku(DataEntity7<Goods, Sku, GoodsPUnit, GoodsBasePrice, BomClass, Void, BaseBomGoods> goodsDataEntity) {
        List<Goods> goodsList = goodsDataEntity.getTable1();
        List<Sku> skuList = goodsDataEntity.getTable2();
        List<GoodsPUnit> goodsPUnitList = goodsDataEntity.getTable3();
        List<GoodsBasePrice> goodsBasePriceList = goodsDataEntity.getTable4();
        List<com.ellalin.desktop.module.sales.bean.bom.BomClass> bomClassList = goodsDataEntity.getTable5();
        List<BaseBomGoods> baseBomGoodsList = goodsDataEntity.getTable7();

        // Null or empty tables are skipped, so the getters only allocate lists for tables that
        // actually have rows.
        if (goodsList != null && !goodsList.isEmpty())
            getGoodsCache().addAll(goodsList);
        if (skuList != null && !skuList.isEmpty())
            getSkuCache().addAll(skuList);
        if (goodsPUnitList != null && !goodsPUnitList.isEmpty())
            getPUnitCache().addAll(goodsPUnitList);
        if (goodsBasePriceList != null && !goodsBasePriceList.isEmpty())
            getBasePriceCache().addAll(goodsBasePriceList);
        if (bomClassList != null && !bomClassList.isEmpty())
            getBomClassCache().addAll(bomClassList);
        if (baseBomGoodsList != null && !baseBomGoodsList.isEmpty())
            getBaseBomGoodsCache().addAll(baseBomGoodsList);
    }

    private void clearCacheData() {
        if (mGoodsCache != null)
            mGoodsCache.clear();
        if (mSkuCache != null)
            mSkuCache.clear();
        if (mPUnitCache != null)
            mPUnitCache.clear();
        if (mBasePriceCache != null)
            mBasePriceCache.clear();
        if (bomClassesCache != null)
            bomClassesCache.clear();
        if (baseBomGoodsCache != null)
            baseBomGoodsCache.clear();
    }

    private float getMemoryCapability() {
        ActivityManager activityManager = (ActivityManager) DesktopApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = 128;
        if (activityManager != null) {
            memoryClass = activityManager.getMemoryClass();
        }
        memoryClass = memoryClass < 128 ? 128 : memoryClass;
        // Memory classes below 128 are raised to 128, so the result is never below 1.33. Because
        // of the integer division, 200 MB scales the same as 128 MB.
        return memoryClass / 128 / 3f + 1;
    }

    private boolean writeJson2File(String json, int pageIndex) {
        // Each page gets its own file named by its index and is overwritten, not appended, if the
        // same index is written again.
        File cacheFile = new File(getCacheDir(), pageIndex + ".hbb");
        return FileUtils.writeFileFromString(cacheFile, json, false);
    }

    private String readJsonFromFile(int pageIndex) {
        File cacheFile = new File(getCacheDir(), pageIndex + ".hbb");
        return FileUtils.readFile2String(cacheFile, "UTF-8");
    }

    private String getCacheDir() {
        // Files live under a temp GoodsSyncCache folder with a subfolder per enterprise ID, so
        // syncs for different enterprises do not share page files.
        return new FileDirBuilder().root().temp().file("GoodsSyncCache").file(mEntID).build();
    }
}
