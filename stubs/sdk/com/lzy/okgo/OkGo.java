package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo: the shared OkHttp client and retry count that GET and POST requests start
 * from, the main-thread handler callbacks are delivered on, and the responses kept by cache key.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mCache = new ConcurrentHashMap<>();
    private Application mContext;
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private int mRetryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application application) {
        mContext = application;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        mRetryCount = Math.max(0, retryCount);
        return this;
    }

    public Application getContext() {
        return mContext;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public Map<String, Object> getCache() {
        return mCache;
    }

    /**
     * Cancels the queued and running calls of the shared client that carry this tag.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
