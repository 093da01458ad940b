/*
 * Adapter for the OSS upload listener. Each of its five callbacks does nothing until overridden:
 * the file-name lookup result, upload progress, and the upload's success or failure. An anonymous
 * subclass can therefore handle any one of them alone.
 */
package com.ellalin.android.componentlib.impl;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;
import com.ellalin.android.componentlib.callback.OnOssFileResponseListener;

import java.util.List;

/**
 * OnOssFileResponseListener with empty methods, so an upload listener overrides only what it
 * needs.
 */
public abstract class OnSimpleOssFileResponseListener implements OnOssFileResponseListener {

    /**
     * The name lookup reports either the resolved file parameters or a failure code and message,
     * and neither is acted on here.
     */
    @Override
    public void onFileNameSuccess(List<OssFileParam> fileParams) {
    }

    @Override
    public void onFileNameFailure(int code, String message) {
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> fileNames) {
    }

    @Override
    public void onFailure(PutObjectRequest request, List<String> fileNames) {
    }
}
