package com.ellalin.android.componentlib.callback;

/**
 * Raw result of a bank-service call; bank codes are strings ("0" = success).
 */
public interface OnBankServiceListener {

    void success(String result);

    void error(String code, String message);
}
