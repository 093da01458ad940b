/*
 * Requests one page of operation logs from the log server for the current user's enterprise. The
 * filters and the enterprise name go into ApiBuilder's other map. Page size, page index and a
 * single CreatedDate order entry go into an ApiModelByPage. Both end up in one JSON string, which
 * is sent with a new LogService. The reply is parsed inline into a Result<DataTable1<OperateLog>>,
 * and server errors are passed to the callback unchanged.
 */
package com.ellalin.desktop.module.common.dataservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.LogService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.log.OperateLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogDataService {

    /**
     * 获取日志
     *
     * @param pageSize
     * @param pageIndex
     * @param opLimitID
     * @param opDataID
     * @param createDate
     * @param callback
     */
    public static void getOperateLogsByPage(int pageSize, int pageIndex,
                                            String opLimitID, String opDataID, String createDate,
                                            final OnResponseCallback<List<OperateLog>> callback) {
        Map<String, Object> params = new HashMap<>();
        // getMyUser() is used without a null check, so a current user must be stored in
        // GlobalVariables before this is called.
        User user = GlobalVariables.share().getMyUser();
        params.put("EntName", user.getEntName());
        params.put("OpLimitID", opLimitID);
        params.put("OpDataID", opDataID);

        Map<String, String> order = new HashMap<>();
        // createDate is used only as the value of the CreatedDate order entry; it does not filter
        // the logs in this code.
        order.put("CreatedDate", createDate);
        List<Map<String, String>> orderList = new ArrayList<>();
        orderList.add(order);
        // The variable is declared with the raw type, so setOrder takes the list without a generic
        // type check.
        ApiModelByPage by = new ApiModelByPage<Map<String, String>>();
        by.setPageSize(pageSize);
        by.setPageIndex(pageIndex);
        by.setOrder(orderList);


        // The filter map and the page model are passed through separate builder calls, and both
        // end up in the same JSON string.
        String json = new ApiBuilder()
                .setOtherMap(params)
                .create()
                .generateJsonByApiModel(by);

        LogService webService = new LogService();
        webService.callGetData("OperateLogs_OperateLogsByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<OperateLog>> result = GsonUtils.fromJson((data), new TypeToken<Result<DataTable1<OperateLog>>>() {
                }.getType());
                // When data or Table1 is null, success is called with an empty list, so the
                // caller always gets a reply for that response.
                if (result != null && result.getData() != null) {
                    List<OperateLog> operateLogList = result.getData().getTable1();
                    if (operateLogList != null) {
                        callback.success(operateLogList);
                        // Returning here keeps the empty-list fallback from also firing, so
                        // success is called once for this reply.
                        return;
                    }
                }
                callback.success(new ArrayList<OperateLog>());
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }
}
