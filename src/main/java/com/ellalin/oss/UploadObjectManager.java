/*
 * Starts an asynchronous upload of a local file to an OSS bucket and passes the SDK's progress and
 * completion callbacks on to an OnUploadObjectCallBack. The returned task lets the caller wait for
 * or cancel the upload.
 */
package com.ellalin.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadObjectManager {

    /**
     * Uploads a local file as bucket/objectKey, reporting progress and the outcome to the callback.
     */
    public static OSSAsyncTask<PutObjectResult> uploadObject(OSS oss, String bucketName, String objectKey,
                                                             String localFilePath, final OnUploadObjectCallBack callBack) {
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, localFilePath);
        // Set before the request is handed to asyncPutObject, so it is in place from the first
        // byte sent; only the byte counts are forwarded, not the request.
        request.setProgressCallback((putObjectRequest, currentSize, totalSize) -> callBack.onProgress(currentSize, totalSize));
        return oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Passed on unchanged on the SDK's callback thread, so a caller that updates the
                // UI must switch to the main thread itself.
                callBack.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure(request, clientException, serviceException);
            }
        });
    }
}
