/*
 * Keeps only the context, version and listener, and initialize just logs the first two; the secret
 * keys and the debug and log flags are dropped, though Sophix uses them.
 */
package com.taobao.sophix;

import android.app.Application;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * Stand-in for Sophix's SophixManager: takes the host's settings; there is no patch service, so
 * initialize loads no patch and the status listener is never told of one.
 */
public class SophixManager {
    private static final String TAG = "SophixManager";
    private static final SophixManager INSTANCE = new SophixManager();

    private Application mContext;
    private String mAppVersion;
    private PatchLoadStatusListener mPatchLoadStatusListener;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        mContext = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String appKey, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        mPatchLoadStatusListener = listener;
        return this;
    }

    public void initialize() {
        Log.i(TAG, "no patch service; running base version " + mAppVersion + " of " + mContext.getPackageName());
    }
}
