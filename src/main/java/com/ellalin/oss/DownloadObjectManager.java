/*
 * Starts asynchronous OSS object downloads, either whole or from an offset, and passes the outcome
 * to a single callback. Both public entry points build a GetObjectRequest and go through one
 * private method that adapts the SDK's completion callback. On success it hands over the object's
 * content stream and length; on failure it passes the request and both exceptions unchanged. The
 * returned task lets a caller cancel the download or wait for it.
 */
package com.ellalin.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;

public class DownloadObjectManager {

    public static OSSAsyncTask<GetObjectResult> asyncDownloadObject(OSS oss, String bucketName, String objectKey,
                                                                    OnDownloadObjectCallBack callBack) {
        return download(oss, new GetObjectRequest(bucketName, objectKey), callBack);
    }

    /**
     * Downloads the rest of an object from byte offset length on, e.g. to resume after length bytes
     * of allLength were saved; allLength 0 or less means up to the end.
     */
    public static OSSAsyncTask<GetObjectResult> asyncDownloadObjectRange(OSS oss, String bucketName, String objectKey,
                                                                         long length, long allLength,
                                                                         OnDownloadObjectCallBack callBack) {
        GetObjectRequest request = new GetObjectRequest(bucketName, objectKey);
        // The OSS range end is inclusive, hence allLength - 1: length 100 with allLength 500
        // requests bytes 100 to 499, while allLength 0 requests from 100 to Range.INFINITE.
        request.setRange(new Range(length, allLength > 0 ? allLength - 1 : Range.INFINITE));
        return download(oss, request, callBack);
    }

    private static OSSAsyncTask<GetObjectResult> download(OSS oss, GetObjectRequest request,
                                                          final OnDownloadObjectCallBack callBack) {
        return oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // For a ranged request the length is that of the returned part, e.g. 400 for bytes
                // 100 to 499.
                callBack.onSuccess(result.getObjectContent(), result.getContentLength());
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure(request, clientException, serviceException);
            }
        });
    }
}
