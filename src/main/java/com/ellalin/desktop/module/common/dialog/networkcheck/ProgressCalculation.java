/*
 * Reads a downloaded stream on a TaskScheduler background task and turns byte counts into okgo
 * Progress updates, which it posts to the UI thread. A shared AtomicBoolean allows another thread
 * to stop the read loop. start replaces any earlier task, so only one stream is read at a time;
 * interruptDownload only sets the flag.
 */
package com.ellalin.desktop.module.common.dialog.networkcheck;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.IOUtils;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DES:进度计算。
 */
public class ProgressCalculation {

    /**
     * Set by interruptDownload and cleared by start; checked after each read.
     */
    private AtomicBoolean mCanceledAtomic = new AtomicBoolean(false);
    private Task<Void> mProgressConvertTask;

    public final void start(InputStream inputStream, long singleFileSize, OnProgressCallback callback) {
        // The flag is cleared and the earlier task cancelled before the new task is created, so a
        // stale cancel does not stop the new stream.
        mCanceledAtomic.set(false);
        if (mProgressConvertTask != null) {
            TaskScheduler.cancelTask(mProgressConvertTask);
        }
        mProgressConvertTask = new Task<Void>() {

            @Override
            public Void doInBackground() throws Exception {
                // Reads 8192-byte chunks. The read runs before the flag is checked, so a cancel
                // takes effect only after the current read returns.
                byte[] buffer = new byte[8192];
                try {
                    Progress progress = new Progress();
                    progress.totalSize = singleFileSize;
                    progress.status = Progress.LOADING;
                    int length;
                    while ((length = inputStream.read(buffer)) != -1
                            && !mCanceledAtomic.get()) {
                        // Each chunk's byte count goes to Progress.changeProgress, whose callback
                        // posts the updated Progress to the UI thread.
                        Progress.changeProgress(progress, length, tempProgress -> TaskScheduler.runOnUIThread(() -> callback.onProgress(tempProgress)));
                    }
                } finally {
                    // Closes the stream at end of stream, on cancel and on an exception alike.
                    IOUtils.closeQuietly(inputStream);
                }
                return null;
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Also closes the stream when the task is cancelled through
                // TaskScheduler.cancelTask.
                IOUtils.closeQuietly(inputStream);
            }

            @Override
            public void onSuccess(Void result) {
                callback.onSuccess();
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // Every failure is mapped to code -5 with one fixed message.
                callback.onError(-5, "异常错误");
            }
        };
        TaskScheduler.execute(mProgressConvertTask);
    }

    public void interruptDownload() {
        mCanceledAtomic.set(true);
    }

    public interface OnProgressCallback {

        void onProgress(Progress progress);

        void onSuccess();

        void onError(int code, String message);
    }
}
