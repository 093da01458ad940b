/*
 * Wraps the login-related backend calls for this app: update check, public app configuration, SMS
 * code send and check, password login, password reset, login and logout records, post-login
 * configuration and NFC card login. Most methods put request fields into a HashMap, turn it into
 * JSON with ApiBuilder (which also carries the enterprise and user IDs chosen per call), and send
 * it through a WebService, PublicService or LogService. Results come back only through the
 * caller's listener or callback. On success, typed calls parse the JSON with Gson into a Result
 * wrapper and pass on its data. Every error branch forwards the HTTP code and message unchanged.
 */
package com.ellalin.desktop.module.login.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.apiservice.OssApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.LogService;
import com.ellalin.android.componentlib.dataservice.PublicService;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.erp.ErpEnt;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.module.login.bean.AppInfo;
import com.ellalin.desktop.module.login.bean.UserInfoConfig;
import com.ellalin.desktop.module.login.dataentity.LoginEntity;
import com.ellalin.logger.Logger;
import com.ellalin.utils.android.DeviceUtils;

import java.util.HashMap;
import java.util.List;

public class LoginApiService extends AbsApiService {
    private static final String TAG = OssApiService.class.getSimpleName();
    /**
     * Shared per instance: this WebService serves the update check, code check and post-login
     * config; publicService serves code sending, simple login and password reset; mLogService only
     * receives the login and logout records.
     */
    private WebService mWebService = new WebService();
    private LogService mLogService = new LogService();
    private PublicService publicService = new PublicService();

