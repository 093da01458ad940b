/*
 * Contract for holding paged goods responses during a sync: cacheData keeps each page's JSON,
 * saveCache writes the cache to the local database through SaveCallBack, and recycler drops the
 * cache.
 */
package com.ellalin.desktop.module.common.syncservice.goods;

import com.ellalin.android.componentlib.callback.OnResponseListener;

/**
 * 商品同步策略，用以定义不同的同步方法
 * 实质 ：同步的商品资料的缓存本地
 */
public interface GoodsSyncStrategy {

    void cacheData(int pageIndex, String result, OnResponseListener callback);

    void saveCache(SaveCallBack callback);

    void recycler();

    interface SaveCallBack {

        void onSuccess();

        void onProgress(int progress);

        void onError(int errorCode,String errorMsg);

    }
}
