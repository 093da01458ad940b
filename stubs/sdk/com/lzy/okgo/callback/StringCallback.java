package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

/**
 * Stand-in for OkGo's StringCallback: a callback whose result is the body text.
 */
public abstract class StringCallback extends AbsCallback<String> {
    private final StringConvert mConvert = new StringConvert();

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return mConvert.convertResponse(response);
    }
}
