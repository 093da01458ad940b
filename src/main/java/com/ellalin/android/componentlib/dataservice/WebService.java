/*
 * Configures AbstractWebService for the general web service: its address comes from
 * ServiceUrlManager's web URL, and logging uses the two tags declared here.
 */
package com.ellalin.android.componentlib.dataservice;

public class WebService extends AbstractWebService {

    public static final String TAG = "WebService";
    public static final String TAG_RESULT = "WebService.Result";

    @Override
    String initUrl() {
        return ServiceUrlManager.getInstance().getWebUrl();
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
