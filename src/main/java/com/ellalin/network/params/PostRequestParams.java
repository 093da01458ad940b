/*
 * POST parameters with two body shapes: an object map that post() sends as a JSON body, and a
 * string map that postStringMap and syncPostStringMap send as form params.
 */
package com.ellalin.network.params;

import java.util.HashMap;

public class PostRequestParams extends HttpRequestParams {

    private HashMap<String, Object> mParamsMap;
    private HashMap<String, String> mStringParamsMap;

    public HashMap<String, Object> getParamsMap() {
        return mParamsMap;
    }

    public void setParamsMap(HashMap<String, Object> paramsMap) {
        this.mParamsMap = paramsMap;
    }


    public HashMap<String, String> getStringParamsMap() {
        return mStringParamsMap;
    }

    public void setStringParamsMap(HashMap<String, String> stringParamsMap) {
        this.mStringParamsMap = stringParamsMap;
    }
}
