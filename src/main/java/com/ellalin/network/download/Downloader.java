/*
 * Wraps an OkDownload task for one url behind a chainable API and keeps one wrapper per url in a
 * static map. request() returns the cached wrapper or builds a new one, whose constructor turns
 * GetRequestParams into an OkGo GET request and hands it to OkDownload under the url. Callers
 * configure it with folder, fileName, priority, save and register, then start it. remove drops the
 * map entry before removing the task, so a later request() builds a fresh task.
 */
package com.ellalin.network.download;

import android.text.TextUtils;

import com.ellalin.network.bean.CacheMode;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.params.GetRequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 描述：下载请求
 */
public class Downloader {
    /**
     * Shared by all instances and keyed by the url given to request(); entries leave only through
     * the remove overloads.
     */
    private static Map<String, Downloader> sDownloaderMap = new HashMap<>();
    private DownloadTask mDownloadTask;

    private Downloader(String url, GetRequestParams params) {
        GetRequest<File> request = createGetRequest(params);
        HashMap<String, String> paramMap = params.getParamsMap();
        if (paramMap != null) {
            request.params(paramMap);
        }
        // The url becomes the task's tag, which removeDownloader later uses as the map key.
        mDownloadTask = OkDownload.request(url, request);
    }

    /**
     * Returns the existing wrapper for url if there is one, and then params is ignored; a second
     * call for the same url with new headers still gets the first task.
     */
    public static Downloader request(String url, GetRequestParams params) {
        Downloader downloader = Downloader.get(url);
        if (downloader == null) {
            downloader = new Downloader(url, params);
            sDownloaderMap.put(url, downloader);
        }
        return downloader;
    }

    public static Downloader get(String url) {
        return sDownloaderMap.get(url);
    }

    public Downloader folder(String targetFolder) {
        mDownloadTask.folder(targetFolder);
        return this;
    }

    public Downloader fileName(String fileName) {
        mDownloadTask.fileName(fileName);
        return this;
    }

    public Downloader save() {
        mDownloadTask.save();
        return this;
    }

    /**
     * Bridges the listener to OkDownload: a library listener is registered under the same tag, and
     * each callback wraps the library Progress in a new DownloadProgress before forwarding it. A
     * null listener is skipped.
     */
    public Downloader register(DownloadListener listener) {
        if (listener == null) {
            return this;
        }
        mDownloadTask
                .register(new com.lzy.okserver.download.DownloadListener(listener.getTag()) {
                    @Override
                    public void onStart(Progress progress) {
                        DownloadProgress downloadProgress = new DownloadProgress(progress);
                        listener.onStart(downloadProgress);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        DownloadProgress downloadProgress = new DownloadProgress(progress);
                        listener.onProgress(downloadProgress);
                    }

                    @Override
                    public void onError(Progress progress) {
                        DownloadProgress downloadProgress = new DownloadProgress(progress);
                        listener.onError(downloadProgress);
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        DownloadProgress downloadProgress = new DownloadProgress(progress);
                        listener.onFinish(file, downloadProgress);
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        DownloadProgress downloadProgress = new DownloadProgress(progress);
                        listener.onRemove(downloadProgress);
                    }
                });
        return this;
    }

    public Downloader priority(int priority) {
        mDownloadTask.priority(priority);
        return this;
    }

    // action
    public void start() {
        mDownloadTask.start();
    }

    public void pause() {
        mDownloadTask.pause();
    }

    /**
     * The tag must match the one given to the DownloadListener that was passed to register.
     */
    public void unregister(String tag) {
        mDownloadTask.unRegister(tag);
    }

    /**
     * The map entry is dropped first, so a later request() for this url builds a new task.
     */
    public void remove() {
        removeDownloader();
        mDownloadTask.remove();
    }

    public void remove(boolean isDeleteFile) {
        removeDownloader();
        mDownloadTask.remove(isDeleteFile);
    }

    /**
     * progress.tag holds the url passed to OkDownload.request, the same key request() used for the
     * map.
     */
    private void removeDownloader() {
        Downloader.sDownloaderMap.remove(mDownloadTask.progress.tag);
    }

    private <T> GetRequest<T> createGetRequest(GetRequestParams params) {
        GetRequest<T> request = OkGo.<T>get(params.getUrl());
        LinkedHashMap<String, String> headersMap = params.getHeadersMap();
        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        // A negative retry count falls back to DEFAULT_RETRY_COUNT, so -1 becomes 0.
        int retryCount = params.getRetryCount();
        if (retryCount < 0) {
            retryCount = GetRequestParams.DEFAULT_RETRY_COUNT;
        }
        request.retryCount(retryCount);

        // With options, a new OkHttpClient is built for this request and its timeouts are read as
        // milliseconds, so a connectTimeout of 15000 means 15 seconds; without options OkGo's
        // shared client serves the download.
        RequestOptions requestOptions = params.getRequestOptions();
        if (requestOptions != null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(requestOptions.retryOnConnectionFailure)
                    .connectTimeout(requestOptions.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(requestOptions.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(requestOptions.writeTimeout, TimeUnit.MILLISECONDS).build();
            request.client(client);

            boolean cache = requestOptions.cache;
            CacheMode mCacheMode = requestOptions.mCacheMode;
            String mCacheKey = requestOptions.mCacheKey;
            // Caching is set only when it is enabled, a mode is given and the key is non-empty;
            // otherwise the request keeps OkGo's default cache settings.
            if (cache && mCacheMode != null && !TextUtils.isEmpty(mCacheKey)) {
                request.cacheMode(mCacheMode.getCacheMode());
                request.cacheKey(mCacheKey);
            }
        }

        return request;
    }
}
