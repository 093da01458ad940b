/*
 * Binds the shared AbstractWebService base to the POS URL from ServiceUrlManager and returns this
 * class's two tag constants.
 */
package com.ellalin.android.componentlib.dataservice;

/**
 * <p> Description: PosService
 * </p>
 */
public class PosService extends AbstractWebService {

    /**
     * 标记日志打印Tag
     */
    public static final String TAG_RESULT = "PosService.Result";

    public static final String TAG = "PosService";

    /**
     * The URL is read from ServiceUrlManager each time initUrl is called.
     */
    @Override
    String initUrl() {
        return ServiceUrlManager.getInstance().getPosUrl();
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
