package com.lzy.okgo.utils;

import java.io.Closeable;

/**
 * Stand-in for OkGo's IOUtils: closes a stream, ignoring a null one and close failures.
 */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
