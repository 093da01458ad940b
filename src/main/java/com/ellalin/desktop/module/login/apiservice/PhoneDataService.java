/*
 * Fetches the SMS area list used for phone-number country codes. One static call builds an empty
 * ApiBuilder request, logs it and sends it through a new WebService. It then parses the reply into
 * two Area lists and hands them to the callback; errors are forwarded unchanged.
 */
package com.ellalin.desktop.module.login.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.module.login.ui.countrycode.Area;
import com.ellalin.logger.Logger;
import com.ellalin.network.request.HttpRequest;

/**
 * 地区本地化封装类
 *
 */
public class PhoneDataService {
    private static final String TAG = PhoneDataService.class.getSimpleName();

    /**
     * Returns the HttpRequest that callGetData returns, so the caller keeps a handle on the
     * pending request while the result still arrives through the callback.
     */
    public static HttpRequest requestSMSArea(final OnResponseCallback<DataEntity2<Area, Area>> callback) {
        // No field map is given, so the JSON holds only what ApiBuilder generates.
        String params = new ApiBuilder().create().generateJson();
        Logger.t(TAG).d("短信地区表获取Phone_SMSAreaGet_Get " + params);
        return new WebService().callGetData("Phone_SMSAreaGet_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataEntity2<Area, Area>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataEntity2<Area, Area>>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                callback.error(httpCode, errorMessage);
            }
        });
    }


}
