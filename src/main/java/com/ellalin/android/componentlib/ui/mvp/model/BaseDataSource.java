/*
 * Contract for data sources that track started HTTP requests and cancel them together.
 */
package com.ellalin.android.componentlib.ui.mvp.model;

import com.ellalin.network.request.HttpRequest;

public interface BaseDataSource {

    void addRequest(HttpRequest request);

    void cancelRequest();
}
