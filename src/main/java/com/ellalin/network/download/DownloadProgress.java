/*
 * Read-only view over an OkGo download Progress; each accessor reads the matching field of the
 * wrapped object when called, so values follow any later updates the library makes to that same
 * object.
 */
package com.ellalin.network.download;

import com.lzy.okgo.model.Progress;

/**
 * 描述：下载进度
 */
public class DownloadProgress {
    private Progress mProgress;

    public DownloadProgress(Progress progress) {
        this.mProgress = progress;
    }

    /**
     * 当前已下载的大小
     */
    public long currentSize() {
        return mProgress.currentSize;
    }

    /**
     * 文件总大小
     */
    public long totalSize() {
        return mProgress.totalSize;
    }

    /**
     * 下载进度 0.00 至 1.00
     */
    public float fraction() {
        return mProgress.fraction;
    }

    /**
     * 网络速度
     */
    public long speed() {
        return mProgress.speed;
    }

    /**
     * 错误信息
     */
    public Throwable exception() {
        return mProgress.exception;
    }
}
