/*
 * Runs POST calls through OkGo: post() sends the object map as a JSON body, while postStringMap
 * and its synchronous twin send the string map as form params and serialize it to JSON only for
 * the log. All three build their request with createPostRequest, which applies headers, retry
 * count and optional client and cache settings, and records the client in mClient for cancel().
 */
package com.ellalin.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.ellalin.network.bean.CacheMode;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.params.ParamsBuilder;
import com.ellalin.network.params.PostRequestParams;
import com.ellalin.network.response.HttpResponse;
import com.ellalin.network.util.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpPostRequest extends HttpRequest {

    /**
     * Runs asynchronously; with a null callback the call still runs and its result is dropped.
     */
    public void post(PostRequestParams params, final HttpResponseCallback<String> callback) {
        PostRequest<String> request = createPostRequest(params);
        // The map is serialized to JSON and sent with upJson; with a null map no JSON body is set
        // and the log shows Request:null.
        HashMap<String, Object> mParams = params.getParamsMap();
        String start = null;
        if (mParams != null) {
            start = new ParamsBuilder(mParams).build();
            request.upJson(start);
        }
        Log.d(TAG, "Request:" + start);
        execute(request, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Asynchronous form post; the JSON string built here is only logged and never sent.
     */
    public void postStringMap(PostRequestParams params, final HttpResponseCallback<String> callback) {
        PostRequest<String> request = createPostRequest(params);
        HashMap<String, String> mParams = params.getStringParamsMap();
        String start = null;
        if (mParams != null) {
            request.params(mParams);
            start = GsonUtils.toJson(mParams);
        }
        Log.d(TAG, "Request:" + start);
        execute(request, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(HttpResponse<String> response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Sends the same body as postStringMap but blocks and returns the string body; failures are
     * thrown.
     */
    public HttpResponse<String> syncPostStringMap(PostRequestParams params) throws Throwable {
        PostRequest<String> request = createPostRequest(params);
        HashMap<String, String> mParams = params.getStringParamsMap();
        String start = null;
        if (mParams != null) {
            request.params(mParams);
            start = GsonUtils.toJson(mParams);
        }
        Log.d(TAG, "Request:" + start);
        return execute(request, new StringConvert());
    }

    /**
     * Typed to String because every caller here reads a string body.
     */
    private PostRequest<String> createPostRequest(PostRequestParams params) {
        PostRequest<String> request = OkGo.<String>post(params.getUrl());

        LinkedHashMap<String, String> headersMap = params.getHeadersMap();
        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        // PostRequestParams inherits DEFAULT_RETRY_COUNT, so a negative count such as -1 is sent
        // as 0.
        int retryCount = params.getRetryCount();
        if (retryCount < 0) {
            retryCount = PostRequestParams.DEFAULT_RETRY_COUNT;
        }
        request.retryCount(retryCount);

        RequestOptions requestOptions = params.getRequestOptions();
        // Options give a fresh client per request with timeouts in milliseconds; without them
        // OkGo's shared client serves the call and mClient stays as it was.
        if (requestOptions != null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(requestOptions.retryOnConnectionFailure)
                    .connectTimeout(requestOptions.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(requestOptions.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(requestOptions.writeTimeout, TimeUnit.MILLISECONDS).build();
            mClient = client;
            request.client(client);

            boolean cache = requestOptions.cache;
            CacheMode mCacheMode = requestOptions.mCacheMode;
            String mCacheKey = requestOptions.mCacheKey;
            // Caching applies only with the flag on, a mode set and a non-empty key.
            if (cache && mCacheMode != null && !TextUtils.isEmpty(mCacheKey)) {
                request.cacheMode(mCacheMode.getCacheMode());
                request.cacheKey(mCacheKey);
            }
        }

        return request;
    }

}
