/*
 * Receives the events of one upload started by UploadObjectManager: progress while bytes are sent,
 * then its success or failure.
 */
package com.ellalin.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Outcome of one upload; called on the OSS worker thread.
 */
public interface OnUploadObjectCallBack {

    void onProgress(long currentSize, long totalSize);

    void onSuccess(PutObjectRequest request, PutObjectResult result);

    /**
     * clientException covers failures on the device side and serviceException errors returned by
     * the service.
     */
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
