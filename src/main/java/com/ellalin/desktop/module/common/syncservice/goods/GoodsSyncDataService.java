/*
 * Downloads an enterprise's goods data page by page, stores it locally, and reports progress and
 * the outcome through the sync callback. startSync reads the newest local goods to get the modify
 * date to sync from, which is empty when there are none. It then fetches the enterprise's
 * data-initialization record, deletes local goods first if that record asks for goods to be
 * cleared, and calls sync. Each page is handed to a GoodsSyncStrategy chosen on page 1 from the
 * total count, the memory threshold and external storage; a full page requests the next one, and a
 * short page starts saveToLocal, which ends in saveDone. Page index, strategy and modify date are
 * instance state shared by these callbacks, and resetGoodsSyncParam clears the page state and the
 * cache when a run starts and when it ends.
 */
package com.ellalin.desktop.module.common.syncservice.goods;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.ItemAmount;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncPagingDataService;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.module.common.syncservice.apiservice.SyncDataService;
import com.ellalin.desktop.module.common.syncservice.bean.InitRecord;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.logger.Logger;

import java.util.List;

/**
 * 商品资料同步服务，实现数据同步功能
 */
public class GoodsSyncDataService extends SyncPagingDataService {
    private final static String TAG = GoodsSyncDataService.class.getSimpleName();

    /** 默认的内存临界阀值 ，10000 条数据是临界线*/
    private final static int DATA_LARGE_LIMIT = 10000;
    /** 商品本地缓存，数据库存储进度最大占总同步进程的比例*/
    private final static int CACHE_DATA_BASE_MAX_PROGRESS = 90;
    /** 同步进度最大值*/
    private final static int MAX_PROGRESS = 100;
    /** 该用户可分配的内存阀值*/
    private int mMemoryDataCapacity = DATA_LARGE_LIMIT;
    /** 缓存阶段最大进度*/
    private int mCacheDataMaxProgress = CACHE_DATA_BASE_MAX_PROGRESS;
    /** 采取的商品同步策略,在第一次请求的获取到数据后进行初始化 */
    private GoodsSyncStrategy mGoodsSyncStrategy;
    /** 商品最后修改日期 */
    protected String mModifyDate;
    /** 企业id */
    private String mEntID;

    public GoodsSyncDataService() {
        // Takes the logged-in user's enterprise id, so GlobalVariables must already hold a user
        // when this runs.
        this(GlobalVariables.share().getMyUser().getEntID());
    }

    public GoodsSyncDataService(String entID) {
        //按分配给 App 的内存大小放大临界值
        mMemoryDataCapacity = (int) (DATA_LARGE_LIMIT * getMemoryCapability());
        mEntID = entID;
        // The key includes the enterprise id, so services for different enterprises get different
        // keys.
        setKey(TAG + entID);
    }

    public String getEntID() {
        return mEntID;
    }

