/*
 * Routes service errors to one callback registered through init on the shared instance. Errors
 * handled before init, or after init(null), are dropped without notice.
 */
package com.ellalin.android.componentlib.dataservice.serviceerror;

import java.util.Set;

public class ServiceErrorHandler {

    private static volatile ServiceErrorHandler sInstance;

    private ServiceErrorCallback mServiceErrorCallback;

    private Set<String> mApiKeySet;

    private ServiceErrorHandler() {
    }

    public static ServiceErrorHandler getInstance() {
        if (sInstance == null) {
            synchronized (ServiceErrorHandler.class) {
                if (sInstance == null) {
                    sInstance = new ServiceErrorHandler();
                }
            }
        }

        return sInstance;
    }

    public void add(String apiKey) {
    }

    public void handleError(ServiceError serviceError) {
        // Reading the field once into a local means the null check and the call use the same
        // callback, even if init replaces it in between.
        ServiceErrorCallback callback = mServiceErrorCallback;
        if (callback != null) {
            callback.onError(serviceError);
        }
    }

    public void init(ServiceErrorCallback serviceErrorCallback) {
        mServiceErrorCallback = serviceErrorCallback;
    }

    public interface ServiceErrorCallback {
        void onError(ServiceError serviceError);
    }
}
