/*
 * Posts feedback to the same endpoint that `SettingApiService` uses, but serializes the parameters
 * to JSON with `ApiBuilder` first. `autoFeedback` is an instance method that sends a feedback
 * code, an explicit null image entry, type 0 and the installed app version. The static
 * `requestLogSubmit` needs no instance: it takes the version from the caller and uses a fresh
 * `WebService`. Both pass results through unchanged to a listener that must not be null.
 */
package com.ellalin.desktop.module.setting.apiservice;

import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.utils.android.AppUtils;

import java.util.HashMap;

public class SettingDataService extends AbsApiService {

    private static final String TAG = SettingDataService.class.getSimpleName();

    /**
     * 自动上传日志反馈
     *
     * @param feedCode 反馈代码
     * @param content  反馈内容
     * @param callback 回调
     */
    public void autoFeedback(String feedCode, final String content, final OnResponseListener callback) {

        // Capacity 8 with the default 0.75 load factor gives a threshold of 6, so the six entries
        // below fit without a resize.
        HashMap<String, Object> parameters = new HashMap<>(8);
        parameters.put("FbCode", feedCode);
        parameters.put("FbContent", content);
        // The "FbImg" key is present with a null value, which `HashMap` permits. How it appears in
        // the JSON depends on `generateJson`.
        parameters.put("FbImg", null);
        parameters.put("FbType", 0);
        parameters.put("AppName", "HBB_AndroidPosD2");
        parameters.put("AppVersion", AppUtils.getAppVersionName(DesktopApplication.getInstance()));
        // The JSON string, not the map, is handed to `callSetData`.
        String json = new ApiBuilder().create().generateJson(parameters);

        // 设置
        // 提交帮助反馈
        mWebService.callSetData("Setting_SetHelpFeedbackAddSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String model) {
                // There is no null check, so a null callback throws here once the server answers.
                callback.success(model);
            }

            @Override
            public void error(int errorCode, String errorInfo) {
                callback.error(errorCode, errorInfo);
            }
        });
    }

    /**
     * 提交日志反馈（静态请求）
     *
     * @param fbContent
     * @param onResponseListener
     */
    public static void requestLogSubmit(String fbContent, String appVersion, final OnResponseListener onResponseListener) {

        // Unlike `autoFeedback`, this request carries no "FbCode" or "FbImg" key.
        HashMap<String, Object> hashMap = new HashMap<>();
        // 建议内容
        hashMap.put("FbContent", fbContent);
        // 类型
        hashMap.put("FbType", 0);
        hashMap.put("AppName", "HBB_AndroidPosD2");
        hashMap.put("AppVersion", appVersion);

        String fileJson = new ApiBuilder().create().generateJson(hashMap);

        // A new `WebService` is created here because a static method cannot reach the inherited
        // `mWebService`.
        new WebService().callSetData("Setting_SetHelpFeedbackAddSubmit_Add", fileJson, new OnWebServiceListener() {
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
