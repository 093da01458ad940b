/*
 * Base for the GET and POST request classes: it tags each call with a per-instance TAG so cancel()
 * can stop it through OkGo, turns OkGo callbacks and raw responses into HttpResponse, and bases
 * equality on TAG. Subclasses build the request and pass it to one of the three execute overloads.
 */
package com.ellalin.network.request;

import android.util.Log;

import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.response.HttpResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

/**
 * 描述：http请求基类
 */
public class HttpRequest {
    /**
     * Class name plus creation time in milliseconds; instances of one class made in the same
     * millisecond share it, and so share equality and cancellation.
     */
    public final String TAG = getClass().getName() + "@" + System.currentTimeMillis();

    /**
     * The client built for a request with options; its calls run apart from OkGo's shared client,
     * so cancel stops them there. Null while no such client was built.
     */
    protected volatile OkHttpClient mClient;

    /**
     * Tagging before execute lets cancel() find the call by TAG.
     */
    protected <T, R extends Request> void execute(Request<T, R> request, AbsCallback<T> mCallback) {
        request.tag(TAG);
        request.execute(mCallback);
    }

    protected <R extends Request> void execute(Request<String, R> request,
                                               final HttpResponseCallback<String> callback) {
        // Cached and network results both map to onSuccess, so a caller may get onSuccess twice
        // when the cache mode delivers both.
        execute(request, new StringCallback() {

            @Override
            public void onCacheSuccess(Response<String> response) {
                HttpResponse httpResponse = convertToHttpResponse(response);
                if (callback != null) {
                    callback.onSuccess(httpResponse);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                HttpResponse httpResponse = convertToHttpResponse(response);
                if (callback != null) {
                    callback.onSuccess(httpResponse);
                }
            }

            @Override
            public void onError(Response<String> response) {
                HttpResponse httpResponse = convertToHttpResponse(response);
                if (callback != null) {
                    callback.onError(httpResponse);
                }
            }
        });
    }

    /**
     * Synchronous path: runs on the calling thread and returns after the converter has read the
     * body; errors from the call or the converter propagate to the caller.
     */
    protected <T, R extends Request> HttpResponse<T> execute(Request<T, R> request,
                                                             Converter<T> converter) throws Throwable {
        request.tag(TAG);
        okhttp3.Response innerResponse = request.execute();
        return convertToHttpResponse(innerResponse, converter);
    }

    public void cancel() {
        Log.d(TAG, TAG + "取消请求");
        // cancelTag covers calls on OkGo's shared client; calls on a client built from options are
        // stopped by cancelling its dispatcher, which cancels every call queued or running on it.
        OkGo.getInstance().cancelTag(TAG);
        if (mClient != null) {
            mClient.dispatcher().cancelAll();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HttpRequest that = (HttpRequest) o;
        // Equality rests on TAG alone, which keeps it consistent with hashCode.
        return TAG.equals(that.TAG);
    }

    @Override
    public int hashCode() {
        return TAG.hashCode();
    }

    /**
     * Copies body, code and message from the OkGo response unchanged.
     */
    private <T> HttpResponse<T> convertToHttpResponse(Response<T> response) {
        HttpResponse<T> httpResponse = new HttpResponse<T>();
        httpResponse.setBody(response.body());
        httpResponse.setCode(response.code());
        httpResponse.setMessage(response.message());
        return httpResponse;
    }

    private <T> HttpResponse<T> convertToHttpResponse(okhttp3.Response response,
                                                      Converter<T> converter) throws Throwable {
        HttpResponse<T> httpResponse = new HttpResponse<>();
        T body = converter.convertResponse(response);
        httpResponse.setBody(body);
        httpResponse.setCode(response.code());
        httpResponse.setMessage(response.message());
        return httpResponse;
    }
}
