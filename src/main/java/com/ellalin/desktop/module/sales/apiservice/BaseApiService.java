/*
 * Fetches one store, fetches all stores, and submits an edited store. Each success parses the
 * response as a Result wrapping a DataTable1 of Base rows, and each error is relayed unchanged.
 */
package com.ellalin.desktop.module.sales.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.bean.Base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApiService extends AbsApiService {

    /**
     * This private instance hides any inherited field of the same name, so all three calls go
     * through it.
     */
    private WebService mWebService = new WebService();

    /**
     * 获取门店信息
     */
    public void requestBaseInfo(String baseId, final OnResponseCallback<Base> onResponseCallback) {
        Map<String, Object> otherMap = new HashMap<>();
        otherMap.put("BaseID", baseId);
        mWebService.callGetData("Base_SingleBaseInfoGet_V2_Get", otherMap, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<Base>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<Base>>>() {
                }.getType());
                // A response without a data object is treated like an empty table.
                List<Base> list = result.getData() == null ? null : result.getData().getTable1();
                Base data = null;
                // A missing or empty table is reported as success with null, not as an error. With
                // two rows, only the first is returned.
                if (list != null && !list.isEmpty()) {
                    data = list.get(0);
                }
                onResponseCallback.success(data);
            }

            @Override
            public void error(int code, String desc) {
                onResponseCallback.error(code, desc);
            }
        });
    }

    /**
     * 获取所有门店信息
     */
    public void requestAllBase(int isEnable, final OnResponseCallback<List<Base>> onResponseCallback) {
        Map<String, Object> otherMap = new HashMap<>();
        otherMap.put("IsEnable", isEnable);
        // The map is serialized to JSON through ApiBuilder before sending, while requestBaseInfo
        // passes the map itself.
        String request = new ApiBuilder().create().generateJson(otherMap);
        mWebService.callGetData("Base_AllBaseInfoGet_Get", request, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<Base>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<Base>>>() {
                }.getType());
                // Assumes the response has a data object, and hands back the table, which may be
                // null or empty.
                List<Base> list = result.getData().getTable1();
                onResponseCallback.success(list);
            }

            @Override
            public void error(int code, String desc) {
                onResponseCallback.error(code, desc);
            }
        });
    }

    /**
     * 门店编辑
     *
     * @param base
     * @param listener
     */
    public void setBase(Base base, final OnResponseCallback<List<Base>> listener) {
        // The whole Base model is serialized as the request body.
        String request = new ApiBuilder().create().generateJsonByModel(base);
        mWebService.callSetData("Base_BaseInfoSumbit_V2_Update", request, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<Base>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<Base>>>() {
                }.getType());
                // The success value is the table the server returns after the update.
                listener.success(result.getData().getTable1());
            }

            @Override
            public void error(int code, String desc) {
                listener.error(code, desc);
            }
        });
    }
}
