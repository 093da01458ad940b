/*
 * Lazily created singleton that wraps one OSS client built from an OSSConfig and forwards download
 * requests to DownloadObjectManager. init must run before any download call, because the download
 * methods pass mOSS along and the two config-bucket methods read mOSSConfig, and both stay null
 * until then. Calling init again replaces both.
 */
package com.ellalin.android.componentlib.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.ellalin.oss.DownloadObjectManager;
import com.ellalin.oss.OSSConfiguration;
import com.ellalin.oss.OnDownloadObjectCallBack;

public class OSSDownloader {

    /**
     * Passed to the client builder as its socket timeout.
     */
    private static final int TIME_OUT = 16000;
    /**
     * 错误重连次数
     */
    private static final int MAX_ERROR_RETRY = 1;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile OSSDownloader INSTANCE = null;
    private OSS mOSS;
    private OSSConfig mOSSConfig;

    public void init(Context context, OSSConfig config) {
        mOSS = new OSSConfiguration.Builder(context)
                .setEndpoint(config.getEndPoint())
                .setAccessKeyId(config.getAccessKeyId())
                .setAccessKeySecret(config.getAccessKeySecret())
                .setSocketTimeout(TIME_OUT)
                .setMaxErrorRetry(MAX_ERROR_RETRY)
                .setDefaultOptions()
                .createInstance();
        mOSSConfig = config;
    }

    private OSSDownloader() {

    }


    public static OSSDownloader getInstance() {
        if (INSTANCE == null) {
            synchronized (OSSDownloader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OSSDownloader();
                }
            }
        }
        return INSTANCE;
    }

    public void asyncDownload(String key, OnDownloadObjectCallBack callBack) {
        DownloadObjectManager.asyncDownloadObject(mOSS, mOSSConfig.getBucket(), key, callBack);
    }

    public void asyncDownloadRange(String key, long length, long allLength, OnDownloadObjectCallBack callBack) {
        DownloadObjectManager.asyncDownloadObjectRange(mOSS, mOSSConfig.getBucket(), key, length, allLength, callBack);
    }

    public void asyncSystemDownload(String key, OnDownloadObjectCallBack callBack) {
        // Uses the fixed bucket "hbbsystem" instead of the configured one, but still needs the
        // client that init creates.
        DownloadObjectManager.asyncDownloadObject(mOSS, "hbbsystem", key, callBack);
    }

}
