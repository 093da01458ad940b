/*
 * Binds one tag so callers can log at debug, info, warn or error level; each method builds a
 * single string and passes it with its level and that tag to Logger.log.
 */
package com.ellalin.logger;

import android.util.Log;

/**
 * Logs under one tag; returned by Logger.t. Arguments are applied with String.format when the
 * message holds a format specifier, and are appended otherwise.
 */
public class Printer {

    private final String mTag;

    Printer(String tag) {
        mTag = tag;
    }

    public void d(Object object) {
        Logger.log(Log.DEBUG, mTag, String.valueOf(object));
    }

    public void d(String message, Object... args) {
        Logger.log(Log.DEBUG, mTag, format(message, args));
    }

    public void i(String message, Object... args) {
        Logger.log(Log.INFO, mTag, format(message, args));
    }

    public void w(String message, Object... args) {
        Logger.log(Log.WARN, mTag, format(message, args));
    }

    public void e(String message, Object... args) {
        Logger.log(Log.ERROR, mTag, format(message, args));
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is returned as is, and a null message becomes "null".
        if (args == null || args.length == 0) {
            return String.valueOf(message);
        }
        if (message != null && message.contains("%")) {
            // A bad pattern, such as "%d" given a String, is caught here and falls to the append
            // path below.
            try {
                return String.format(message, args);
            } catch (RuntimeException ignored) {
                // falls through to appending
            }
        }
        // Example: message "count" with args {3, "x"} gives "count 3 x".
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
