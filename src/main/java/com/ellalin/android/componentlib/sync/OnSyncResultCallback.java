package com.ellalin.android.componentlib.sync;

/**
 * Outcome of a data sync. onProgress reports 0..100 while it runs; may be called on any thread.
 */
public interface OnSyncResultCallback {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress);
}
