/*
 * Binds the shared AbstractWebService base to the OSS URL from ServiceUrlManager and returns this
 * class's two tag constants.
 */
package com.ellalin.android.componentlib.dataservice;

/**
 * <p> Description: OssService
 * </p>
 */
public class OssService extends AbstractWebService {


    /**
     * 标记日志打印Tag
     */
    public static final String TAG_RESULT = "OssService.Result";

    public static final String TAG = "OssService";

    /**
     * The URL is read from ServiceUrlManager each time initUrl is called.
     */
    @Override
    String initUrl() {
        return ServiceUrlManager.getInstance().getOssUrl();
    }


    @Override
    String initLogResultTag() {
        return TAG_RESULT;
    }

    @Override
    String initLogTag() {
        return TAG;
    }
}
