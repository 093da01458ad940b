/*
 * Repository base that keeps each request given to addRequest in an HttpRequestSet; cancelRequest
 * cancels every stored request and then empties the set.
 */
package com.ellalin.android.componentlib.ui.mvp.model;

import com.ellalin.network.request.HttpRequest;
import com.ellalin.network.util.HttpRequestSet;

public class BaseRepository implements BaseDataSource {

    protected final String TAG = getClass().getSimpleName();

    private HttpRequestSet mHttpRequestSet = new HttpRequestSet();

    @Override
    public void addRequest(HttpRequest request) {
        mHttpRequestSet.add(request);
    }

    @Override
    public void cancelRequest() {
        for (HttpRequest request : mHttpRequestSet) {
            request.cancel();
        }
        // Clearing after the loop means a second cancelRequest call finds nothing left to cancel.
        mHttpRequestSet.clear();
    }
}
