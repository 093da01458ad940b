/*
 * Drops every "BSN":"word" pair from the JSON, so {"a":1,"BSN":"x1"} becomes {"a":1,}.
 */
package com.ellalin.desktop.utils;

public class CacheKeyUtils {

    public static String jsonKey(String json) {
        return json.replaceAll("\"BSN\":\"\\w+\"", "");
    }

}
