/*
 * Binds the shared AbstractWebService base to the log URL from ServiceUrlManager and returns this
 * class's two tag constants.
 */
package com.ellalin.android.componentlib.dataservice;

/**
 * <p> Description: LogService
 * </p>
 */
public class LogService extends AbstractWebService {


    /**
     * 标记日志打印Tag
     */
    public static final String TAG_RESULT = "LogService.Result";

    public static final String TAG = "LogService";

    /**
     * The URL is read from ServiceUrlManager each time initUrl is called.
     */
    @Override
    String initUrl() {
        return ServiceUrlManager.getInstance().getLogUrl();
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
