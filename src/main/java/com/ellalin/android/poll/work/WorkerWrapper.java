/*
 * Builds a Worker by reflection from its class and spec, then schedules it as a repeating task on
 * the given executor and keeps the returned future so that stop can cancel it. The worker's spec
 * supplies the delay and period, and resume swaps in a new spec without rescheduling. The id comes
 * from the worker's spec, while the unique name is held here and may be null.
 */
package com.ellalin.android.poll.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.ellalin.android.poll.enumerate.IntervalPolicy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * WorkerWrapper wraps a {@link Worker}.
 * <p>
 * This class is responsible for:
 * 1. exporting its worker's output {@link LiveData}.
 * 2. scheduling its worker on the {@link ScheduledExecutorService}.
 * 3. stopping its worker, cancelling its schedule
 * if it has been scheduled.
 **/
public final class WorkerWrapper {

    private static final String TAG = "WorkerWrapper";
    private String mUniqueName;
    private Worker mWorker;
    private Context mAppContext;
    private ScheduledExecutorService mScheduledExecutorService;
    private ScheduledFuture<?> mScheduledFuture;

    public WorkerWrapper(@NonNull Context ctx
                            , @Nullable String uniqueName
                            , @NonNull Class<? extends Worker> workerClass
                            , @NonNull WorkSpec spec
                            , @NonNull ScheduledExecutorService scheduledExecutorService)
    {
        // This must be set before newWorkerInstance runs, because the reflective constructor
        // receives mAppContext.
        mAppContext = ctx;
        mUniqueName = uniqueName;
        mWorker = newWorkerInstance(workerClass, spec);
        mScheduledExecutorService = scheduledExecutorService;
    }

    public void start(IntervalPolicy intervalPolicy) {
        WorkSpec spec = mWorker.getWorkerSpec();
        long initDelay = spec.initialDelay;
        // Both values are in milliseconds; the executor rejects a period of zero or less with
        // IllegalArgumentException.
        long period = spec.intervalDuration;

        // Any other policy, including null, falls through to fixed-delay scheduling.
        if (IntervalPolicy.FIXED_RATE.equals(intervalPolicy)) {
            mScheduledFuture = mScheduledExecutorService
                    .scheduleAtFixedRate( mWorker
                                        , initDelay, period, TimeUnit.MILLISECONDS);
        }
        else {
            mScheduledFuture = mScheduledExecutorService
                    .scheduleWithFixedDelay( mWorker
                                        , initDelay, period, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Later reads through the worker see the new spec, but the running schedule keeps its original
     * delay and period.
     */
    public void resume(WorkSpec workSpec) {
        mWorker.updateWorkSpec(workSpec);
        mWorker.onResume();
    }

    public void stop() {
        if (mScheduledFuture != null) {
            // With false, a run already in progress finishes and only later runs are cancelled.
            // The worker's stop flag is set afterwards either way, even if start was never called.
            mScheduledFuture.cancel(false);
        }
        mWorker.stop();
    }

    public boolean isStop() {
        return mWorker.isStopped();
    }

    private Worker newWorkerInstance( @NonNull Class<? extends Worker> clazz
                                    , @NonNull WorkSpec spec )
    {
        Worker ret = null;
        try  {
            // A Worker subclass needs a public constructor taking exactly (Context, WorkSpec). Any
            // reflective failure is rethrown unchecked, naming the class.
            Constructor<? extends Worker> constructor
                    = clazz.getConstructor(Context.class, WorkSpec.class);
            ret = constructor.newInstance(mAppContext, spec);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of "+clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of "+clazz, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of "+clazz, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of "+clazz, e);
        }
        return ret;
    }

    public String getId() {
        return mWorker.getID();
    }

    public String getUniqueName() {
        return mUniqueName;
    }

    public void setUniqueName(String mUniqueName) {
        this.mUniqueName = mUniqueName;
    }

    public final LiveData<WorkData> getOutputData() {
        return mWorker.getOutputData();
    }
}
