/*
 * Turns a ServiceError into a text report and submits it through SettingDataService with the
 * error's feedback code. The report holds the API name, the error code and message, the submitted
 * JSON, and the device manufacturer, brand and model. Success is only logged; failure shows the
 * server's message as a long toast.
 */
package com.ellalin.desktop.utils;

import android.content.Context;
import android.os.Build;

import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.serviceerror.ServiceError;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.setting.apiservice.SettingDataService;
import com.ellalin.logger.Logger;

/**
 * 自动反馈
 */
public class FeedbackHelper {

    private Context mContext;
    private SettingDataService mSettingService;

    public FeedbackHelper(Context context) {
        this.mContext = context;
        mSettingService = new SettingDataService();
    }

    public void feedback(ServiceError serviceError) {
        // Errors from the feedback submit API itself are not reported, so a failed submission does
        // not produce another one. The constant-first equals also lets a null API name through to
        // autoFeedback.
        if (!"Setting_SetHelpFeedbackAddSubmit_Add".equals(serviceError.getApiName())) {
            autoFeedback(serviceError);
        }
    }

    private void autoFeedback(ServiceError serviceError) {
        String apiName = serviceError.getApiName();
        String errorCode = serviceError.getErrorCode();
        String errorMessage = serviceError.getErrorMessage();
        String submitJson = serviceError.getSubmitJson();
        String feedbackCode = serviceError.getFeedbackCode();

        StringBuilder build = new StringBuilder();
        build.append(String.format("接口：%1$s\n", apiName))
                .append(String.format("错误：(%1$s)%2$s\n", errorCode, errorMessage))
                .append(String.format("提交的 Json：%1$s\n", submitJson.replaceAll("%", "％")))
                .append(String.format("设备：%1$s %2$s %3$s", Build.MANUFACTURER, Build.BRAND, Build.MODEL));

        mSettingService.autoFeedback(feedbackCode, build.toString(), new OnResponseListener() {
            @Override
            public void success(String apiName) {
                Logger.d(getContext().getString(R.string.feedback_succeed));
            }

            @Override
            public void error(int code, String errorMessage) {
                Toastor.showLong(getContext(), errorMessage);
            }
        });
    }

    private Context getContext() {
        return mContext;
    }
}
