/*
 * Asks the server whether a user's credentials grant a given limit value. Each argument is put
 * under its request key, the inherited web service sends a GET, and the raw response string or
 * error goes straight to the caller's listener.
 */
package com.ellalin.desktop.module.sales.apiservice;

import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;

import java.util.HashMap;
import java.util.Map;

public class AuthApiService extends AbsApiService {

    /**
     * <pre>
     * 名称：验证SysLimit_LimitValueCheck_Get
     * {
     * "IsByNfc":0,
     * "Phone":"ID",
     * "PWD":"PWD",
     * "LimitID":"添加发票",
     * "LimitValue":1,
     * "LimitUserID":"..."
     * }
     *</pre>
     */
    public void requestLimitValueCheck(final boolean isByNfc, String phone, String pwd, String limitId, String limitValue, String limitUserId, final OnResponseListener onResponseListener) {
        Map<String, Object> otherMap = new HashMap<>();
        // The boolean goes out as 1 or 0.
        otherMap.put("IsByNfc",isByNfc ? 1 : 0);
        otherMap.put("Phone",phone);
        otherMap.put("PWD",pwd);
        otherMap.put("LimitID",limitId);
        otherMap.put("LimitValue",limitValue);
        otherMap.put("LimitUserID",limitUserId);
        mWebService.callGetData("SysLimit_LimitValueCheck_Get", otherMap, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                // The response is passed on unparsed, so the caller interprets the check result.
                onResponseListener.success(response);
            }

            @Override
            public void error(int code, String desc) {
                onResponseListener.error(code, desc);
            }
        });
    }


}
