package com.ellalin.logger;

/**
 * Shapes a record and passes it on, usually to a LogStrategy.
 */
public interface FormatStrategy {

    void log(int priority, String tag, String message);
}
