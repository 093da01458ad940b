package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Progress: the state of a transfer (sizes, fraction 0..1, speed in bytes
 * per second, status, failure). changeProgress adds written bytes and reports every change.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public long speed;
    public int status = NONE;
    public int priority;
    public Throwable exception;

    private long mStartTime;
    private long mStartSize;

    public interface Action {
        void call(Progress progress);
    }

    public static Progress changeProgress(Progress progress, long writeSize, Action action) {
        long now = System.currentTimeMillis();
        if (progress.mStartTime == 0) {
            progress.mStartTime = now;
            progress.mStartSize = progress.currentSize;
        }
        progress.currentSize += writeSize;
        progress.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
        progress.speed = (progress.currentSize - progress.mStartSize) * 1000 / Math.max(1, now - progress.mStartTime);
        if (action != null) {
            action.call(progress);
        }
        return progress;
    }

    /**
     * Restarts the speed measurement, e.g. when a paused download goes on.
     */
    public void resetSpeed() {
        mStartTime = 0;
        speed = 0;
    }
}
