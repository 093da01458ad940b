package com.lzy.okgo.convert;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's StringConvert: the response body as text, null when there is none.
 */
public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } finally {
            response.close();
        }
    }
}
