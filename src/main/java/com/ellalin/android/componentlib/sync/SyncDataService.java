/*
 * Base for a data sync that fans its outcome out to listeners. Subclasses implement startSync, and
 * the notify methods call the current callback first and then each callback added through
 * addOnSyncResultCallback, in the order they were added. getKey supplies the identity SyncManager
 * uses to tell syncs apart. SaveTask wraps the empty saveToLocal and saveDone hooks as the
 * background and success steps of a Task.
 */
package com.ellalin.android.componentlib.sync;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SyncDataService {

    public static final int PROGRESS_MAX = 100;

    /**
     * Assigned only through setCurrentSyncCallback; the callback given to startSync is not stored
     * here, so notify calls skip this slot until someone sets it.
     */
    private OnSyncResultCallback mCurrentSyncCallback;

    /**
     * Created lazily under the instance lock; the copy-on-write list lets the notify loops iterate
     * while another thread adds, and a callback added mid-loop misses that loop.
     */
    private volatile List<OnSyncResultCallback> mOtherSyncCallbacks;

    private String mKey;

    public OnSyncResultCallback getCurrentSyncCallback() {
        return mCurrentSyncCallback;
    }

    public void setCurrentSyncCallback(OnSyncResultCallback currentSyncCallback) {
        mCurrentSyncCallback = currentSyncCallback;
    }

    /**
     * Callbacks are only added and never removed, and duplicates are kept, so a listener added
     * twice is notified twice.
     */
    public synchronized void addOnSyncResultCallback(OnSyncResultCallback onSyncResultCallback) {
        if (mOtherSyncCallbacks == null) {
            mOtherSyncCallbacks = new CopyOnWriteArrayList<OnSyncResultCallback>();
        }
        mOtherSyncCallbacks.add(onSyncResultCallback);

    }


    /**
     * An exception thrown by one callback stops the loop, so callbacks later in the list are not
     * told.
     */
    public void notifySuccess() {
        if (mCurrentSyncCallback != null) {
            mCurrentSyncCallback.onSuccess();
        }
        if (mOtherSyncCallbacks == null) {
            return;
        }
        for (OnSyncResultCallback otherSyncResultCallback : mOtherSyncCallbacks) {
            otherSyncResultCallback.onSuccess();
        }
    }


    public void notifyError(int resultCode, String errorMessage) {
        if (mCurrentSyncCallback != null) {
            mCurrentSyncCallback.onError(resultCode, errorMessage);
        }
        if (mOtherSyncCallbacks == null) {
            return;
        }
        for (OnSyncResultCallback otherSyncResultCallback : mOtherSyncCallbacks) {
            otherSyncResultCallback.onError(resultCode, errorMessage);
        }
    }

    /**
     * @param progress 0-100
     */
    public void notifyProgress(int progress) {
        if (mCurrentSyncCallback != null) {
            mCurrentSyncCallback.onProgress(progress);
        }
        if (mOtherSyncCallbacks == null) {
            return;
        }
        for (OnSyncResultCallback otherSyncResultCallback : mOtherSyncCallbacks) {
            otherSyncResultCallback.onProgress(progress);
        }
    }


    protected void saveToLocal() {

    }

    protected void saveDone() {

    }

    /**
     * Being an inner class, each SaveTask belongs to one service and calls that service's own
     * saveToLocal and saveDone.
     */
    public class SaveTask extends Task<Void> {

        @Override
        public Void doInBackground() throws InterruptedException {
            saveToLocal();
            return null;
        }

        @Override
        public void onSuccess(Void result) {
            saveDone();
        }
    }

    /**
     * Generated once from the time and a random part, then cached, so two services asked for in the
     * same millisecond stay two syncs. SyncManager treats services with equal keys as the same sync,
     * so call setKey before handing the service over.
     */
    public String getKey() {
        if (mKey == null) {
            mKey = new UniqueCodeBuilder().time().random().build();
        }
        return mKey;
    }

    /**
     * Setting null makes the next getKey call generate a new random key.
     */
    public void setKey(String key) {
        mKey = key;
    }

    /**
     * Begins the sync; SyncAssistant passes either the caller's callback or one wrapped to drive a
     * loading view.
     */
    public abstract void startSync(OnSyncResultCallback onSyncResultCallback);

}
