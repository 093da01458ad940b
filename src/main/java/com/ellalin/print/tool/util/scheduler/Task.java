package com.ellalin.print.tool.util.scheduler;

/**
 * The print library's background task: the app's scheduler task (doInBackground on a worker
 * thread, the other callbacks on the main thread), run by this package's TaskScheduler.
 */
public abstract class Task<T> extends com.ellalin.android.common.scheduler.Task<T> {
}
