package com.ellalin.logger;

/**
 * Writes a formatted record somewhere (logcat, a file, a server).
 */
public interface LogStrategy {

    void log(int priority, String tag, String message);
}
