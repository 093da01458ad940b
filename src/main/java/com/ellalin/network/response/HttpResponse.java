package com.ellalin.network.response;

/**
 * 描述：Http响应: the HTTP status code, its message and the converted body (null when none).
 */
public class HttpResponse<T> {

    private int mCode;
    private String mMessage;
    private T mBody;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public T getBody() {
        return mBody;
    }

    public void setBody(T body) {
        mBody = body;
    }
}
