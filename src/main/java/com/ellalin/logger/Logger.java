package com.ellalin.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging front: Logger.d(...) logs under the default tag, Logger.t(tag).d(...) under the
 * given one. Each record goes to logcat and to every added LogAdapter whose isLoggable accepts it
 * (the app adds a DiskLogAdapter writing its log folder and the WebLogAdapter at its start).
 */
public final class Logger {

    public static final String DEFAULT_TAG = "Logger";

    private static final List<LogAdapter> sAdapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        sAdapters.add(adapter);
    }

    public static void clearLogAdapters() {
        sAdapters.clear();
    }

    /**
     * A null or empty tag falls back to DEFAULT_TAG.
     */
    public static Printer t(String tag) {
        return new Printer(tag == null || tag.isEmpty() ? DEFAULT_TAG : tag);
    }

    public static void d(Object object) {
        t(null).d(object);
    }

    public static void d(String message, Object... args) {
        t(null).d(message, args);
    }

    public static void i(String message, Object... args) {
        t(null).i(message, args);
    }

    public static void w(String message, Object... args) {
        t(null).w(message, args);
    }

    public static void e(String message, Object... args) {
        t(null).e(message, args);
    }

    static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
        for (LogAdapter adapter : sAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
}