    /**
     * 获取最新app版本
     *
     * @param onResponseCallback
     */
    public void requestAppUpdateGet(OnResponseCallback<AppInfo> onResponseCallback) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("AppType", "HBB_AndroidPosD2");
        // The raw map is handed over as is, so no ApiBuilder IDs are added to this request.
        mWebService.callGetData("Setting_AppUpdateGet_V1_Get", paramMap, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<AppInfo>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<AppInfo>>>() {
                }.getType());
                List<AppInfo> table1 = result.getData().getTable1();
                // Only the first row is used. An absent or empty table gives success(null), so
                // callers must treat null as "no update info" rather than as an error.
                AppInfo appInfo = (table1 == null || table1.isEmpty()) ? null : table1.get(0);
                onResponseCallback.success(appInfo);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseCallback.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 获取应用服务配置数据(公共配置)
     *
     * @param appVersion
     * @param onResponseCallback
     */
    public void requestAppConfig(String appVersion, OnResponseCallback<ServiceParams> onResponseCallback) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("AppType", "HBB_AndroidPosD2");
        paramMap.put("AppVersion", appVersion);
        // Unlike the update check, this request is built by ApiBuilder with its default enterprise
        // and user IDs added.
        String params = new ApiBuilder().defaultEntID().defaultUserID().create().generateJson(paramMap);
        PublicService publicService = new PublicService();
        publicService.callGetData("Common_APPConfigurationInfoGet_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<ServiceParams>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<ServiceParams>>>() {
                }.getType());
                List<ServiceParams> table1 = result.getData().getTable1();
                // As in the update check, a missing or empty table reaches the callback as null.
                ServiceParams serviceParams = (table1 == null || table1.isEmpty()) ? null : table1.get(0);
                onResponseCallback.success(serviceParams);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseCallback.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param no
     */
    public void requestNewGetVer(String no, String areaNo, OnResponseListener onResponseListener) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The number must be non-null; only plain spaces are removed, so "138 0000 0000" is sent
        // as "13800000000". The same stripping is applied by requestCheckVer and resetNewPassword,
        // so all three send the same form of the number.
        paramMap.put("No", no.replaceAll(" ", ""));
        paramMap.put("AreaNo", areaNo);
        paramMap.put("SourceType", "ForgetPWD");
        // Only the default enterprise ID is attached here, with no user ID.
        String params = new ApiBuilder().defaultEntID().create().generateJson(paramMap);
        publicService.callSetData("Phone_VerificationGet_Add", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                // The response is passed on as a raw string; interpreting it is left to the
                // listener.
                onResponseListener.success(response);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseListener.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 验证手机验证码
     *
     * @param no
     * @param code
     */
    public void requestNewCheckVer(final String no, final String code, String areaNo, OnResponseListener onResponseListener) {
        // Fixes the service name for the forgot-password flow; requestCheckVer itself accepts any
        // service name with the same No, Code and AreaNo fields.
        this.requestCheckVer("PWDForget_VerificationCheck_v1_Get", no, code, areaNo, onResponseListener);
    }

    /**
     * 验证手机验证码
     *
     * @param serviceName 接口名称
     * @param no
     * @param code
     */
    public void requestCheckVer(String serviceName, String no, String code, String areaNo, OnResponseListener onResponseListener) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("No", no.replaceAll(" ", ""));
        paramMap.put("Code", code);
        paramMap.put("AreaNo", areaNo);
        // No IDs are set on the builder, so only whatever ApiBuilder adds on its own goes with the
        // request.
        String params = new ApiBuilder().create().generateJson(paramMap);
        mWebService.callGetData(serviceName, params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                onResponseListener.success(response);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseListener.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 登录
     *
     * @param phone
     * @param pwd
     * @param onResponseCallback
     */
    public void requestLoginGet(String phone, String pwd, OnResponseCallback<List<User>> onResponseCallback) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("Phone", phone);
        paramMap.put("PWD", pwd);
        // Enterprise and user IDs are sent explicitly as "0" for this login request.
        String params = new ApiBuilder().setEntID("0").setUserID("0").create().generateJson(paramMap);
        publicService.callGetData("Register_LoginGet_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<User>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<User>>>() {
                }.getType());
                List<User> table1 = result.getData().getTable1();
                // The whole list is forwarded, possibly null or holding several users; picking one
                // is left to the caller.
                onResponseCallback.success(table1);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseCallback.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 登录
     *
     * @param phone
     * @param pwd
     * @param areaNo
     * @param onResponseCallback
     */
    public void requestLogin(String phone, String pwd, String areaNo, String entID, String userID, OnResponseCallback<LoginEntity> onResponseCallback) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("AppName", "HBB_AndroidPosD2");
        paramMap.put("Phone", phone);
        paramMap.put("PWD", pwd);
        paramMap.put("AreaNo", areaNo);
        // The device brand and serial number are sent with the login, so this request depends on
        // the application instance being available.
        paramMap.put("ServiceObjectType", android.os.Build.BRAND);
        paramMap.put("ServiceObjectID", DeviceUtils.getSerialNumber(DesktopApplication.getInstance()));
        paramMap.put("SoftwareType", "POS");
        // Here the enterprise and user IDs come from the caller instead of the ApiBuilder
        // defaults.
        String params = new ApiBuilder().setEntID(entID).setUserID(userID).create().generateJson(paramMap);
        new WebService().callGetData("Register_RLLoginEntSelectGet_V7_Get", params, false, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<LoginEntity> result = GsonUtils.fromJson(response, new TypeToken<Result<LoginEntity>>() {
                }.getType());
                // The data object is forwarded without a null check.
                onResponseCallback.success(result.getData());
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseCallback.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 退出登录动作
     *
     * @param config
     * @param onResponseListener
     */
    public void requestLogout(UserInfoConfig config, OnResponseListener onResponseListener) {
        // Logout and login records share one payload builder and differ only in the service name.
        uploadUserInfo("Logs_ExitSubmit_Add", config, onResponseListener);
    }

    /**
     * 记录用户登录接口
     *
     * @param config
     * @param onResponseListener
     */
    public void requestWriteLogin(UserInfoConfig config, OnResponseListener onResponseListener) {
        uploadUserInfo("Logs_LoginSubmit_Add", config, onResponseListener);
    }

    /**
     * Copies a fixed set of device, location and app fields from config, which must be non-null;
     * the enterprise ID, user name and user ID go through ApiBuilder rather than the map. It is
     * the only method that sets a user name.
     */
    private void uploadUserInfo(String serviceName, UserInfoConfig config, OnResponseListener onResponseListener) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("GPS_Lng", config.getGPS_Lng());
        paramMap.put("GPS_Lat", config.getGPS_Lat());
        paramMap.put("GPS_Address", config.getGPS_Address());
        paramMap.put("AppName", config.getAppName());
        paramMap.put("AppVersion", config.getAppVersion());
        paramMap.put("MobileManufacturer", config.getMobileManufacturer());
        paramMap.put("MobileModel", config.getMobileModel());
        paramMap.put("MobileDevice", config.getMobileDevice());
        paramMap.put("MobileVersion", config.getMobileVersion());
        paramMap.put("MobileToken", config.getMobileToken());
        paramMap.put("Phone", config.getPhone());
        paramMap.put("EntName", config.getEntName());
        paramMap.put("IMEI", config.getIMEI());
        paramMap.put("SerialNumber", config.getSerialNumber());
        String params = new ApiBuilder().setEntID(config.getEntID()).setUserName(config.getUserName()).setUserID(config.getUserID()).create().generateJson(paramMap);
        mLogService.callSetData(serviceName, params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                onResponseListener.success(response);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseListener.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * Sends both password fields as given; nothing here checks that pwd and rePwd match before the
     * request is sent.
     */
    public void resetNewPassword(String no, String code, String pwd, String rePwd, String entID, String userID, OnResponseListener onResponseListener) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("No", no.replaceAll(" ", ""));
        paramMap.put("Code", code);
        paramMap.put("PWD", pwd);
        paramMap.put("RePWD", rePwd);
        String params = new ApiBuilder().setEntID(entID).setUserID(userID).create().generateJson(paramMap);
        publicService.callSetData("PWDForget_NewPWDSubmit_V1_Add", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                onResponseListener.success(response);
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                onResponseListener.error(httpCode, errorMessage);
            }
        });
    }

    /**
     * 登录之后，获取拓展信息配置
     *
     * @param listener
     */
    public void requestLocalConfig(OnResponseCallback<DataEntity3<SysParams, SysLimit, ErpEnt>> listener) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The field map stays empty, so the request carries only what ApiBuilder adds.
        String params = new ApiBuilder().create().generateJson(paramMap);
        Logger.t(TAG).d("登录成功获取配置信息：" + params);
        mWebService.callGetData("Register_AppConfigByLoginSuccessGet_V1_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataEntity3<SysParams, SysLimit, ErpEnt>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataEntity3<SysParams, SysLimit, ErpEnt>>>() {
                }.getType());
                // DataEntity3 holds the three parsed parts (system params, limits, ERP
                // enterprise), which are passed on together in one callback.
                listener.success(result.getData());
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                listener.error(httpCode, errorMessage);
            }
        });
    }


    /**
     * Static, so it can run without an instance; it builds its own WebService instead of using the
     * instance fields.
     */
    public static void loginByNfc(EmployeeCard employeeCard, OnResponseCallback<LoginEntity> callback) {
        HashMap<String, Object> paramMap = new HashMap<>(16);
        paramMap.put("AppName", "HBB_AndroidPosD2");
        paramMap.put("PWD", employeeCard.getPWD());
        paramMap.put("SoftwareType", "POS");
        paramMap.put("ServiceObjectType", android.os.Build.BRAND);
        paramMap.put("ServiceObjectID", DeviceUtils.getSerialNumber(DesktopApplication.getInstance()));
        // User and enterprise IDs come from the card rather than from the ApiBuilder defaults.
        ApiBuilder apiBuilder = new ApiBuilder();
        apiBuilder.setUserID(employeeCard.getUserID());
        apiBuilder.setEntID(employeeCard.getEntID());
        String params = apiBuilder.create().generateJson(paramMap);
        // The request body carries the card password, so it is not logged
        Logger.t(TAG).d("用户 NFC 登录");
        new WebService().callGetData("Register_RLLoginByNfcGet_V1_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<LoginEntity> result = GsonUtils.fromJson(response, new TypeToken<Result<LoginEntity>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int httpCode, String errorMessage) {
                callback.error(httpCode, errorMessage);
            }
        });
    }
}
