/*
 * Static key-value store for settings, backed by SharedPreferences. Every getter and putter goes
 * through prefs(), which returns the file chosen by init. Until init is called, it uses a file
 * with the default name, opened from the application that reflection on
 * ActivityThread.currentApplication finds. Writes use apply, so the in-memory value changes at
 * once and the disk write happens later. Once init has run, the automatic lookup is no longer
 * used.
 */
package com.ellalin.android.common.store;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的键值存储（SharedPreferences）。
 * 未调用 {@link #init} 时，使用当前 Application 与默认文件名。
 */
public class Remember {

    private static final String DEFAULT_NAME = "remember";
    private static SharedPreferences sPreferences;
    /*未调用 init 时自动取得的 Application；它变化（如新进程、测试中新建）时重新取 SharedPreferences*/
    private static Application sAutoApplication;
    private static boolean sInitialized;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        // Using the application context keeps the preferences from holding an Activity; calling
        // init again switches to another file.
        sPreferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        sInitialized = true;
    }

    private static synchronized SharedPreferences prefs() {
        if (!sInitialized) {
            // Before init, the application is looked up on every call, and the preferences are
            // reopened only when that object differs from the one seen last time.
            Application application = currentApplication();
            if (application == null) {
                // With neither init nor a running application, there is no context to open the
                // file from.
                throw new IllegalStateException("Remember is not initialized");
            }
            if (application != sAutoApplication) {
                sAutoApplication = application;
                sPreferences = application.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
            }
        }
        return sPreferences;
    }

    @SuppressLint("PrivateApi")
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static void putString(String key, String value) {
        // apply reports no failure, but a getter called right afterwards already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float fallback) {
        return prefs().getFloat(key, fallback);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static long getLong(String key, long fallback) {
        return prefs().getLong(key, fallback);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
