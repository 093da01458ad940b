/*
 * Runs work on a shared fixed pool of daemon threads and hands results to the main thread.
 * execute(Task) stores the returned Future on the task so that cancelTask can stop it before it
 * starts. cancelTask first marks the task canceled, and only the call that sets the flag cancels
 * the future and posts onCancel. runOnUIThread runs inline when already on the main looper and
 * posts otherwise.
 */
package com.ellalin.android.common.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务调度：线程池执行后台任务，主线程回调结果
 */
public final class TaskScheduler {

    /**
     * The pool size is the CPU count plus one, with a floor of four; for example, 2 cores give 4
     * threads and 8 cores give 9.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(
            Math.max(4, Runtime.getRuntime().availableProcessors() + 1), new ThreadFactory() {
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TaskScheduler-" + mCount.getAndIncrement());
                    // Daemon threads do not hold up JVM exit.
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private static Handler sMainHandler;

    private TaskScheduler() {
    }

    /**
     * Created lazily under the class lock, so the first caller on any thread builds a single
     * handler bound to the main looper.
     */
    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static <T> void execute(final Task<T> task) {
        if (task == null) {
            return;
        }
        task.mFuture = sExecutor.submit((Runnable) task);
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    /**
     * 执行任务，并在 timeout 毫秒后取消它（已完成的任务也会收到 onCancel）
     */
    public static <T> void executeTimeOutTask(long timeout, final Task<T> task) {
        execute(task);
        getMainHandler().postDelayed(() -> cancelTask(task), timeout);
    }

    /**
     * 取消任务：尚未开始的不再执行，执行中的任务结果被丢弃；onCancel 在主线程回调一次
     */
    public static void cancelTask(final Task<?> task) {
        if (task == null || !task.markCanceled()) {
            return;
        }
        if (task.mFuture != null) {
            // cancel(false) does not interrupt a doInBackground that is already running; that run
            // finishes, and Task's cancel check drops its result.
            task.mFuture.cancel(false);
        }
        runOnUIThread(task::onCancel);
    }

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
