/*
 * Runs GET calls through OkGo in three forms: asynchronous with a string callback, synchronous
 * returning the body as a string, and synchronous returning the raw byte stream. Each one builds
 * its request with createGetRequest, appends the query map entry by entry, and logs the resulting
 * OkHttp request. The shared builder stores any client built from options in mClient, so cancel()
 * on this same instance also stops calls on that client.
 */
package com.ellalin.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.ellalin.network.bean.CacheMode;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.params.GetRequestParams;
import com.ellalin.network.response.HttpResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.GetRequest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpGetRequest extends HttpRequest {

    /**
     * Runs asynchronously; with a null callback the call still runs and its result is dropped.
     */
    public void get(GetRequestParams params, final HttpResponseCallback<String> callback) {
        GetRequest<String> request = createGetRequest(params);
        HashMap<String, String> paramMap = params.getParamsMap();
        if (paramMap != null) {
            // Each entry becomes one query parameter; a null map sends only what the url already
            // carries.
            Set<String> keySet = paramMap.keySet();
            for (String key : keySet) {
                String value = paramMap.get(key);
                request.params(key, value);
            }
        }

        // getRawCall builds the underlying OkHttp call, so its request, url and query included,
        // can be logged before it is sent.
        Log.d(TAG, request.getRawCall().request().toString());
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
     * Blocks the calling thread and converts the body with StringConvert; network or conversion
     * failures are thrown rather than returned.
     */
    public HttpResponse<String> syncGet(GetRequestParams params) throws Throwable {
        GetRequest<String> request = createGetRequest(params);
        HashMap<String, String> paramMap = params.getParamsMap();
        if (paramMap != null) {
            Set<String> keySet = paramMap.keySet();
            for (String key : keySet) {
                String value = paramMap.get(key);
                request.params(key, value);
            }
        }

        Log.d(TAG, request.getRawCall().request().toString());
        return execute(request, new StringConvert());
    }

    /**
     * Returns the body as an unread stream; a response with no body gives a null body in the
     * HttpResponse.
     */
    public HttpResponse<InputStream> syncGetByteStream(GetRequestParams params) throws Throwable {
        GetRequest<InputStream> request = createGetRequest(params);
        HashMap<String, String> paramMap = params.getParamsMap();
        if (paramMap != null) {
            Set<String> keySet = paramMap.keySet();
            for (String key : keySet) {
                String value = paramMap.get(key);
                request.params(key, value);
            }
        }

        Log.d(TAG, request.getRawCall().request().toString());
        return execute(request, new Converter<InputStream>() {
            @Override
            public InputStream convertResponse(Response response) {
                ResponseBody body = response.body();
                if (body == null) {
                    return null;
                }
                return body.byteStream();
            }
        });
    }

    /**
     * Follows the same steps as the POST builder: headers in insertion order, then the retry
     * count, then optional client and cache settings.
     */
    private <T> GetRequest<T> createGetRequest(GetRequestParams params) {
        GetRequest<T> request = OkGo.<T>get(params.getUrl());

        LinkedHashMap<String, String> headersMap = params.getHeadersMap();
        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        // Negative counts become the default, so -3 is sent as 0.
        int retryCount = params.getRetryCount();
        if (retryCount < 0) {
            retryCount = GetRequestParams.DEFAULT_RETRY_COUNT;
        }
        request.retryCount(retryCount);

        RequestOptions requestOptions = params.getRequestOptions();
        if (requestOptions != null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(requestOptions.retryOnConnectionFailure)
                    .connectTimeout(requestOptions.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(requestOptions.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(requestOptions.writeTimeout, TimeUnit.MILLISECONDS).build();
            // Overwrites any client from an earlier call on this instance; a request without
            // options leaves the field unchanged.
            mClient = client;
            request.client(client);

            boolean cache = requestOptions.cache;
            CacheMode mCacheMode = requestOptions.mCacheMode;
            String mCacheKey = requestOptions.mCacheKey;
            // All three conditions are needed; a cache flag with an empty key sets no cache mode.
            if (cache && mCacheMode != null && !TextUtils.isEmpty(mCacheKey)) {
                request.cacheMode(mCacheMode.getCacheMode());
                request.cacheKey(mCacheKey);
            }
        }

        return request;
    }

}
