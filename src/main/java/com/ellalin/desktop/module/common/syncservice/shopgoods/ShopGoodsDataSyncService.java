/*
 * Pages through one shop's goods from the server, gathers every page in memory, and writes the
 * full list to the local store in one save. startSync resets paging and takes the last stored
 * record's current date as mModifyDate. sync then requests one page: a full page advances
 * mPageIndex and requests again, while a short page, or an empty page after the first, ends paging
 * with saveToLocal. An empty first page finishes without saving. saveDone reports 100 percent and
 * success.
 */
package com.ellalin.desktop.module.common.syncservice.shopgoods;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncPagingDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.goods.ShopGoods;
import com.ellalin.desktop.module.common.dataservice.CommonDataService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsLocalDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * @decrition 门店商品数据同步服务
 */

public class ShopGoodsDataSyncService extends SyncPagingDataService {
    private static final String TAG = "ShopGoodsDataSyncService";

    /**
     * Enterprise id is read once at construction from the current user.
     */
    private String mEntID;
    // 门店id
    private String mShopID;

    // 批次更新时间
    private String mModifyDate;

    // 分页聚合的完整门店商品列表
    private List<ShopGoods> mShopGoodsList;

    public ShopGoodsDataSyncService(String mShopID) {
        mEntID = GlobalVariables.share().getMyUser().getEntID();

        this.mShopID = mShopID;
        setKey(TAG + mEntID + this.mShopID);
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
        resetPageParam();
        setCurrentSyncCallback(callback);// 回调设置
        ShopGoods shopGoods = new ShopGoodsLocalDataService().getLastShopGoods(mEntID, mShopID);
        // resetPageParam has already cleared mModifyDate, so this assignment must come after it.
        // No stored record gives an empty date.
        mModifyDate = shopGoods == null ? "" : shopGoods.getCurrentDate();
        sync();
    }

    @Override
    public void sync() {
        CommonDataService.requestShopGoods(mPageIndex, mPageSize, mShopID, mModifyDate, new OnResponseCallback<List<ShopGoods>>() {

            @Override
            public void success(List<ShopGoods> data) {
                if (data != null && !data.isEmpty()) {
                    // The total comes from the first item's getAllCount and drives both progress
                    // and the list's initial capacity.
                    final long totalCount = data.get(0).getAllCount();
                    int size = data.size();

                    // 进度百分比
                    showProgress(totalCount, size);
                    // 分页聚合
                    insertToCache(totalCount, data);
                    // 最后一页时存储本地数据库，否则请求下一页
                    if (size < mPageSize) {
                        saveToLocal();
                    } else {
                        mPageIndex++;
                        sync();
                    }
                } else {
                    // 数据为空时，有可能是分页数据已经获取完成
                    if (mPageIndex > 1) {
                        saveToLocal();
                    } else { // 首次请求无数据时直接完成同步
                        saveDone();
                    }
                }
            }

            @Override
            public void error(int resultCode, final String failMsg) {
                // A failed request stops paging, and the pages gathered so far stay in
                // mShopGoodsList until the next resetPageParam.
                notifyError(resultCode, failMsg);
            }

            private void insertToCache(long totalCount, List<ShopGoods> data) {
                if (mShopGoodsList == null) {
                    // The list is created once, sized from the first page's total cast to int.
                    mShopGoodsList = new ArrayList<>((int) totalCount);
                }
                if (data != null && !data.isEmpty()) {
                    mShopGoodsList.addAll(data);
                }
            }
        });
    }

    @Override
    protected void saveToLocal() {
        // Reached with nothing gathered, this reports error code -3 instead of saving.
        if (mShopGoodsList == null || mShopGoodsList.isEmpty()) {
            notifyError(-3, "数据获取失败");
            return;
        }
        new ShopGoodsLocalDataService().saveAsync(mShopGoodsList, new OnResponseListener() {
            @Override
            public void success(String tag) {
                saveDone();
            }

            @Override
            public void error(int errorCode, String message) {
                notifyError(errorCode, message);
            }
        });
    }

    @Override
    protected void saveDone() {
        super.saveDone();
        // Progress is forced to 100 even when the first page was empty and nothing was saved.
        notifyProgress(100);
        notifySuccess();
    }

    @Override
    protected void resetPageParam() {
        super.resetPageParam();
        if (mShopGoodsList != null) {
            // The list is cleared rather than replaced, so a restart begins with no pages from the
            // previous run.
            mShopGoodsList.clear();
        }
        mModifyDate = "";
        notifyProgress(0);
    }
}
