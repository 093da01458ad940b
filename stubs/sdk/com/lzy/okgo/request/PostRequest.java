/*
 * Sends the upJson text as a JSON body, or else the params as form fields; unlike OkGo, no file,
 * multipart or string body is offered.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's PostRequest: a POST sending a JSON body (upJson) or else its params as
 * form fields.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private String mJson;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        mJson = json;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        if (mJson != null) {
            body = RequestBody.create(JSON, mJson);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (java.util.Map.Entry<String, String> entry : mParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(mUrl).post(body);
    }
}
