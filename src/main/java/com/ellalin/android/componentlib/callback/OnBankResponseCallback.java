package com.ellalin.android.componentlib.callback;

/**
 * Result of a bank job parsed into the caller's type; codes are strings.
 */
public interface OnBankResponseCallback<T> {

    void success(T data);

    void error(String code, String message);
}
