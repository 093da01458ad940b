package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response: the converted body with the raw OkHttp response it came from
 * (none for a cache hit or a network failure, where code() is -1) and the failure, if any.
 */
public final class Response<T> {
    private final T mBody;
    private final okhttp3.Response mRawResponse;
    private final Throwable mException;

    public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        mBody = body;
        mRawResponse = rawResponse;
        mException = exception;
    }

    public T body() {
        return mBody;
    }

    public int code() {
        return mRawResponse == null ? -1 : mRawResponse.code();
    }

    public String message() {
        if (mRawResponse != null) {
            return mRawResponse.message();
        }
        return mException == null ? null : mException.getMessage();
    }
}
