/*
 * Callback for the app update flow; it reports success, download progress, or an error with a code
 * and message.
 */
package com.ellalin.android.common.apkupdate;

/**
 * 更新结果回调，可能在下载线程中回调
 */
public interface ApkUpdateCallback {
    /**
     * 已是最新版本，或下载完成即将安装
     */
    void success();

    /**
     * @param progress 下载进度 0-100
     */
    void updateProgress(int progress);

    void error(int errorCode, String errorMsg);
}