    @Override
    public synchronized void startSync(OnSyncResultCallback callback) {
        // Clears page state and any cache left from an earlier run before the new run begins.
        resetGoodsSyncParam();

        setCurrentSyncCallback(callback);

        //首先获取最后一条本地的商品返回的时间戳
        GoodsLocalDataService service = new GoodsLocalDataService();
        // Any error from this lookup, not only a missing goods row, falls back to syncing from an
        // empty modify date.
        service.getLastGoods(mEntID, new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods data) {
                //以本地最后一条商品的时间戳作为同步起点
                mModifyDate = data.getCurrentDate();
                requestCustSysEntClearData();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                //表示资料第一次同步
                mModifyDate = "";
                requestCustSysEntClearData();
            }
        });
    }

    /**
     * Both outcomes of the record request, and both outcomes of the delete, end in sync(), so this
     * step can delay the download but never stops it.
     */
    private void requestCustSysEntClearData(){
        //去读取数据初始化记录中有没有需要清空商品的数据
        SyncDataService.requestCustSysEntClearData(mEntID, mModifyDate, new OnResponseCallback<InitRecord>() {
            @Override
            public void success(InitRecord data) {
                // A null record, or one whose ClearSelect lacks "Goods", skips the delete.
                if (data != null && data.isClearGoods()) {
                    GoodsLocalDataService localDataService = new GoodsLocalDataService();
                    localDataService.deleteGoodsArchives(mEntID, new OnResponseListener() {
                        @Override
                        public void success(String message) {
                            //清空资料完成后，立即获取所有商品进行同步
                            sync();
                        }

                        @Override
                        public void error(int errorCode, String errorMsg) {
                            //清空资料完成后，立即获取所有商品进行同步
                            sync();
                        }
                    });
                    // Returns so that sync() starts only from the delete callback and is not
                    // called twice.
                    return;
                }
                //无需清空资料，直接进行同步
                sync();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                Logger.t(TAG).e("数据初始化记录列表获取失败  errorMsg = "+ errorMsg);
                //获取失败时仍继续同步
                sync();
            }
        });
    }

    @Override
    public void sync() {
        // Binds the current page index into the callback, which uses it to handle page 1
        // differently.
        OnWebServiceListener callback = createGoodsSyncCallback(mPageIndex);
        SyncDataService.requestGoodsByPage(mModifyDate, mPageIndex, mPageSize, callback);
    }


    @Override
    protected void saveToLocal() {
        // The base-class step runs first. saveDone is reached only through the strategy's
        // onSuccess.
        super.saveToLocal();
        mGoodsSyncStrategy.saveCache(new GoodsSyncStrategy.SaveCallBack() {
            @Override
            public void onSuccess() {
                saveDone();
            }

            @Override
            public void onProgress(int progress) {
                // Maps the save phase's 0–100 onto what is left after caching. With
                // mCacheDataMaxProgress at 96, progress 50 gives 4 * 50 / 100 = 2 and reports 98;
                // integer division rounds down.
                int realProgress = (MAX_PROGRESS - mCacheDataMaxProgress) * progress / MAX_PROGRESS;
                notifyProgress(mCacheDataMaxProgress + realProgress);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.t(TAG).e("errorCode = " + errorCode + " 保存商品资料失败：" + errorMsg);
                //错误码 -4 时，先清空本地商品资料再通知错误
                if (errorCode == -4){
                    notifyErrorAfterClearLocalGoodsArchives(errorCode, errorMsg);
                    return;
                }

                //错误码 -1 时，重置同步参数后通知错误
                if (errorCode == -1){
                    resetGoodsSyncParam();
                    notifyError(errorCode, errorMsg);
                    return;
                }

                // Any other code reports the error as it is, without resetting page state or
                // recycling the cache.
                notifyError(errorCode, errorMsg);
            }

            private void notifyErrorAfterClearLocalGoodsArchives(int errorCode, String errorMsg) {
                GoodsLocalDataService localDataService = new GoodsLocalDataService();
                localDataService.deleteGoodsArchives(mEntID, new OnResponseListener() {
                    @Override
                    public void success(String message) {
                        resetGoodsSyncParam();
                        notifyError(errorCode, errorMsg);
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        // These parameters shadow the outer ones, so a failed delete reports its
                        // own code and message in place of the save error.
                        resetGoodsSyncParam();
                        notifyError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void saveDone() {
        // Progress reaches 100 and the cache is recycled before success is reported. This method
        // is also called directly when page 1 has no goods, before any strategy exists;
        // resetGoodsSyncParam skips the null strategy.
        super.saveDone();
        notifyProgress(MAX_PROGRESS);
        resetGoodsSyncParam();
        notifySuccess();
    }

    /**
     * pageIndex is final, so each callback knows which page it belongs to.
     */
    protected OnWebServiceListener createGoodsSyncCallback(final int pageIndex) {
        return new OnWebServiceListener() {
            @Override
            public void success(String result) {
                //获取 商品行数
                final int rowCount = getGoodsRowCountFromJson(result);

                //如果当前同步的是第一页资料，则确定总资料数，并且选择相应的同步、存储策略
                if (pageIndex == 1) {
                    List<Goods> myBusinessGoods = parseGoodsAndSku(result);
                    if (myBusinessGoods != null && !myBusinessGoods.isEmpty()) {
                        //获取所需同步资料的总数
                        allCount = myBusinessGoods.get(0).getAllCount();
                        //初始化同步策略
                        initSyncStrategyByGoodsCount(allCount);
                        //开始记录此轮同步的缓存信息
                        cacheGoodsSkuData(result, rowCount);
                        Logger.t(TAG).i("需要同步商品总数 ：" + allCount);
                    } else {
                        //如果一页资料都没有，则不需要进行同步
                        saveDone();
                    }
                } else {
                    //如果是后续的页，那么需要缓存到本地
                    cacheGoodsSkuData(result, rowCount);
                }
            }

            private void cacheGoodsSkuData(String result, final int rowCount) {
                mGoodsSyncStrategy.cacheData(pageIndex, result, new OnResponseListener() {
                    @Override
                    public void success(String message) {
                        // A page shorter than mPageSize counts as the last one, and a full page
                        // always requests another. With 100 per page, 100 rows fetch the next
                        // page, while 37 rows start saveToLocal.
                        if (rowCount < mPageSize) {
                            saveToLocal();
                        } else {
                            notifyCacheProgress(rowCount);
                            // The index moves on only after the page is cached, so sync() asks for
                            // the following page.
                            mPageIndex++;
                            sync();
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        Logger.t(TAG).e("数据缓存发生错误 errorMsg = " + errorMsg);
                        // No further pages are requested after a caching error.
                        notifyError(errorCode, errorMsg);
                    }
                });
            }

            /**
             * 设置同步策略，并且预分配其缓存阶段的进度分配
             */
            private void initSyncStrategyByGoodsCount(float dataLength) {
                //1.首先根据资料总数去确定同步策略 （超过大数据内存临界值，做文本缓存，否则 按内存缓存）
                boolean isLargeData = mMemoryDataCapacity < dataLength;
                //2.然后再去决定 最大数据临界值条件下,文本缓存所允许的缓存条件是否满足
                boolean isAvailableSD = isUsableExternalStorage();
                // Text caching needs both conditions. Large data with no usable storage falls back
                // to memory.
                if (isLargeData && isAvailableSD) {
                    mGoodsSyncStrategy = new GoodsSyncTxtCacheStrategy(mEntID,(int) dataLength, mPageSize);
                } else {
                    mGoodsSyncStrategy = new GoodsSyncMemoryStrategy(mEntID,(int) dataLength);
                }

                //为了更准确的反馈 资料同步进度 需要预估他的占比，默认如果是大数据的话就给进度分配 10点
                float percent = 1 - dataLength / mMemoryDataCapacity;
                percent = percent > 1 ? 1 : (percent < 0 ? 0 : percent);
                mCacheDataMaxProgress = CACHE_DATA_BASE_MAX_PROGRESS + (int) ((MAX_PROGRESS - CACHE_DATA_BASE_MAX_PROGRESS) * percent);
                Logger.t(TAG).i("数据是否到达大数据临界线: " + isLargeData);
                Logger.t(TAG).i("存储设备是否可用: " + isAvailableSD);
                Logger.t(TAG).i("同步商品策略: " + (isLargeData && isAvailableSD ? "文本": "内存"));
            }

            private int getGoodsRowCountFromJson(String result) {
                ItemAmount amount = ((Result<ItemAmount>) GsonUtils.fromJson(result, new TypeToken<Result<ItemAmount>>() {}.getType())
                ).getData();
                return amount.table1_rowCount;
            }

            private List<Goods> parseGoodsAndSku(String result) {
                Result<DataEntity1<Goods>> json = (Result<DataEntity1<Goods>>) GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<Goods>>>() {}.getType());
                DataEntity1<Goods> data = json.getData();
                // Only table1 (goods) is read here. The strategy parses the full page again for
                // the other tables.
                return data.getTable1();
            }


            /**
             * 存储设备是否可用
             */
            private boolean isUsableExternalStorage() {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Converts bytes to whole MB with two integer divisions. Storage must have
                    // more than 10 MB free, so exactly 10 MB counts as unusable.
                    long freeSpaceInKB = Environment.getExternalStorageDirectory().getUsableSpace() / 1024;
                    long freeSpaceInMB = freeSpaceInKB / 1024;
                    long LIMIT_USABLE_EXTERNAL_STORAGE_SIZE = 10;
                    //至少需要可用大小 10 M 以上
                    return freeSpaceInMB > LIMIT_USABLE_EXTERNAL_STORAGE_SIZE;
                }
                // Storage that is not mounted always leads to the memory strategy.
                return false;
            }

            private void notifyCacheProgress(int rowCount) {
                //计算数据缓存进度
                count += rowCount;
                int progress = (allCount > 0) ? (int) ((count / allCount) * mCacheDataMaxProgress) : MAX_PROGRESS;
                progress = progress > MAX_PROGRESS ? MAX_PROGRESS : progress;
                notifyProgress(progress);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // No further pages are requested. The log records the modify date the run started
                // from.
                notifyError(errorCode, errorMsg);
                Logger.t(TAG).e("同步失败 errorMsg:" + errorMsg + "同步时间:" + mModifyDate);
            }

        };
    }

    /**
     * 获取可允许的商品最大临界值
     */
    private float getMemoryCapability() {
        // If the activity service is unavailable, 128 MB is assumed.
        ActivityManager activityManager = (ActivityManager) DesktopApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        int DEFAULT_HBB_APP_MEMORY = 128;
        int hbbAppMemoryCount = activityManager != null ?
                activityManager.getMemoryClass() : DEFAULT_HBB_APP_MEMORY;
        Logger.t(TAG).i("分配给Hbb App内存大小：" + hbbAppMemoryCount + "M");
        hbbAppMemoryCount = hbbAppMemoryCount < DEFAULT_HBB_APP_MEMORY ? DEFAULT_HBB_APP_MEMORY : hbbAppMemoryCount;
        //以 128M 为单位计算倍数，小于 128M 时按 128M 计算
        return 1 + hbbAppMemoryCount / DEFAULT_HBB_APP_MEMORY / 3f;
    }

    private void resetGoodsSyncParam() {
        // Page state returns to its base-class start. The strategy's cache is emptied but the
        // strategy object is kept, and page 1 of the next run replaces it.
        resetPageParam();
        if (mGoodsSyncStrategy != null) {
            mGoodsSyncStrategy.recycler();
        }
    }
}
