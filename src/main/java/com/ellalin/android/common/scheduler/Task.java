/*
 * Wraps one unit of work and sends its result to the main thread. run claims the task once through
 * an atomic flag, calls doInBackground, then posts onSuccess or onFail through
 * TaskScheduler.runOnUIThread. Each posted callback checks the cancel flag again when it runs, so
 * a cancel that lands after the work finishes still suppresses it.
 */
package com.ellalin.android.common.scheduler;

import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务：{@link #doInBackground()} 在执行它的线程中运行（经 {@link TaskScheduler#execute(Task)} 时为工作线程），
 * 其余回调都在主线程。任务只执行一次；被 {@link TaskScheduler#cancelTask(Task)} 取消后不再回调
 * onSuccess/onFail，改为回调 onCancel。
 */
public abstract class Task<T> implements Runnable {
    private static final String TAG = "Task";

    private final AtomicBoolean mStarted = new AtomicBoolean(false);
    private volatile boolean mCanceled;
    volatile Future<?> mFuture;

    public abstract T doInBackground() throws Exception;

    public abstract void onSuccess(T result);

    public void onFail(Throwable t) {
        Log.e(TAG, "task failed", t);
    }

    public void onCancel() {
    }

    /**
     * 执行任务；已执行过或已取消时不做任何事
     */
    @Override
    public void run() {
        if (mCanceled || !mStarted.compareAndSet(false, true)) {
            return;
        }
        try {
            final T result = doInBackground();
            TaskScheduler.runOnUIThread(() -> {
                if (!mCanceled) {
                    onSuccess(result);
                }
            });
        } catch (final Throwable e) {
            TaskScheduler.runOnUIThread(() -> {
                if (!mCanceled) {
                    onFail(e);
                }
            });
        }
    }

    /**
     * @return 是否由本次调用置为取消
     */
    synchronized boolean markCanceled() {
        if (mCanceled) {
            return false;
        }
        mCanceled = true;
        return true;
    }
}
