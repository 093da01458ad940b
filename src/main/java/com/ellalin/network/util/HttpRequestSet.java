package com.ellalin.network.util;

import com.ellalin.network.request.HttpRequest;

import java.util.HashSet;

/**
 * A set of requests that can be cancelled together.
 */
public class HttpRequestSet extends HashSet<HttpRequest> {

    /**
     * Cancels every request in the set and empties it.
     */
    public void cancelAll() {
        for (HttpRequest request : this) {
            if (request != null) {
                request.cancel();
            }
        }
        clear();
    }
}
