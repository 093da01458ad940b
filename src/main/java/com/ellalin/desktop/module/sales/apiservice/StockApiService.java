/*
 * Requests one page of store stock, filtered by search text, goods class and store. The filter map
 * goes to a GET call, and the parsed table of GoodsStock rows goes back through the callback.
 */
package com.ellalin.desktop.module.sales.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.module.sales.bean.GoodsStock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockApiService extends AbsApiService {

    private WebService mWebService = new WebService();

    public void requestStockList(String searchName, String goodsClass, String baseId, int pageIndex, int pageSize, final OnResponseCallback<List<GoodsStock>> onResponseCallback) {
        Map<String, Object> otherMap = new HashMap<>();
        // The search text is sent under the key SearchName1.
        otherMap.put("SearchName1", searchName);
        otherMap.put("GoodsClass", goodsClass);
        otherMap.put("BaseID", baseId);
        // Paging values are passed through unchanged, without range checks.
        otherMap.put("PageIndex", pageIndex);
        otherMap.put("PageSize", pageSize);
        mWebService.callGetData("Stock_PosSalBaseStock_Get", otherMap, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<GoodsStock>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<GoodsStock>>>() {
                }.getType());
                // The table is handed over as parsed, so the caller may get null or an empty list.
                List<GoodsStock> list = result.getData().getTable1();
                onResponseCallback.success(list);
            }

            @Override
            public void error(int code, String desc) {
                onResponseCallback.error(code, desc);
            }
        });
    }
}
