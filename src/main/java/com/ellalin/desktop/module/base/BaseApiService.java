/*
 * Wraps one shared WebService to fetch base and stock-base records from the backend. Each result
 * is parsed from JSON as a Result holding a DataTable1, and its Table1 list goes to the caller's
 * callback. Both requests use the same WebService instance, so cancellAll stops any that are still
 * in flight. The two calls handle a missing list differently: the enabled-info call reports error
 * -3, while the stock call returns an empty list.
 */
package com.ellalin.desktop.module.base;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.bean.Base;
import com.ellalin.logger.Logger;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 基础信息业务接口类
 */

public class BaseApiService {

    private static final String TAG = BaseApiService.class.getSimpleName();

    private WebService mWebService;

    public BaseApiService() {
        mWebService = new WebService();
    }

    public void requestEnableBaseInfo(OnResponseCallback<List<Base>> callback) {
        // Passes "1" as the IsEnable filter value sent to the server.
        requestAllBaseInfo("1", callback);
    }

    private void requestAllBaseInfo(String IsEnable, OnResponseCallback<List<Base>> callback) {
        // Holds the single IsEnable entry, which ApiBuilder turns into the JSON body for the
        // method name below.
        HashMap<String, Object> parameters = new HashMap<>(2);
        parameters.put("IsEnable", IsEnable);
        ApiBuilder builder = new ApiBuilder();
        String json = builder.create().generateJson(parameters);
        Logger.t(TAG).d("所有仓库信息获取："+json);
        // This call uses mWebService, so cancellAll() cancels it.
        WebService webService = mWebService;
        webService.callGetData("Base_AllBaseInfoGet_Get", json, new OnWebServiceListener(){

            @Override
            public void success(String json) {
                // The anonymous TypeToken subclass keeps the full generic type, which Gson needs
                // to rebuild the nested Result and DataTable1 types.
                Type type = new TypeToken<Result<DataTable1<Base>>>() {
                }.getType();
                Result<DataTable1<Base>> baseDataTable1Result = GsonUtils.fromJson(json, type);
                DataTable1<Base> baseDataTable1 = baseDataTable1Result.getData();
                List<Base> bse = baseDataTable1.getTable1();
                // A null Table1 is reported as failure code -3 instead of success, so callers of
                // requestEnableBaseInfo never receive a null list.
                if(bse!=null){
                    callback.success(bse);
                }else{
                    callback.error(-3,"仓库列表数据为空");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code,message);
            }
        });
    }

    /**
     * 获取所有仓库组织
     *
     * @param callback 回调
     */
    public void requestAllStockBase(OnResponseCallback<List<Base>> callback) {
        // Called without a parameter JSON, unlike requestAllBaseInfo.
        mWebService.callGetData("Base_AllStockBaseInfoGet_Get", new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<Base>>>() {
                }.getType();
                Result<DataTable1<Base>> baseDataTable1Result = GsonUtils.fromJson(json, type);
                DataTable1<Base> baseDataTable1 = baseDataTable1Result.getData();
                List<Base> bse = baseDataTable1.getTable1();
                // A null Table1 becomes an immutable empty list, so callers get success with zero
                // items and must not add to it.
                if (bse == null) {
                    bse = Collections.emptyList();
                }
                callback.success(bse);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 取消所有请求
     */
    public void cancellAll() {
        // Cancels every pending call on the shared WebService, which covers both request methods
        // of this instance.
        mWebService.cancelAll();
    }

}
