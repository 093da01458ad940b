package com.ellalin.logger;

/**
 * A destination for log records; Logger hands each record to every adapter that accepts it.
 */
public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
