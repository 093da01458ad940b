package com.ellalin.network.util;

import com.google.gson.Gson;

/**
 * JSON for request logging and JSON bodies; one shared Gson, null fields left out.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
