/*
 * Sends GET and POST requests to the YunBox host and hands the results to an OnWebServiceListener.
 * The constructor points one HttpService at the URL from ServiceUrlManager and sets its retry
 * count to 3. get and post prepend that base URL to a relative path such as
 * HttpApiConstants.YunBox.GET_WIFI, giving base + "/yunbox/getWifi". Both route replies through
 * shared helpers that pass the body on success or a code and message on error. cancelAll stops the
 * requests still pending on that HttpService.
 */
package com.ellalin.desktop.module.print2.service;

import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.ServiceUrlManager;
import com.ellalin.network.HttpService;
import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.response.HttpResponse;

import java.util.HashMap;

public class YunBoxService {

    private HttpService mHttpService;

    public YunBoxService() {
        ServiceUrlManager manager = ServiceUrlManager.getInstance();
        String basePath = manager.getYunBoxUrl();
        mHttpService = new HttpService(basePath);
        mHttpService.setRetryCount(3);
    }

    /**
     * The full URL is built here from the service's base URL, so callers pass only the relative
     * path.
     */
    public void get(String url, HashMap<String, String> params, OnWebServiceListener callback) {
        String base = mHttpService.getBaseUrl();
        url = base + url;
        mHttpService.get(url, params, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                onCallbackSuccess(callback, response);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                onCallbackError(callback, response);
            }
        });
    }

    public void post(String url, HashMap<String, Object> params, OnWebServiceListener callback) {
        String base = mHttpService.getBaseUrl();
        url = base + url;
        mHttpService.post(url, params, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                onCallbackSuccess(callback, response);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                onCallbackError(callback, response);
            }
        });
    }


    /**
     * A null listener makes the reply be dropped, so callers may fire requests without listening.
     */
    private void onCallbackSuccess(OnWebServiceListener listener, HttpResponse<String> response) {
        if (listener != null) {
            listener.success(response.getBody());
        }
    }

    private void onCallbackError(OnWebServiceListener listener, HttpResponse<String> response) {
        if (listener != null) {
            // A code of -1 is reported to the listener as -10; every other code passes through
            // unchanged.
            int code = response.getCode();
            if (code == -1) {
                code = -10;
            }
            listener.error(code, response.getMessage());
        }
    }

    public void cancelAll() {
        mHttpService.cancelAll();
    }

}
