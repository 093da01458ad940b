/*
 * Pulls goods ID class records from the server page by page, gathers them in memory and writes
 * them to the local store in one asynchronous save. startSync resets paging, reads the current
 * date of the last locally stored record as an incremental cutoff and calls sync. sync requests
 * one page and calls itself until a short or empty page arrives. saveToLocal then stores the
 * gathered list, and saveDone reports 100 percent progress and success to the callback set in
 * startSync.
 */
package com.ellalin.desktop.module.common.syncservice.goodsclass;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncPagingDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.goods.GoodsIDClass;
import com.ellalin.desktop.module.common.dataservice.CommonDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsIDClassLocalDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步商品类别分类列表
 */
public class GoodsIDClassSyncService extends SyncPagingDataService {

    private static final String TAG = "GoodsIDClassSyncService";

    private String mEntID;
    private List<GoodsIDClass> mGoodsIDClassList;
    private String mModifyDate;

    public GoodsIDClassSyncService() {
        mEntID = GlobalVariables.share().getMyUser().getEntID();
        // Joins the class tag with the enterprise ID, so each enterprise gets its own sync key.
        String key = TAG + mEntID;
        setKey(key);
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
        // This must run before the cutoff is read below, because resetPageParam blanks
        // mModifyDate; in the reverse order every run would request the full list. A null last
        // record gives an empty cutoff.
        resetPageParam();
        setCurrentSyncCallback(callback);

        GoodsIDClass lastGoodsIDClass = new GoodsIDClassLocalDataService().getLastGoodsIDClass(mEntID);
        mModifyDate = lastGoodsIDClass == null ? "" : lastGoodsIDClass.getCurrentDate();
        sync();
    }

    @Override
    public void sync() {
        CommonDataService.requestGoodsClassValues(mPageIndex, mPageSize, mModifyDate, new OnResponseCallback<List<GoodsIDClass>>() {
            @Override
            public void success(List<GoodsIDClass> data) {
                // An empty first page means nothing changed since the cutoff, so nothing is saved.
                // An empty later page means the previous page was exactly full: for example, 100
                // rows with a page size of 50 end on an empty page 3, and the two cached pages are
                // saved.
                if (data == null || data.isEmpty()) {
                    if (mPageIndex > 1) {
                        saveToLocal();
                    } else {
                        saveDone();
                    }
                    return;
                }

                // The total is taken from the first item of each page and sets both the progress
                // and the cache capacity.
                long allDataCount = data.get(0).getAllCount();
                int resultSize = data.size();

                showProgress(allDataCount, resultSize);

                //缓存数据
                insertToCache(allDataCount, data);

                // A page shorter than mPageSize is the last one. With a page size of 50 and 120
                // rows, pages 1 and 2 are full and page 3 returns 20, which starts the save.
                if (resultSize < mPageSize) {
                    saveToLocal();
                } else {
                    mPageIndex ++;
                    sync();
                }
            }

            private void insertToCache(long allDataCount, List<GoodsIDClass> data) {
                // The list is created once with the reported total as its capacity and reused
                // across runs; resetPageParam clears it rather than replacing it.
                if (mGoodsIDClassList == null) {
                    mGoodsIDClassList = new ArrayList<>((int) allDataCount);
                }
                if (data != null && !data.isEmpty()) {
                    mGoodsIDClassList.addAll(data);
                }
            }

            @Override
            public void error(int code, String message) {
                notifyError(code, message);
            }
        });
    }

    @Override
    protected void saveToLocal() {
        // This is reached only after at least one non-empty page, so an empty cache here is
        // reported as error -3.
        if (mGoodsIDClassList == null || mGoodsIDClassList.isEmpty()) {

            notifyError(-3, "数据获取失败");
            return;
        }
        new GoodsIDClassLocalDataService().saveAsync(mGoodsIDClassList, new OnResponseListener() {
            @Override
            public void success(String data) {
                saveDone();
            }

            @Override
            public void error(int code, String message) {
                notifyError(code, message);
            }
        });
    }

    @Override
    protected void saveDone() {
        super.saveDone();
        notifyProgress(100);
        notifySuccess();
    }

    @Override
    protected void resetPageParam() {
        super.resetPageParam();
        if (mGoodsIDClassList != null) {
            mGoodsIDClassList.clear();
        }
        mModifyDate = "";
        notifyProgress(0);
    }
}
