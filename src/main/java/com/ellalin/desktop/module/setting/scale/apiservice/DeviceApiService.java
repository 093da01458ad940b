/*
 * Wraps five device-related web service calls. Each one builds a parameter map and turns it into a
 * request string with ApiBuilder. It then sends that string through the inherited mWebService as a
 * get or set call. On success it parses the JSON reply with Gson into the generic Result wrapper
 * and hands the needed part to the caller's OnResponseCallback. Service errors go straight to the
 * caller with their code and message. Each url key string names the endpoint, and most calls also
 * pass it to generateJson.
 */
package com.ellalin.desktop.module.setting.scale.apiservice;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.bean.ScaleBean;
import com.ellalin.desktop.bean.device.EntDevice;
import com.ellalin.desktop.bean.goods.Attribute;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.ScaleGoods;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceApiService extends AbsApiService {
    private static final String TAG = DeviceApiService.class.getSimpleName();


    //设备关联商品
    public void requestDeviceScaleGoods(String devideID, OnResponseCallback onResponseCallback) {
        // Only the error path reaches the caller here: a successful reply is logged and the
        // callback is not invoked.
        String urlKey = "Device_ScaleGoods_Get";
        HashMap<String, Object> map = new HashMap<>();
        map.put("DevideID", devideID);
        String getDataMap = new ApiBuilder().create().generateJson(map, urlKey);

        mWebService.callGetData(urlKey, getDataMap, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Logger.t(TAG).d(json);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }

    /**
     * 设备更新
     */
    public void requestEntDevice(EntDevice entDevice, List<ScaleGoods> scaleGoods, int updateType, OnResponseCallback<Integer> onResponseCallback) {
        String url = "Device_EntDevice_Update";
        // UpdateType travels as an extra top-level parameter, while the device itself is
        // serialized as the model and the goods list goes along as item1 of ApiModelByItem.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("UpdateType", updateType);
        ApiModelByItem apiModelByItem = new ApiModelByItem();
        apiModelByItem.setItem1(scaleGoods);
        String map = new ApiBuilder().setOtherMap(otherMap).create().generateJsonByModel(entDevice, url, apiModelByItem);
        Logger.t(TAG).d("Device_EntDevice_Update企业设备列表获取：" + map);
        mWebService.callSetData(url, map, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                List<EntDevice> list = new ArrayList<>();
                Logger.t(TAG).d(json);
                // The reply is parsed as a device table, but only its result code is handed back
                // to the caller.
                Result<DataTable1<EntDevice>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<EntDevice>>>() {
                }.getType());
                onResponseCallback.success(result.getResultCode());
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }

    /**
     * 获取企业设备列表
     */
    public void requestEntDeviceListByPage(int deviceType, int pageSize, int pageIndex, int status, OnResponseCallback<List<EntDevice>> onResponseCallback) {
        String url = "Device_EntDeviceListByPage_Get";
        HashMap<String, Object> map = new HashMap<>();
        map.put("DeviceType", deviceType);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("Status", status);
        // Unlike the other requests, this one passes no url key to generateJson; the key is given
        // only to callGetData.
        String getDataMap = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("Device_EntDeviceListByPage_Get企业设备列表获取：" + getDataMap);
        mWebService.callGetData(url, getDataMap, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Log.i(TAG, json);
                // result.getData() and its table1 are read without null checks, so the reply has
                // to contain a data table for the success path to reach the callback.
                Result<DataTable1<EntDevice>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<EntDevice>>>() {
                }.getType());
                DataTable1<EntDevice> data = result.getData();
                List<EntDevice> entDevices = data.getTable1();
                onResponseCallback.success(entDevices);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }

    /**
     * 获取设备信息
     */
    public void requestDeviceEntDeviceGet(String deviceId, final OnResponseCallback<DataEntity2<ScaleBean, ScaleGoods>> onResponseCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DeviceID", deviceId);
        String getDataMap = new ApiBuilder().create().generateJson(map, "Device_EntDevice_Get");
        Logger.t(TAG).d("Device_EntDevice_Get获取设备信息：" + getDataMap);
        // The endpoint key is written out twice, once for the request body and once for the call,
        // so both have to change together.
        mWebService.callGetData("Device_EntDevice_Get", getDataMap, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Logger.t(TAG).d(json);
                Result<DataEntity2<ScaleBean, ScaleGoods>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataEntity2<ScaleBean, ScaleGoods>>>() {
                }.getType());
                // The caller receives the whole DataEntity2 payload, typed as ScaleBean and
                // ScaleGoods, rather than unwrapped lists.
                onResponseCallback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
                Logger.t(TAG).d(errorCode + message);
            }
        });
    }


    //系统参数项目选项项目获取
    public void requestdeviceMode(String attributeID, OnResponseCallback<DataEntity2<Attribute, AttributeOption>> onResponseCallback) {
        // The attribute id selects which system attribute and its options this endpoint returns;
        // the payload is passed on as one DataEntity2 of Attribute and AttributeOption.
        String urlKey = "Printer_SysAttributeAndOptionsGet_Get";
        HashMap<String, Object> map = new HashMap<>();
        map.put("AttributeID", attributeID);
        String getDataMap = new ApiBuilder().create().generateJson(map, urlKey);

        mWebService.callGetData(urlKey, getDataMap, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Logger.t(TAG).d(json);
                Result<DataEntity2<Attribute, AttributeOption>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataEntity2<Attribute, AttributeOption>>>() {
                }.getType());
                DataEntity2<Attribute, AttributeOption> dataEntity2 = result.getData();
                onResponseCallback.success(dataEntity2);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }
}
