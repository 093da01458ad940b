/*
 * Base for the API service classes. Each instance builds its own PosService and WebService, and
 * both cancel() and cancelAll() call cancelAll on those two.
 */
package com.ellalin.android.componentlib.apiservice;

import com.ellalin.android.componentlib.dataservice.PosService;
import com.ellalin.android.componentlib.dataservice.WebService;

public abstract class AbsApiService {

    /**
     * This is an instance field holding the base class name; a subclass that declares its own TAG
     * hides it.
     */
    protected final String TAG = AbsApiService.class.getSimpleName();

    protected PosService mPosService;
    protected WebService mWebService;

    public AbsApiService() {
        mPosService = new PosService();
        mWebService = new WebService();
    }

    public void cancel() {
        mPosService.cancelAll();
        mWebService.cancelAll();
    }

    public void cancelAll() {
        mPosService.cancelAll();
        mWebService.cancelAll();
    }
}
