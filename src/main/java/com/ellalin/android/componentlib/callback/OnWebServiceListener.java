package com.ellalin.android.componentlib.callback;

/**
 * Raw result of a data-service call: the decrypted reply JSON, or an error code and message
 * (network codes 504 / -10, JSON 110, or the reply's errcode / resultcode).
 */
public interface OnWebServiceListener {

    void success(String result);

    void error(int code, String message);
}
