package com.ellalin.android.componentlib.callback;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;

import java.util.List;

/**
 * Progress of an OSS batch upload: first the server-given file names (or their failure), then one
 * call per file with the names uploaded or failed so far.
 */
public interface OnOssFileResponseListener {

    void onFileNameSuccess(List<OssFileParam> fileParams);

    void onFileNameFailure(int errorCode, String message);

    void onProgress(long currentSize, long totalSize);

    void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> fileNameList);

    void onFailure(PutObjectRequest request, List<String> fileNameList);
}
