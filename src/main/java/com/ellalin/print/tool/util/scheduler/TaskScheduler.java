package com.ellalin.print.tool.util.scheduler;

/**
 * Runs the print library's tasks on the app's task scheduler.
 */
public final class TaskScheduler {

    private TaskScheduler() {
    }

    /**
     * Runs the task in the background; if it has not finished after timeout milliseconds it is
     * cancelled and gets onCancel.
     */
    public static <T> void executeTimeOutTask(long timeout, Task<T> task) {
        com.ellalin.android.common.scheduler.TaskScheduler.executeTimeOutTask(timeout, task);
    }
}
