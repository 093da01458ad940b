/*
 * Starts GET and POST requests, both asynchronously and synchronously, and keeps every started
 * request in a list so that cancelAll can cancel them. Each change to that list is posted to a
 * Handler on the main looper. After construction the list is only read or changed on the main
 * thread, in the order the changes were posted, without locks. Async methods register the request,
 * then wrap the caller's callback so that the request is unregistered before the callback runs.
 * Sync methods unregister in a finally block. Only the url-and-map overloads copy the service's
 * retry count into the params they build.
 */
package com.ellalin.network;

import android.os.Handler;
import android.os.Looper;

import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.params.GetRequestParams;
import com.ellalin.network.params.PostRequestParams;
import com.ellalin.network.request.HttpGetRequest;
import com.ellalin.network.request.HttpPostRequest;
import com.ellalin.network.request.HttpRequest;
import com.ellalin.network.response.HttpResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HttpService {
    private String mBaseUrl;
    /**
     * Starts at 0. It is copied into params at build time, so setRetryCount only affects requests
     * built after the call.
     */
    private int mRetryCount;
    /**
     * In-flight requests. This list is touched only inside Runnables run by mHandler, which is why
     * a plain ArrayList is used.
     */
    private List<HttpRequest> mRequestList;
    private Handler mHandler;

    public HttpService(String baseUrl) {
        this.mBaseUrl = baseUrl;
        mRequestList = new ArrayList<>();
        // Bound to the main looper whatever thread constructs the service, so list updates run in
        // the order they were posted.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 异步 get 请求
     */
    public HttpRequest get(String url, HashMap<String, String> params, HttpResponseCallback<String> callback) {
        GetRequestParams requestParams = new GetRequestParams();
        requestParams.setUrl(url);
        requestParams.setParamsMap(params);
        requestParams.setRetryCount(mRetryCount);
        return get(requestParams, callback);
    }

    /**
     * 异步 get 请求
     */
    public HttpRequest get(GetRequestParams requestParams, final HttpResponseCallback<String> callback) {
        final HttpGetRequest getRequest = new HttpGetRequest();
        // The add is queued before the request starts, so a remove queued later from its callback
        // is applied after it, and the entry does not leak.
        addRequest(getRequest);
        // The wrapper calls removeRequest on both success and error and then forwards to the
        // caller's callback, which may be null.
        getRequest.get(requestParams, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                onCallbackSuccess(getRequest, callback, response);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                onCallbackError(getRequest, callback, response);
            }
        });
        // Returned so the caller can cancel this single request without using cancelAll.
        return getRequest;
    }

    /**
     * 同步的方式传递get参数
     */
    public HttpResponse<String> syncGet(String url, HashMap<String, String> params) throws Throwable {
        GetRequestParams requestParams = new GetRequestParams();
        requestParams.setUrl(url);
        requestParams.setParamsMap(params);
        requestParams.setRetryCount(mRetryCount);
        return syncGet(requestParams);
    }

    /**
     * 同步的方式传递get参数
     */
    public HttpResponse<String> syncGet(GetRequestParams requestParams) throws Throwable {
        HttpGetRequest getRequest = new HttpGetRequest();
        addRequest(getRequest);
        // If this runs on the main thread, the queued add and remove only run after it returns. In
        // that case cancelAll cannot reach this request while it blocks.
        try {
            return getRequest.syncGet(requestParams);
        } finally {
            // The finally block unregisters the request whether syncGet returns or throws.
            removeRequest(getRequest);
        }
    }

    /**
     * 同步的方式传递get参数
     */
    public HttpResponse<InputStream> syncGetByteStream(GetRequestParams requestParams) throws Throwable {
        HttpGetRequest getRequest = new HttpGetRequest();
        addRequest(getRequest);
        try {
            // The request is unregistered as soon as the response object is returned, before the
            // caller reads the stream.
            return getRequest.syncGetByteStream(requestParams);
        } finally {
            removeRequest(getRequest);
        }
    }

    /**
     * 异步传递post参数
     */
    public HttpRequest post(String url, HashMap<String, Object> params, final HttpResponseCallback<String> callback) {
        // Values here may be any Object and go through setParamsMap. postStringMap takes String
        // values through setStringParamsMap instead.
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setUrl(url);
        requestParams.setParamsMap(params);
        requestParams.setRetryCount(mRetryCount);
        return post(requestParams, callback);
    }

    /**
     * 异步传递post参数
     */
    public HttpRequest post(PostRequestParams requestParams, final HttpResponseCallback<String> callback) {
        final HttpPostRequest postRequest = new HttpPostRequest();
        addRequest(postRequest);
        postRequest.post(requestParams, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                onCallbackSuccess(postRequest, callback, response);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                onCallbackError(postRequest, callback, response);
            }
        });
        return postRequest;
    }

    /**
     * 异步传递Map参数
     */
    public HttpRequest postStringMap(String url, HashMap<String, String> params, final HttpResponseCallback<String> callback) {
        PostRequestParams postParams = new PostRequestParams();
        postParams.setUrl(url);
        postParams.setStringParamsMap(params);
        postParams.setRetryCount(mRetryCount);
        return postStringMap(postParams, callback);
    }

    /**
     * 异步传递Map参数
     */
    public HttpRequest postStringMap(PostRequestParams postParams, final HttpResponseCallback<String> callback) {
        final HttpPostRequest postRequest = new HttpPostRequest();
        addRequest(postRequest);
        postRequest.postStringMap(postParams, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                onCallbackSuccess(postRequest, callback, response);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                onCallbackError(postRequest, callback, response);
            }
        });
        return postRequest;
    }

    /**
     * 以同步方式传递Map参数
     */
    public HttpResponse<String> syncPostStringMap(String url, HashMap<String, String> params) throws Throwable {
        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setUrl(url);
        requestParams.setStringParamsMap(params);
        requestParams.setRetryCount(mRetryCount);
        return syncPostStringMap(requestParams);
    }

    /**
     * 以同步方式传递Map参数
     */
    public HttpResponse<String> syncPostStringMap(PostRequestParams requestParams) throws Throwable {
        HttpPostRequest postRequest = new HttpPostRequest();
        addRequest(postRequest);
        try {
            return postRequest.syncPostStringMap(requestParams);
        } finally {
            removeRequest(postRequest);
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void cancelAll() {
        // Posted like the other list changes, so any add queued earlier is applied first and those
        // requests are cancelled too. Requests started after this call runs are not affected.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<HttpRequest> iterator = mRequestList.iterator(); iterator.hasNext(); ) {
                    HttpRequest request = iterator.next();
                    request.cancel();
                    // Iterator.remove clears the list while looping without a
                    // ConcurrentModificationException. A remove posted later for the same request
                    // finds nothing and leaves the list unchanged.
                    iterator.remove();
                }
            }
        });
    }

    /**
     * 设置重试次数
     */
    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    private void addRequest(final HttpRequest httpRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRequestList.add(httpRequest);
            }
        });
    }

    private void removeRequest(final HttpRequest httpRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRequestList.remove(httpRequest);
            }
        });
    }

    private <T> void onCallbackSuccess(HttpRequest request, HttpResponseCallback<T> callback, HttpResponse<T> response) {
        // The request is unregistered even when callback is null. The remove is only queued, so
        // the entry may still be listed while the callback runs.
        removeRequest(request);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    private <T> void onCallbackError(HttpRequest request, HttpResponseCallback<T> callback, HttpResponse<T> response) {
        removeRequest(request);
        if (callback != null) {
            callback.onError(response);
        }
    }
}
