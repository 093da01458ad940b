/*
 * Download callback base holding the tag a task registers it under; start, progress and remove are
 * empty, so subclasses must implement only onError and onFinish.
 */
package com.ellalin.network.download;

import java.io.File;

/**
 * 描述：下载进度监听
 */
public abstract class DownloadListener implements ProgressListener<File> {

    private final Object mTag;

    public DownloadListener(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    @Override
    public void onStart(DownloadProgress progress) {

    }

    @Override
    public void onProgress(DownloadProgress progress) {

    }

    @Override
    public void onRemove(DownloadProgress progress) {

    }
}
