/*
 * Each request builds a new OkHttp call in getRawCall. execute(callback) may first answer from the
 * cache, then enqueues the call and retries it, and every callback goes through OkGo's delivery
 * handler.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo's Request: url, headers, params, tag, client and retry count of one call,
 * handed to OkHttp. execute() runs it on the calling thread; execute(callback) runs it on
 * OkHttp's threads, retries network failures, and tells the callback on the main thread. Under a
 * cache mode other than DEFAULT/NO_CACHE the last good result is kept under the cache key.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String mUrl;
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Object mTag;
    private OkHttpClient mClient;
    private int mRetryCount = OkGo.getInstance().getRetryCount();
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private String mCacheKey;

    protected Request(String url) {
        mUrl = url;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        mHeaders.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        mParams.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        mParams.putAll(params);
        return (R) this;
    }

    public R retryCount(int retryCount) {
        mRetryCount = Math.max(0, retryCount);
        return (R) this;
    }

    public R client(OkHttpClient client) {
        mClient = client;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return (R) this;
    }

    /**
     * A new OkHttp call for this request.
     */
    public Call getRawCall() {
        okhttp3.Request.Builder builder = generateRequest().tag(mTag);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return (mClient != null ? mClient : OkGo.getInstance().getOkHttpClient()).newCall(builder.build());
    }

    public okhttp3.Response execute() throws IOException {
        int retries = mRetryCount;
        while (true) {
            try {
                return getRawCall().execute();
            } catch (IOException e) {
                if (retries-- <= 0) {
                    throw e;
                }
            }
        }
    }

    public void execute(final AbsCallback<T> callback) {
        final boolean keeps = mCacheKey != null && mCacheMode != null
                && mCacheMode != CacheMode.DEFAULT && mCacheMode != CacheMode.NO_CACHE;
        final Object cached = keeps ? OkGo.getInstance().getCache().get(mCacheKey) : null;
        if (cached != null && (mCacheMode == CacheMode.IF_NONE_CACHE_REQUEST
                || mCacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST)) {
            deliver(() -> callback.onCacheSuccess(new Response<>((T) cached, null, null)));
            if (mCacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                return;
            }
        }
        enqueue(getRawCall(), mRetryCount, callback, keeps);
    }

    private void enqueue(Call call, final int retries, final AbsCallback<T> callback, final boolean keeps) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // Any network failure that was not cancelled is retried on a clone, so retries
                // counts the attempts left; OkGo retries only socket timeouts.
                if (retries > 0 && !failed.isCanceled()) {
                    enqueue(failed.clone(), retries - 1, callback, keeps);
                } else {
                    fail(callback, null, e, keeps);
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response response) {
                // Every status outside 2xx ends in fail here, while OkGo sends only 404 and 5xx to
                // onError.
                if (!response.isSuccessful()) {
                    response.close();
                    fail(callback, response, new IOException("HTTP " + response.code() + " " + response.message()), keeps);
                    return;
                }
                try {
                    T body = callback.convertResponse(response);
                    if (keeps && body != null) {
                        OkGo.getInstance().getCache().put(mCacheKey, body);
                    }
                    deliver(() -> callback.onSuccess(new Response<>(body, response, null)));
                } catch (Throwable t) {
                    fail(callback, response, t, keeps);
                }
            }
        });
    }

    private void fail(AbsCallback<T> callback, okhttp3.Response raw, Throwable e, boolean keeps) {
        Object cached = keeps && mCacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
                ? OkGo.getInstance().getCache().get(mCacheKey) : null;
        if (cached != null) {
            deliver(() -> callback.onCacheSuccess(new Response<>((T) cached, null, null)));
        } else {
            deliver(() -> callback.onError(new Response<T>(null, raw, e)));
        }
    }

    private static void deliver(Runnable runnable) {
        Handler handler = OkGo.getInstance().getDelivery();
        handler.post(runnable);
    }
}
