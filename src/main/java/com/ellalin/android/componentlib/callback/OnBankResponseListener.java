package com.ellalin.android.componentlib.callback;

/**
 * Result of a bank job passed on as the reply JSON string; codes are strings.
 */
public interface OnBankResponseListener {

    void success(String data);

    void error(String code, String message);
}
