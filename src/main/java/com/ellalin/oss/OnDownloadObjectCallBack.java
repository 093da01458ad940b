package com.ellalin.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

import java.io.InputStream;

/**
 * Outcome of one download; called on the OSS worker thread. The stream is the object's content,
 * which the callee reads and closes.
 */
public interface OnDownloadObjectCallBack {

    void onSuccess(InputStream inputStream, long length);

    void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException);
}
