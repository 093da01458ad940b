/*
 * GET parameters: to the shared url, headers, retry count and options it adds a string map that
 * callers send as query parameters.
 */
package com.ellalin.network.params;

import java.util.HashMap;

public class GetRequestParams extends HttpRequestParams {

    private HashMap<String, String> mParamsMap;

    public HashMap<String, String> getParamsMap() {
        return mParamsMap;
    }

    public void setParamsMap(HashMap<String, String> paramsMap) {
        this.mParamsMap = paramsMap;
    }
}
