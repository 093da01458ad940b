package com.ellalin.security;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key storage for SecurityUtil in its own SharedPreferences file. Before init is called, reads
 * return the given default and writes are dropped.
 */
public class SPHelper {

    private static SharedPreferences sPreferences;

    public static void init(Context context, String name) {
        sPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPreferences == null ? defValue : sPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        if (sPreferences != null) {
            sPreferences.edit().putString(key, value).apply();
        }
    }
}
