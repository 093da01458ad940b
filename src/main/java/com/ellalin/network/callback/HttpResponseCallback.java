package com.ellalin.network.callback;

import com.ellalin.network.response.HttpResponse;

/**
 * 描述：Http响应回调
 */
public interface HttpResponseCallback<T> {
    /**
     * 成功
     */
    void onSuccess(HttpResponse<T> response);

    /**
     * 失败 (网络不通，服务器出错等)
     */
    void onError(HttpResponse<T> response);
}
