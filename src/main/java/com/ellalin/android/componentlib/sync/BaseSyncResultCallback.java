/*
 * Gives every OnSyncResultCallback method an empty body, so subclasses override only the events
 * they handle.
 */
package com.ellalin.android.componentlib.sync;

public abstract class BaseSyncResultCallback implements OnSyncResultCallback {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onProgress(int progress) {

    }
}
