/*
 * Fetches one user's record from the web service. getSingleUserInfo wraps the user ID in a JSON
 * request, calls the named endpoint through the inherited mWebService, parses the Table1 rows of
 * the reply and hands the first row, or null, to the caller's callback. Errors are forwarded to
 * the callback unchanged.
 */
package com.ellalin.desktop.module.mine;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.bean.User;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApiService extends AbsApiService {

    public void getSingleUserInfo(String userId, OnResponseCallback<User> onResponseCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("ContactUserID", userId);

        // The map becomes the request body, carrying the ID under the ContactUserID key.
        String json = new ApiBuilder().create().generateJson(params);

        mWebService.callGetData("User_SingleUserInfoGet_V1_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // An anonymous TypeToken subclass keeps the nested generic type at runtime, which
                // Gson needs to build User objects rather than plain maps.
                Type resultType = new TypeToken<Result<DataTable1<User>>>() {
                }.getType();
                Result<DataTable1<User>> resultObj = GsonUtils.fromJson(result, resultType);

                User user = null;
                List<User> userList = resultObj.getData().getTable1();
                // Only the first row is used; an empty or missing list still ends in
                // success(null), not in error.
                if (userList != null && userList.size() > 0) {
                    user = userList.get(0);
                }

                onResponseCallback.success(user);
            }

            @Override
            public void error(int resultCode, String resultMessage) {
                onResponseCallback.error(resultCode, resultMessage);
            }
        });
    }
}
