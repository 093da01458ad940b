/*
 * Fetches one shop's details. It sends the shop ID as JSON to a named web-service operation,
 * parses the reply's first table, and passes that table's first row, or null, to the caller's
 * callback. Errors are forwarded as they arrive.
 */
package com.ellalin.desktop.module.display.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.bean.Shop;

import java.util.HashMap;
import java.util.List;

public class ShopApiService extends AbsApiService {

    /**
     * docCode: 店铺详情
     *
     * @param shopId
     */
    public void requestShopDetail(String shopId, final OnResponseCallback<Shop> onResponseCallback) {

        HashMap<String, Object> dataMap = new HashMap<>();
        // ShopID is the only field in the request.
        dataMap.put("ShopID", shopId);
        String data = new ApiBuilder().create().generateJson(dataMap);

        mWebService.callGetData("ShopDetail_ShopDetailHomeShopGet_Get", data, new OnWebServiceListener() {
            @Override
            public void success(String data) {

                // The anonymous TypeToken keeps the nested generic type available to Gson at
                // runtime.
                Result<DataTable1<Shop>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<Shop>>>() {

                }.getType());

                List<Shop> table1 = result.getData().getTable1();

                Shop shop;

                // A missing or empty table is reported through success with a null shop rather
                // than through error, so callers must handle null.
                if (table1 != null && !table1.isEmpty()) {
                    shop = table1.get(0);
                } else {
                    shop = null;
                }

                onResponseCallback.success(shop);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // Error code and message are passed through unchanged.
                onResponseCallback.error(errorCode, errorMsg);
            }
        });
    }
}
