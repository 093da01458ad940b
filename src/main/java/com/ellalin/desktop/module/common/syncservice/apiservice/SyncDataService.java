/*
 * Static helpers for web-service GET calls used by the sync flows. Despite the name, this is a
 * plain holder of static methods and not a subclass of the componentlib SyncDataService. Each
 * method builds a parameter map and calls WebService.callGetData with a service name. Two methods
 * send the map as JSON built by ApiBuilder, and the goods-class method passes the map itself. The
 * init-record and goods-class methods parse the Result/DataTable1 reply with Gson. The goods
 * method hands the raw reply to the caller's listener.
 */
package com.ellalin.desktop.module.common.syncservice.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.syncservice.bean.InitRecord;
import com.ellalin.logger.Logger;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncDataService {
    public static final String TAG = SyncDataService.class.getName();

    /**
     * Asks for the data-initialisation records of followEntID from beginDate up to the current
     * time, and passes on the first record, or null when none exist.
     */
    public static void requestCustSysEntClearData(String followEntID, String beginDate,
                                                  final OnResponseCallback<InitRecord> callback){
        //请求参数
        Map<String,Object> params = new HashMap<>();
        // A page index of 1 and a page size of 1 mean the server returns at most one record, which
        // is why only element 0 is read below.
        params.put("PageIndex","1");
        params.put("PageSize","1");
        params.put("FollowEntID",followEntID);

        params.put("BeginDate",beginDate);
        // The end of the range is the moment of the call, formatted like 2024-01-31 18:05:00, so
        // each call queries up to now.
        String endDate = TimeUtils.format("yyyy-MM-dd HH:mm:ss",new Date());
        params.put("EndDate",endDate);
        //参考模型
        String model = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("42.65 数据初始化记录列表获取 " + model);
        WebService webService = new WebService();
        webService.callGetData("Cust_CustSysEntClearDataRequestListByPage_Get",model,
                new OnWebServiceListener(){
                    @Override
                    public void success(String data) {
                        // The anonymous TypeToken subclass keeps the nested generic type at
                        // runtime, so Gson can build DataTable1<InitRecord> rather than plain
                        // maps.
                        Type type = new TypeToken<Result<DataTable1<InitRecord>>>(){}.getType();
                        Result<DataTable1<InitRecord>> result = GsonUtils.fromJson(data,type);
                        DataTable1<InitRecord> dataTable = result.getData();
                        List<InitRecord> table1 = dataTable.getTable1();
                        // Both an empty table and a missing one give success(null), so callers
                        // must treat null as "no record" and not as an error.
                        if (table1 != null && table1.size() > 0){
                            callback.success(table1.get(0));
                        } else {
                            callback.success(null);
                        }
                    }

                    @Override
                    public void error(int errorCode, String errorDesc) {
                        callback.error(errorCode,errorDesc);
                    }
                });
    }
    /**
     * 商品资料获取
     *
     * @param modifyDate    同步时间
     * */
    public static void requestGoodsByPage(String modifyDate,int pageIndex,int pageSize,
                                          final OnWebServiceListener webServiceListener){
        //请求参数
        Map<String,Object> params = new HashMap<>();
        params.put("ModifyDate",modifyDate);
        params.put("PageSize",pageSize);
        params.put("PageIndex",pageIndex);

        // IsBOMGoods: 是否获取组合商品，1-需要
        params.put("IsBOMGoods","1");
        //参考模型
        String model = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("商品资料获取-Setting_GoodsByPage_V1_Get:" + model);
        WebService webService = new WebService();
        webService.callGetData("Setting_GoodsByPage_V1_Get",model,webServiceListener);
    }

    /**
     * 商品分类列表获取
     * */
    public static void requestAllGoodsClassByPage(int pageIndex, int pageSize,
                                                  final OnResponseCallback<List<GoodsClass>> callback){
        //请求参数
        Map<String,Object> params = new HashMap<>();
        params.put("PageSize",pageSize);
        params.put("PageIndex",pageIndex);

        WebService webService = new WebService();
        webService.callGetData("GoodsClass_AllGoodsClassByPage_Get",params,new OnWebServiceListener(){
            @Override
            public void success(String data) {
                Type type = new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType();
                Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(data,type);
                if (callback != null){
                    callback.success(result.getData().getTable1());
                }
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                callback.error(errorCode,errorDesc);
            }
        });

    }

}
