package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's CacheMode: when a request reads the response kept under its cache key.
 * DEFAULT and NO_CACHE keep nothing; the others keep the last good response for the process.
 */
public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST
}
