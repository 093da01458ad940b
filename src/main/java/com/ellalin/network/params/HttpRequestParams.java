/*
 * Mutable holder for settings shared by GET and POST calls; the request builders read each field
 * once while building a request and treat null headers or options as absent.
 */
package com.ellalin.network.params;

import com.ellalin.network.bean.RequestOptions;

import java.util.LinkedHashMap;

public class HttpRequestParams {

    private String mUrl;
    /**
     * Starts at DEFAULT_RETRY_COUNT; the builders replace any negative value with that default.
     */
    private int mRetryCount = DEFAULT_RETRY_COUNT;
    /**
     * When non-null, a dedicated OkHttpClient with these timeouts is built for each request.
     */
    private RequestOptions mRequestOptions;
    private LinkedHashMap<String, String> mHeadersMap;

    public static final int DEFAULT_RETRY_COUNT = 0;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }


    public int getRetryCount() {
        return mRetryCount;
    }

    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    public RequestOptions getRequestOptions() {
        return mRequestOptions;
    }

    public void setRequestOptions(RequestOptions requestOptions) {
        this.mRequestOptions = requestOptions;
    }

    public LinkedHashMap<String, String> getHeadersMap() {
        return mHeadersMap;
    }

    public void setHeadersMap(LinkedHashMap<String, String> headersMap) {
        this.mHeadersMap = headersMap;
    }
}
