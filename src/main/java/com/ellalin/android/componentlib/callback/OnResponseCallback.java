package com.ellalin.android.componentlib.callback;

/**
 * Result of a job parsed into the caller's type, or an error code and message.
 */
public interface OnResponseCallback<T> {

    void success(T data);

    void error(int code, String message);
}
