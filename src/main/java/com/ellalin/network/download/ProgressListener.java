package com.ellalin.network.download;

/**
 * 描述：进度监听
 */
public interface ProgressListener<T> {
    /**
     * 开始
     */
    void onStart(DownloadProgress progress);

    /**
     * 进度
     */
    void onProgress(DownloadProgress progress);

    /**
     * 错误
     */
    void onError(DownloadProgress progress);

    /**
     * 完成
     */
    void onFinish(T t, DownloadProgress progress);

    /**
     * 移除
     */
    void onRemove(DownloadProgress progress);
}
