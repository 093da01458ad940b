/*
 * Pulls every goods class from the server page by page, buffers the pages in memory, then replaces
 * the locally stored classes with that buffer and reports one result to the listener. startSync
 * resets the page state and calls sync, which re-invokes itself from each response callback until
 * a short or empty page arrives and a SaveTask is scheduled. saveToLocal deletes the enterprise's
 * classes before inserting the buffer. saveDone turns the recorded insert outcome into onSuccess
 * or onError.
 */
package com.ellalin.desktop.module.goods.localservice;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncPagingDataService;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.common.dataservice.CommonDataService;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页从服务端拉取商品分类并保存到本地
 */
public class GoodsClassSyncDataService extends SyncPagingDataService {
    private ShopGoodsClassLocalService mGoodsClassLocalDataService;
    /**
     * Accumulates all fetched pages. It is cleared only in resetPageParam, so each startSync
     * begins from an empty buffer.
     */
    private List<GoodsClass> mGoodsClassDatas;

    private OnSyncResultCallback mOnGoodsClassSyncListener;

    /**
     * Set by saveData's error callback and reset in saveToLocal. saveDone reads these three fields
     * to choose between onError and onSuccess.
     */
    private boolean mSaveFailed;
    private int mSaveErrorCode;
    private String mSaveErrorMsg;

    public GoodsClassSyncDataService() {
        mGoodsClassLocalDataService = new ShopGoodsClassLocalService();
        mGoodsClassDatas = new ArrayList<>();
    }

    @Override
    public void startSync(OnSyncResultCallback listener) {
        resetPageParam();

        mOnGoodsClassSyncListener = listener;
        sync();
    }

    @Override
    public void sync() {
        // The page index is captured before the request, so the callback advances from the page
        // that was actually requested.
        final int pageIndex = mPageIndex;
        CommonDataService.requestAllGoodsClassByPage(pageIndex,mPageSize, new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> result) {
                if(result!=null && !result.isEmpty()) {
                    insertToCache(result);
                    mPageIndex = pageIndex+1;
                    // A page smaller than mPageSize is taken as the last one. With a size of 50,
                    // pages of 50, 50 and 20 issue three requests, buffer 120 classes and then
                    // save.
                    if (result.size() < mPageSize){
                        TaskScheduler.execute(new SaveTask());
                    }else{
                        sync();
                    }
                }else{
                    // An empty page after page 1 means the previous page was exactly full, so the
                    // buffer still gets saved. An empty first page reports success without
                    // deleting any local classes.
                    if(pageIndex>1){
                        mPageIndex = pageIndex+1;
                        TaskScheduler.execute(new SaveTask());
                    }else {
                        if (mOnGoodsClassSyncListener != null) {
                            mOnGoodsClassSyncListener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                // A request error stops paging and reports the error; the buffered pages are not
                // saved.
                if (mOnGoodsClassSyncListener != null) {
                    mOnGoodsClassSyncListener.onError(code, msg);
                }
            }
        });
    }

    @Override
    protected void resetPageParam() {
        super.resetPageParam();
        mGoodsClassDatas.clear();
        mPageIndex = 1;
    }

    private void insertToCache(List<GoodsClass> list){
        if(list!=null && !list.isEmpty()){
            mGoodsClassDatas.addAll(list);
        }
    }

    private void saveData(){
        if(mGoodsClassDatas!=null && !mGoodsClassDatas.isEmpty()) {
            mGoodsClassLocalDataService.saveGoodsClassArr(mGoodsClassDatas, new OnResponseCallback<List<GoodsClass>>() {
                @Override
                public void success(List<GoodsClass> result) {
                    Logger.t("GoodsClassSyncDataService").i("同步商品分类成功");
                }

                @Override
                public void error(int code, String msg) {
                    Logger.t("GoodsClassSyncDataService").e("同步商品分类失败");
                    mSaveFailed = true;
                    mSaveErrorCode = code;
                    mSaveErrorMsg = msg;
                }
            });
        }
    }

    @Override
    protected void saveToLocal() {
        super.saveToLocal();
        mSaveFailed = false;

        //先清空数据库的数据后再插入拉取到的数据
        mGoodsClassLocalDataService.deleteEntAllGoodsClass(new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> entities) {
                saveData();
            }

            @Override
            public void error(int code, String msg) {
                saveData();
            }
        });
    }

    @Override
    protected void saveDone() {
        super.saveDone();
        // The listener is told the result here. A failed insert in saveData is reported as an error.
        if (mOnGoodsClassSyncListener != null) {
            if (mSaveFailed) {
                mOnGoodsClassSyncListener.onError(mSaveErrorCode, mSaveErrorMsg);
            } else {
                mOnGoodsClassSyncListener.onSuccess();
            }
        }
    }
}
