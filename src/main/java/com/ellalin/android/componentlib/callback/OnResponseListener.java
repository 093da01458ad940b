package com.ellalin.android.componentlib.callback;

/**
 * Result of a job passed on as the reply JSON string, or an error code and message.
 */
public interface OnResponseListener {

    void success(String data);

    void error(int code, String message);
}
