package com.ellalin.network.bean;

/**
 * Carries per-request settings as public fields, filled once from a Builder. The Builder supplies
 * 60-second timeouts and caching off by default. Cache key and cache mode default to null, and
 * onUiThread and retryOnConnectionFailure default to false. The fields are not final, so a built
 * instance can still be changed directly.
 */
public class RequestOptions {
    /**
     * 连接超时时间
     */
    public int connectTimeout;
    /**
     * 写入超时时间
     */
    public int writeTimeout;
    /**
     * 读取超时时间
     */
    public int readTimeout;
    /**
     * 是否开启缓存
     */
    public boolean cache;
    /**
     * 缓存模式
     *
     * @see CacheMode
     */
    public CacheMode mCacheMode;
    /**
     * 缓存key
     */
    public String mCacheKey;
    /**
     * 回调是否用主线程
     */
    public boolean onUiThread;
    /**
     * 是否进行重试
     */
    public boolean retryOnConnectionFailure;

    /**
     * Each builder field is copied by value. Later changes to the builder do not reach an instance
     * already built.
     */
    private RequestOptions(Builder builder) {
        connectTimeout = builder.connectTimeout;
        writeTimeout = builder.writeTimeout;
        readTimeout = builder.readTimeout;
        cache = builder.cache;
        onUiThread = builder.onUiThread;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;
        mCacheKey = builder.mCacheKey;
        mCacheMode = builder.mCacheMode;
    }

    public static class Builder {
        private static final boolean DEFAULT_CACHE = false;
        /**
         * 默认连接时间 60s
         */
        private static final int DEFAULT_CONNECT_TIME_OUT = 60 * 1000;
        /**
         * 默认写入时间 60s
         */
        private static final int DEFAULT_WRITE_TIME_OUT = 60 * 1000;
        /**
         * 默认读取时间 60s
         */
        private static final int DEFAULT_READ_TIME_OUT = 60 * 1000;
        /**
         * 60 * 1000 = 60000, matching the 60 s in the comments above, so timeouts are in
         * milliseconds.
         */
        private int connectTimeout = DEFAULT_CONNECT_TIME_OUT;
        private int writeTimeout = DEFAULT_WRITE_TIME_OUT;
        private int readTimeout = DEFAULT_READ_TIME_OUT;
        private boolean cache = DEFAULT_CACHE;
        private String mCacheKey;
        private boolean onUiThread;
        private boolean retryOnConnectionFailure;
        /**
         * Stays null unless cacheMode is called. Nothing here derives a mode from the cache flag.
         */
        private CacheMode mCacheMode;

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder writeTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public Builder cacheKey(String cacheKey) {
            mCacheKey = cacheKey;
            return this;
        }

        public Builder cacheMode(CacheMode cacheMode) {
            mCacheMode = cacheMode;
            return this;
        }

        /**
         * Takes no argument, so once set it cannot be turned off on the same builder.
         */
        public Builder onUiThread() {
            onUiThread = true;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            this.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        /**
         * Each call makes a separate instance, so one builder can produce several option sets.
         */
        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
