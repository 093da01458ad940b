package com.ellalin.android.componentlib.dataservice;

import com.ellalin.android.componentlib.api.Result;

/**
 * Outcome of a blocking data-service call. code and message describe the transport: the HTTP
 * status of the reply, or NetworkStatus.IO_EXCEPTION (-10) when none came. The data is the
 * decrypted reply JSON (null when there is none) until a caller replaces it with the parsed form.
 */
public class ServiceResult<T> extends Result<T> {

    private int mCode;
    private String mMessage;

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
}
