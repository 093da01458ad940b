/*
 * Wraps the box endpoints: four getters fetch property, WAN, Wi-Fi and Wi-Fi list data for one box
 * id, and two setters post WAN or Wi-Fi settings. Every method builds a parameter map keyed by
 * boxId, hands it to the one shared YunBoxService with a path, and adapts the service's
 * string-based listener into a typed OnResponseCallback. Transport failures are passed through
 * unchanged. Payload-level failures become callback.error using the code and message from the
 * parsed YunBoxResult. cancelRequest cancels everything issued through the shared service.
 */
package com.ellalin.desktop.module.print2.dataservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.module.print.bean.yunbox.YunBoxInterface;
import com.ellalin.desktop.module.print.bean.yunbox.YunBoxProperty;
import com.ellalin.desktop.module.print.bean.yunbox.YunBoxWifi;
import com.ellalin.desktop.module.print2.service.YunBoxResult;
import com.ellalin.desktop.module.print2.service.YunBoxService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////////////////////////
/// 云盒请求服务类
////////////////////////////////////////////////////////////////////////////////////////////////////
public class YunBoxDataService
{
    /**
     * One service instance per data service; every request and cancelRequest go through it, so
     * cancelAll covers all calls made by this object.
     */
    private YunBoxService mYunBoxService;

    public YunBoxDataService()
    {
        mYunBoxService = new YunBoxService();
    }

    /**
     * 获取属性
     *
     * @param clientId  云盒id
     * @param callback 回调
     */
    public void getProperty(String clientId, OnResponseCallback<YunBoxProperty> callback)
    {
        // Only the box id is sent, and each getter uses this same single-entry map.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("boxId", clientId);

        mYunBoxService.get("/yunbox/getProperty", hashMap, new OnWebServiceListener()
        {
            @Override
            public void success(String data)
            {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // builds a YunBoxProperty inside YunBoxResult rather than a plain map.
                Type type = new TypeToken<YunBoxResult<YunBoxProperty>>()
                {
                }.getType();
                YunBoxResult<YunBoxProperty> result = GsonUtils.fromJson(data, type);
                // Success is decided by whether data is present, not by the code: a response with
                // code 0 but no data still reaches callback.error with that code and message.
                if (result.getData() != null) {
                    callback.success(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void error(int errCode, String errMsg)
            {
                // Request-level failures from the service are forwarded as they are, so callers
                // handle network and payload errors through the same error method.
                callback.error(errCode, errMsg);
            }
        });
    }

    /**
     * 获取wan数据
     *
     * @param clientId  云盒id
     * @param callback 回调
     */
    public void getWan(String clientId, OnResponseCallback<YunBoxInterface.WAN> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("boxId", clientId);

        mYunBoxService.get("/yunbox/getWan", hashMap, new OnWebServiceListener()
        {
            @Override
            public void success(String data)
            {
                // Same parse-and-dispatch rule as getProperty, typed to the WAN nested class; null
                // data becomes an error.
                Type type = new TypeToken<YunBoxResult<YunBoxInterface.WAN>>()
                {
                }.getType();
                YunBoxResult<YunBoxInterface.WAN> result = GsonUtils.fromJson(data, type);
                if (result.getData() != null) {
                    callback.success(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void error(int errCode, String errMsg)
            {
                callback.error(errCode, errMsg);
            }
        });
    }

    /**
     * 获取wifi数据
     *
     * @param clientId  云盒id
     * @param callback 回调
     */
    public void getWifi(String clientId, OnResponseCallback<YunBoxWifi> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("boxId", clientId);

        mYunBoxService.get("/yunbox/getWifi", hashMap, new OnWebServiceListener()
        {
            @Override
            public void success(String data)
            {
                Type type = new TypeToken<YunBoxResult<YunBoxWifi>>()
                {
                }.getType();
                YunBoxResult<YunBoxWifi> result = GsonUtils.fromJson(data, type);
                if (result.getData() != null) {
                    callback.success(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void error(int errCode, String errMsg)
            {
                callback.error(errCode, errMsg);
            }
        });
    }

    /**
     * 获取WIFI列表
     *
     * @param clientId  云盒id
     * @param callback 回调
     */
    public void getWifiList(String clientId, OnResponseCallback<List<YunBoxWifi>> callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("boxId", clientId);

        mYunBoxService.get("/yunbox/getWifiList", hashMap, new OnWebServiceListener()
        {
            @Override
            public void success(String data)
            {
                // The list type is captured in the token, so data deserializes to a List of
                // YunBoxWifi; an empty JSON array still counts as success, because only null data
                // is rejected.
                Type type = new TypeToken<YunBoxResult<List<YunBoxWifi>>>()
                {
                }.getType();
                YunBoxResult<List<YunBoxWifi>> result = GsonUtils.fromJson(data, type);
                if (result.getData() != null) {
                    callback.success(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void error(int errCode, String errMsg)
            {
                callback.error(errCode, errMsg);
            }
        });
    }

    public void setWan(String clientId, YunBoxInterface.WAN wan, OnResponseCallback<String> callback)
    {
        // wan must be non-null, since its getters are called directly; all five fields are copied
        // into the map whether or not they hold values.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("boxId", clientId);
        hashMap.put("dns",      wan.getDns());
        hashMap.put("gateway",  wan.getGateway());
        hashMap.put("ipaddr",   wan.getIpaddr());
        hashMap.put("netmask",  wan.getNetmask());
        hashMap.put("proto",    wan.getProto());

        mYunBoxService.post("/yunbox/setWan", hashMap, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // Parsed with the raw YunBoxResult class, so only the code and message are read
                // here and data is ignored.
                YunBoxResult<String> result = GsonUtils.fromJson(data, YunBoxResult.class);

                // Code 0 means success, and the server message is what the caller receives as the
                // success value; any other code goes to error.
                if (result.getCode() == 0) {
                    callback.success(result.getMessage());
                } else {
                    callback.error(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                callback.error(errCode, errMsg);
            }
        });
    }

    public void setWifi(String clientId, YunBoxWifi yunBoxWifi, OnResponseCallback<String> callback)
    {
        // yunBoxWifi must be non-null; enabled, mode, password and ssid are copied straight from
        // it alongside boxId.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("boxId",    clientId);
        hashMap.put("enabled",  yunBoxWifi.getEnabled());
        hashMap.put("mode",     yunBoxWifi.getMode());
        hashMap.put("password",    yunBoxWifi.getPassword());
        hashMap.put("ssid",     yunBoxWifi.getSsid());

        mYunBoxService.post("/yunbox/setWifi", hashMap, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                YunBoxResult<String> result = GsonUtils.fromJson(data, YunBoxResult.class);

                // Same rule as setWan: code 0 passes the message to success, and any other code
                // passes code and message to error.
                if (result.getCode() == 0) {
                    callback.success(result.getMessage());
                } else {
                    callback.error(result.getCode(), result.getMessage());
                }

            }

            @Override
            public void error(int errCode, String errMsg) {
                callback.error(errCode, errMsg);
            }
        });
    }

    public void cancelRequest()
    {
        // Cancels every outstanding get and post made by this object, since they all share
        // mYunBoxService.
        mYunBoxService.cancelAll();
    }
}
