/*
 * Fetches dining tables and table areas through the inherited POS service. The first call parses
 * the table endpoint as DataEntity1, the second parses the same endpoint as DataTable1, and the
 * area call uses DataEntity1. In the second and third calls a null list becomes error -3 with a
 * localized message, while an empty list still counts as success.
 */
package com.ellalin.desktop.module.sales.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.table.BaseTable;
import com.ellalin.desktop.module.sales.bean.table.BaseTableClass;
import com.ellalin.desktop.module.sales.bean.table.BaseTableFilter;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableApiService extends AbsApiService {

    /**
     * 按门店及台号获取台号列表
     * @param baseId
     * @param tableCode
     * @param callback
     */
    public void requestBaseTablesList(String baseId,String tableCode , final OnResponseCallback<List<BaseTable>> callback) {
        // The capacity of 2 matches the two keys put below.
        Map<String, Object> map = new HashMap<>(2);
        map.put("BaseID", baseId);
        map.put("TableCode", tableCode);
        // The map is set as extra fields before create, and generateJson then produces the request
        // body.
        String json = new ApiBuilder().setOtherMap(map).create().generateJson();
        mPosService.callGetData("Table_BaseTablesListByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataEntity1<BaseTable>> result = GsonUtils.fromJson(response
                        , new TypeToken<Result<DataEntity1<BaseTable>>>() {
                        }.getType());
                // A null table is passed to success here, with no conversion to an error.
                callback.success(result.getData().getTable1());
            }

            @Override
            public void error(int code, String desc) {
                callback.error(code, desc);
            }
        });
    }

    /**
     * 获取台号列表
     *
     * @param baseTableFilter 过滤条件
     * @param callback
     */
    public void getBaseTableList(BaseTableFilter baseTableFilter, final OnResponseCallback<List<BaseTable>> callback) {
        Map<String, Object> map = new HashMap<>();
        // This flag is merged with the fields of the filter model in the request.
        map.put("IsGetSheetStatus", 1);
        ApiBuilder builder = new ApiBuilder();
        String json = builder.setOtherMap(map).create().generateJsonByModel(baseTableFilter);
        Logger.t(TAG).d("企业台号列表筛选获取：" + json);
        mPosService.callGetData("Table_BaseTablesListByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<BaseTable>> result = GsonUtils.fromJson(response
                        , new TypeToken<Result<DataTable1<BaseTable>>>() {
                        }.getType());
                List<BaseTable> list = result.getData().getTable1();
                // Only null turns into an error, so an empty list reaches success.
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.request_base_table_list_failed));
                }
            }

            @Override
            public void error(int code, String desc) {
                callback.error(code, desc);
            }
        });
    }

    /**
     * 获取台号分区列表
     *
     * @param baseId
     * @param callback
     */
    public void getBaseTableClassList(String baseId, final OnResponseCallback<List<BaseTableClass>> callback) {
        // Only one key is added, so the capacity of 16 is spare room.
        Map<String, Object> map = new HashMap<>(16);
        map.put("BaseID", baseId);
        String json = new ApiBuilder().setOtherMap(map).create().generateJson();
        Logger.t(TAG).d("台号分区列表获取：" + json);
        mPosService.callGetData("Table_BaseTableClassListGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataEntity1<BaseTableClass>> result = GsonUtils.fromJson(response
                        , new TypeToken<Result<DataEntity1<BaseTableClass>>>() {
                        }.getType());
                List<BaseTableClass> list = result.getData().getTable1();
                // As in getBaseTableList, only a null list maps to error -3.
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.request_table_class_list_failed));
                }
            }

            @Override
            public void error(int code, String desc) {
                callback.error(code, desc);
            }
        });
    }
}
