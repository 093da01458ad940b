/*
 * Mirrors OkGo's cache modes one to one. Each constant holds the matching OkGo value, which
 * getCacheMode hands back for passing to OkGo.
 */
package com.ellalin.network.bean;

public enum CacheMode {
    DEFAULT(com.lzy.okgo.cache.CacheMode.DEFAULT),
    NO_CACHE(com.lzy.okgo.cache.CacheMode.NO_CACHE),
    REQUEST_FAILED_READ_CACHE(com.lzy.okgo.cache.CacheMode.REQUEST_FAILED_READ_CACHE),
    IF_NONE_CACHE_REQUEST(com.lzy.okgo.cache.CacheMode.IF_NONE_CACHE_REQUEST),
    FIRST_CACHE_THEN_REQUEST(com.lzy.okgo.cache.CacheMode.FIRST_CACHE_THEN_REQUEST),
    ;

    private com.lzy.okgo.cache.CacheMode mCacheMode;

    private CacheMode(com.lzy.okgo.cache.CacheMode cacheMode) {
        mCacheMode = cacheMode;
    }

    public com.lzy.okgo.cache.CacheMode getCacheMode() {
        return mCacheMode;
    }
}
