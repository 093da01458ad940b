package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's AbsCallback: converts the raw response off the main thread, then is told
 * on the main thread of a cached result, a success, or an error (HTTP status not 2xx, network or
 * conversion failure).
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onCacheSuccess(Response<T> response) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
