/*
 * Collects key-value pairs in a map and serializes them to a JSON string with GsonUtils. The
 * constructor that takes a map uses that map itself, so put() writes into the caller's map.
 */
package com.ellalin.network.params;

import com.ellalin.network.util.GsonUtils;

import java.util.HashMap;

/**
 * 描述：参数构造
 */
public class ParamsBuilder {
    private HashMap<String, Object> mParamsMap;

    public ParamsBuilder() {
        mParamsMap = new HashMap<>();
    }

    public ParamsBuilder(HashMap<String, Object> paramsMap) {
        mParamsMap = paramsMap;
    }

    public ParamsBuilder put(String key, Object value) {
        mParamsMap.put(key, value);
        return this;
    }

    public String build() {
        return GsonUtils.toJson(mParamsMap);
    }
}
