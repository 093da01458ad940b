/*
 * Wraps two settings web-service calls. One posts help-feedback text tagged with a fixed app name
 * and the installed app version. The other requests app update data for the same fixed app type.
 * Each call hands the success payload, or the error code and message, unchanged to the caller's
 * listener.
 */
package com.ellalin.desktop.module.setting.apiservice;

import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.utils.android.AppUtils;

import java.util.HashMap;

public class SettingApiService extends AbsApiService {

    // 设置
    // 提交帮助反馈
    public void requestHelpFeedbackAddSubmit(String content, final OnResponseListener onResponseListener) {

        // The content is sent as "FbContent". The version is read from the running application at
        // call time.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("FbContent", content);
        hashMap.put("AppName", "HBB_AndroidPosD2");
        hashMap.put("AppVersion", AppUtils.getAppVersionName(DesktopApplication.getInstance()));

        // The raw map is passed to the `mWebService` inherited from `AbsApiService`. The update
        // request below instead builds a new `WebService` for each call.
        mWebService.callSetData("Setting_SetHelpFeedbackAddSubmit_Add", hashMap, new OnWebServiceListener() {
            @Override
            public void success(String model) {
                // The listener is dereferenced without a null check, so callers must always pass
                // one.
                onResponseListener.success(model);
            }

            @Override
            public void error(int errorCode, String errorInfo) {
                onResponseListener.error(errorCode, errorInfo);
            }
        });
    }

    /**
     * APP 版本更新API
     *
     * @param onResponseListener
     */
    public void requestAppUpdateGet(final OnResponseListener onResponseListener) {
        // The update lookup is keyed only by "AppType", with the same fixed app name used in the
        // feedback call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("AppType", "HBB_AndroidPosD2");
        new WebService().callGetData("Setting_AppUpdateGet_V1_Get", map, new OnWebServiceListener() {
            @Override
            public void success(String model) {
                onResponseListener.success(model);
            }

            @Override
            public void error(int errorCode, String errorInfo) {
                onResponseListener.error(errorCode, errorInfo);
            }
        });
    }
}
