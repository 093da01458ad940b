/*
 * Binds the shared AbstractWebService base to the public URL from ServiceUrlManager and returns
 * this class's two tag constants.
 */
package com.ellalin.android.componentlib.dataservice;

/**
 * <p> Description: PublicService
 * </p>
 */
public class PublicService extends AbstractWebService {

    /**
     * 标记日志打印Tag
     */
    public static final String TAG_RESULT = "PublicService.Result";

    public static final String TAG = "PublicService";

    /**
     * The URL is read from ServiceUrlManager each time initUrl is called.
     */
    @Override
    String initUrl() {
        return ServiceUrlManager.getInstance().getPublicUrl();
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
