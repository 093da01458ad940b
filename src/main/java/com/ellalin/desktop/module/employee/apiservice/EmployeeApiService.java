/*
 * Builds JSON requests for employee operations and sends them through one WebService. The two list
 * requests use callGetData, while password reset and employee creation use callSetData. Each
 * request body is built from a parameter map by ApiBuilder. The asynchronous WebService listener
 * then either parses the response with Gson into the Result wrapper and hands the table list to
 * the caller, or passes the raw JSON straight through. Failures go to the caller's error callback
 * with the same type and message.
 */
package com.ellalin.desktop.module.employee.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.DataTable2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.employee.EmployeeFilter;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工管理接口服务类
 */
public class EmployeeApiService extends AbsApiService {

    /**
     * One WebService instance is shared by every request made through this service object.
     */
    private WebService mWebService = new WebService();

    /**
     * 请求获取员工列表
     * @param onResponseListener 结果回调
     */
    public void requestEmployeeList(final OnResponseCallback<List<Employee>> onResponseListener) {

        Map<String,Object> apiMap = new HashMap<>();
        // Only the Status filter is sent, with the value 1 as is and no paging model.
        apiMap.put("Status",1);
        String jsonString = new ApiBuilder()
                .create()//普通实体类请求生成
                .generateJson(apiMap);//生成json数据


        mWebService.callGetData("User_AllJobUserInfoGet_Get", jsonString, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                List<Employee> employeeList = null;
                // The anonymous TypeToken subclass keeps the full generic type, which Gson needs
                // because Result<DataTable1<Employee>> is erased at runtime; the list is then read
                // from Table1 of the data.
                Result<DataTable1<Employee>> result = GsonUtils.fromJson(json,new TypeToken<Result<DataTable1<Employee>>>(){}.getType());
                DataTable1<Employee> dt1 = result.getData();
                employeeList = dt1.getTable1();

                onResponseListener.success(employeeList);
            }

            @Override
            public void error(int errorType, String msg) {
                onResponseListener.error(errorType,msg);
            }
        });
    }

    /**
     * 根据条件查询获取员工信息list
     * @param pageIndex
     * @param pageSize
     * @param employeeFilter
     * @param onResponseListener
     */
    public void getUserInfoByPageWithFilter(int pageIndex,int pageSize, final EmployeeFilter employeeFilter ,final OnResponseCallback<List<Employee>> onResponseListener) {
        // Paging values go in the ApiModelByPage, and the filter fields are merged in through
        // setOtherMap. employeeFilter is dereferenced directly, so it must not be null.
        ApiModelByPage apiModelByPage = new ApiModelByPage();
        apiModelByPage.setPageIndex(pageIndex);
        apiModelByPage.setPageSize(pageSize);

        // 另外条件设置
        Map<String, Object> map = new HashMap<>();
        map.put("DepID", employeeFilter.getDepID());
        map.put("SearchName", employeeFilter.getSearchName());
        map.put("Status", employeeFilter.getStatus());

        String strJson = new ApiBuilder()
                .setOtherMap(map)
                .create()
                .generateJsonByApiModel(apiModelByPage);
        Logger.t(TAG).d("员工资料分页获取:" + strJson);

        mWebService.callGetData("Cust_UserListByPage_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // This endpoint's rows are read from Table2 rather than Table1, so the response is
                // parsed as DataTable2.
                Result<DataTable2<Employee>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable2<Employee>>>(){}.getType());
                DataTable2<Employee> dt2 = result.getData();
                List<Employee> employees = dt2.getTable2();

                onResponseListener.success(employees);
            }

            @Override
            public void error(int errorType, String msg) {
                onResponseListener.error(errorType,msg);
            }
        });
    }

    /**
     * 请求重置员工密码
     * @param linkUserID
     * @param onResponseLinstener
     */
    public void requestResetUserPWDSubmit(String linkUserID, final OnResponseListener onResponseLinstener) {
        Map<String, Object> map = new HashMap<>();
        map.put("LinkUserID", linkUserID);
        String json = new ApiBuilder().create()
                .generateJson(map);
        Logger.t(TAG).d("员工重置密码json:" + json);

        // Reset is a write call, and on success the raw response JSON is passed to the listener
        // unparsed.
        mWebService.callSetData("User_ReSetUserPWDSubmit_UpDate", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int i, String msg) {
                onResponseLinstener.error(i,msg);
            }
        });
    }

    /**
     * 请求员工新增
     * @param user
     * @param isAuthorize
     * @param onResponseLinstener
     */
    public void requestUserAddSubmit(User user, boolean isAuthorize , final OnResponseListener onResponseLinstener) {
        Map<String, Object> map = new HashMap<>();
        // The phone number is sent under the ContactUserCode key, and EntLimitTemplateID below is
        // always the same fixed value.
        map.put("UserName", user.getUserName());
        map.put("ContactUserCode", user.getPhone());
        map.put("AreaNo", user.getAreaNo());
        map.put("DepID", user.getDepID());
        map.put("jobName", user.getJobName());
        map.put("IsAdmin", user.getIsAdmin());
        map.put("EntLimitTemplateID", "0007");
        map.put("Sex", user.getSex());
        map.put("BaseID", user.getBaseID());


        ApiModelByItem apiModelByItem = new ApiModelByItem();

        // 如果选中授权点单
        if (isAuthorize) {
            // Item1 is set only when authorisation is chosen. It then holds a one-entry list whose
            // map names a single ServiceID; otherwise the ApiModelByItem goes out with nothing
            // set.
            List<Map<String,Object>> authorizeList = new ArrayList<>();//授权点单列表
            Map<String,Object> authorizeMap = new HashMap<>();
            authorizeMap.put("ServiceID","HBBPosSY");
            authorizeList.add(authorizeMap);
            apiModelByItem.setItem1(authorizeList);
        }

        // generateExtraJson combines the flat field map with the item model, and the builder is
        // also given the new user's name.
        String json = new ApiBuilder()
                .setUserName(user.getUserName())
                .create()
                .generateExtraJson(map,apiModelByItem);

        Logger.t(TAG).d("User_UserSubmit_Add员工新增请求json:" + json);

        mWebService.callSetData("User_UserSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // As with reset, the caller receives the raw response JSON without any parsing.
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int i, String msg) {
                onResponseLinstener.error(i,msg);
            }
        });
    }

}
