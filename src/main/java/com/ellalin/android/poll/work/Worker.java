package com.ellalin.android.poll.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A worker which provide tasks for you to execute
 * on a background thread. The custom worker class extends Worker and
 * overrides the {@link #doWork} method for background processing
 * work. Using the {@link WorkSpec}
 * from the Worker, you can get useful information on the worker's
 * identity and its future.
 */
public abstract class Worker implements Runnable {
    private Context mAppContext;
    private WorkSpec mWorkerSpec;
    /**
     * Volatile because stop() may run on a different thread from the executor thread, which reads
     * the flag through isStopped() during doWork.
     */
    private volatile boolean mStopped;
    private MutableLiveData<WorkData> mOutputData = new MutableLiveData<>();

    /**
     * Creates a Worker
     *
     * @param ctx A {@link android.content.Context}; its application context is kept
     * @param workerSpec A description of the work's configuration
     */
    public Worker( @NonNull Context ctx, @NonNull WorkSpec workerSpec) {
        // Keeping only the application context avoids holding an Activity for as long as the
        // worker stays scheduled.
        mAppContext = ctx.getApplicationContext();
        mWorkerSpec = workerSpec;
        // setValue must run on the main thread, so a Worker has to be constructed there. Later
        // updates go through postValue.
        mOutputData.setValue(WorkData.EMPTY);
    }

    protected final Context getAppContext() {
        return mAppContext;
    }

    protected final String getID() {
        return mWorkerSpec.id;
    }

    protected final WorkSpec getWorkerSpec() {
        return mWorkerSpec;
    }

    protected final WorkData getInputData() {
        return mWorkerSpec.input;
    }

    // This is called by worker wrapper to resume worker's state
    // with a new worker specification.
    final void updateWorkSpec(@NonNull WorkSpec spec) {
        // Only the reference is replaced, so getID and getInputData return the new spec on their
        // next call.
        mWorkerSpec = spec;
    }

    @Override
    public final void run() {
        try {
            // Catching here keeps one failed run from cancelling all later periodic runs.
            doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void onWorkDataChange(WorkData data) {
        // postValue may be called from the executor thread. If several values are posted before
        // the main thread handles them, observers see only the last one.
        mOutputData.postValue(data);
    }

    final LiveData<WorkData> getOutputData() {
        return mOutputData;
    }

    public final boolean isStopped() {
        return mStopped;
    }

    /**
     * This method is called by {@link WorkerWrapper} indicates that
     * the work will be stopped. We implement the action that should
     * be done when the work is being stopped in {@link #onStopped}.
     */
    final void stop() {
        // The flag is set before onStopped, so the override and any running doWork already see
        // isStopped() as true.
        mStopped = true;
        onStopped();
    }

    /**
     * Performs one run of the work on a background thread.
     */
    protected abstract void doWork();

    /**
     * Override this method to be notified when this work is resume.
     * By default it do nothing.
     * <p>
     * If the work has been resumed, you would need to override this method to perform the
     * action that it suppose to do.
     */
    protected void onResume() {
    }

    /**
     * This method will be called when the work is stopping.
     * By default this method do nothing.
     * <p>
     * Override this method to write the action
     */
    protected void onStopped() {
    }
}
