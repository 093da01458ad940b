/*
 * Wraps the registration and account-setup server calls behind static helpers. Each helper puts
 * its arguments into a HashMap, turns that map into a request JSON string with ApiBuilder, and
 * passes the string under a named operation to a fresh WebService, PublicService, OssService or
 * BankService client. The client's anonymous listener passes the success JSON, or the error code
 * and message, back to the caller's listener unchanged. Two methods instead parse the reply with
 * Gson into Result<DataTable1<T>> and deliver only the first Table1 row to a typed callback. Apart
 * from the log tag, the class holds no shared state, and each call builds its own map, builder and
 * client.
 */
package com.ellalin.desktop.module.register.dataservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.BankService;
import com.ellalin.android.componentlib.dataservice.OssService;
import com.ellalin.android.componentlib.dataservice.PublicService;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.ServiceAgreement;
import com.ellalin.logger.Logger;
import com.ellalin.network.request.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RegisterDataService {
    /**
     * Log tag built from the simple class name and passed to Logger.t by several methods;
     * requestServiceAgreementURL logs through Logger.d without it.
     */
    private static final String TAG = RegisterDataService.class.getSimpleName();

    /**
     * 1.1.加入企业获取验证码
     *
     * @param mobile 手机号码
     */
    public static void requestJoinGetVer(String mobile, String entId, final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("No", mobile);
        // The caller supplies the enterprise id, and the user id is forced to "0"; the V1 overload
        // below never sets the user id.
        String json = new ApiBuilder()
                .setEntID(entId)
                .setUserID("0")
                .create()
                .generateJson(attr);

        WebService webService = new WebService();
        // The old join endpoint goes through WebService.callSetData; the new-enterprise code
        // request further down uses PublicService instead.
        webService.callSetData("Register_JoinEntVerificationGet_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 1.0.加入企业获取验证码
     *
     * @param mobile 手机号码
     */
    public static void requestJoinGetVer(String mobile, String areaNo, String entId, final OnResponseListener onResponseLinstener) {
        // Same as the overload above, but the area number is also sent under "AreaNo" and the
        // request goes to the V1 operation.
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("No", mobile);
        attr.put("AreaNo", areaNo);
        String json = new ApiBuilder()
                .setEntID(entId)
                .create()
                .generateJson(attr);

        WebService webService = new WebService();
        webService.callSetData("Register_JoinEntVerificationGet_V1_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 1.2.新企业获取验证码
     *
     * @param mobile 手机号码
     */
    public static void requestNewGetVer(String mobile, String area, final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("No", mobile);
        // The area goes under the lowercase key "area", not "AreaNo" as in the join variants, and
        // the map keys are sent exactly as written.
        attr.put("area", area);
        // The caller gives no enterprise id here, so both the enterprise and user ids are sent as
        // "0".
        String json = new ApiBuilder()
                .setEntID("0")
                .setUserID("0")
                .create()
                .generateJson(attr);

        // This call goes through PublicService, and the join variants above use WebService.
        PublicService webService = new PublicService();
        webService.callSetData("Register_NewEntVerificationGet_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 1.0.加入企业校验验证码
     */
    public static void requestJoinCheckVer(String mobile, String verificationCode, String entId, String areaNo, final OnResponseListener listener) {
        // Passes the join operation name with the caller's enterprise id and area number through
        // to requestCheckVer.
        requestCheckVer("Register_JoinEntVerificationCheck_V1_Get", mobile, verificationCode, entId, areaNo, listener);
    }

    /**
     * 1.1.新企业校验验证码
     */
    public static void requestNewCheckVer(String mobile, String verificationCode, final OnResponseListener listener) {
        // The new-enterprise check has no enterprise or area yet, so both are sent as "0", and the
        // request body carries AreaNo "0".
        requestCheckVer("Register_NewEntVerificationCheck_Get", mobile, verificationCode, "0", "0", listener);
    }

    /**
     * 新旧企业校验验证码
     */
    public static void requestCheckVer(String url, String mobile, String verificationCode, String entId, String areaNo, final OnResponseListener onResponseLinstener) {
        // Shared body for both check variants; url is the operation name, not an address, and the
        // request always goes through PublicService.callGetData.
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("No", mobile);
        attr.put("Code", verificationCode);
        // AreaNo is always put in the map, even when the caller passes "0".
        attr.put("AreaNo", areaNo);
        // Only the enterprise id is set on the builder; the user id is not set here.
        String json = new ApiBuilder()
                .setEntID(entId)
                .create()
                .generateJson(attr);

        PublicService webService = new PublicService();
        webService.callGetData(url, json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 1.2.加入企业，校验企业是否存在企业编码
     */
    public static void requestCheckEnt(String entCode, final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("EntCode", entCode);
        // No enterprise or user id is set on the builder; the lookup is driven only by the EntCode
        // field.
        String json = new ApiBuilder()
                .create()
                .generateJson(attr);
        WebService webService = new WebService();
        webService.callGetData("Register_JoinEntCodeCheck_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 1.3.新企业注册，通过企业编码判断企业是否存在
     */
    public static void requestCheckEntInfo(String entCode,String entName,String userName,String eMail ,final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        // Besides the enterprise code, the new-enterprise check also sends the enterprise name,
        // user name and email in the same request.
        attr.put("EntCode", entCode);
        attr.put("EntName", entName);
        attr.put("UserName", userName);
        attr.put("EMail", eMail);
        String json = new ApiBuilder()
                .create()
                .generateJson(attr);
        WebService webService = new WebService();
        webService.callGetData("Register_NewEntCodeCheck_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }


    /**
     * 1.0.加入企业注册
     */
    public static void requestJoinSubmit(User user, final OnResponseListener listener) {
        // The old join submit reuses the generic requestSubmit, which reads every field from the
        // User object.
        requestSubmit("Register_JoinEntInfoSubmit_Add", user, listener);
    }

    /**
     * 新旧企业注册
     */
    public static void requestSubmit(String url, User user, final OnResponseListener onResponseLinstener) {
        // user must not be null because its getters are called directly; the phone number is read
        // from getNo(), while the WeChat submit reads getPhone().
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("EntCode", user.getEntCode());
        attr.put("EntName", user.getEntName());

        attr.put("UserName", user.getUserName());
        attr.put("Sex", user.getSex());
        // The password, its repeat and the verification code go into the request body, so this
        // JSON is not logged here.
        attr.put("PWD", user.getPWD());
        attr.put("RePWD", user.getRePWD());
        attr.put("EMail", user.getEmail());
        attr.put("No", user.getNo());
        attr.put("Code", user.getCode());
        // The enterprise id comes from the User object rather than from a separate parameter.
        String json = new ApiBuilder()
                .setEntID(user.getEntID())
                .create()
                .generateJson(attr);

        WebService webService = new WebService();
        webService.callSetData(url, json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 1.3.1.0 注册提交后，通知企业管理员审批新用户
     *
     * @param user 注册用户
     */
    public static void requestNotifyAdmin(User user, final OnResponseListener onResponseListener) {
        HashMap<String, Object> attr = new HashMap<>();
        // Only the phone number, taken from getNo(), is sent; the enterprise id in the builder
        // selects which enterprise's administrators the message concerns.
        attr.put("Phone", user.getNo());

        String json = new ApiBuilder()
                .setUserID("0")
                .setEntID(user.getEntID())
                .create()
                .generateJson(attr);

        WebService webService = new WebService();
        webService.callSetData("Message_NewUserApproveSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseListener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseListener.error(code, msg);
            }
        });
    }

    /**
     * 1.4.新企业Oss文件夹新增
     */
    public static void requestNewEntFolderSubmit(User user, final OnResponseListener onResponseListener) {
        // The map stays empty, so the request body has no fields of its own and the folder is
        // identified only by the enterprise id set on the builder.
        HashMap<String, Object> attr = new HashMap<>();
        String json = new ApiBuilder()
                .setEntID(user.getEntID())
                .create()
                .generateJson(attr);
        // Logging is safe to keep here because this JSON carries only the builder's ids and no
        // user secrets.
        Logger.t(TAG).d("新企业文件夹新增json:" + json);
        OssService ossService = new OssService();
        ossService.callSetData("Register_NewEntFolderSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseListener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseListener.error(code, msg);
            }
        });
    }

    /**
     * 1.5.数金用户账号审核
     */
    public static void requestAccountCheck(final OnBankServiceListener onResponseListener) {
        // generateJson is called with no attribute map, and the builder sets no ids, so the
        // request has only what ApiBuilder adds by default.
        String json = new ApiBuilder()
                .create()
                .generateJson();

        BankService bankService = new BankService();
        // BankService reports errors with a String code, so this method takes an
        // OnBankServiceListener rather than OnResponseListener and passes both values on
        // unchanged.
        bankService.callGetData("Account_CustAccountCheck_Get", json, new OnBankServiceListener() {
            @Override
            public void success(String json) {
                onResponseListener.success(json);
            }

            @Override
            public void error(String code, String msg) {
                onResponseListener.error(code, msg);
            }

        });
    }

    /**
     * 1.6.新企业Oss文件夹新增后，通过此接口进行校验
     */
    public static void requestNewEntFolderCheck(final OnResponseListener onResponseListener) {
        // Like the bank check, this sends no fields and sets no ids, and the reply is passed
        // through as raw JSON.
        String json = new ApiBuilder()
                .create()
                .generateJson();

        OssService service = new OssService();
        service.callGetData("Register_NewEntFolderCheck_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseListener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseListener.error(code, msg);
            }

        });
    }

    /**
     * 1.7.1.0新企业验证（创建新企业），按企业名称和行业进行企业编辑提交校验
     */
    public static void requestCheckNewEnt(User user, final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        // Enterprise name and industry id are the only fields checked; both are read from the User
        // object.
        attr.put("EntName", user.getEntName());
        attr.put("IndustryID", user.getIndustryID());

        String json = new ApiBuilder()
                .setEntID("0")
                .setUserID("0")
                .create()
                .generateJson(attr);

        PublicService webService = new PublicService();
        webService.callGetData("Register_AddNewEntEditCheck_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 微信登录加入企业注册提交
     *
     * @param user 用户注册信息
     */
    public static void requestJoinEntSubmit(User user, final OnResponseListener listener) {
        // WeChat join submits go to the V3 operation through the private requestRegisterSubmit.
        requestRegisterSubmit("Register_JoinEntInfoSubmit_V3_Add", user, listener);
    }

    /**
     * 微信登录,新旧企业注册提交
     */
    private static void requestRegisterSubmit(String url, User user, final OnResponseListener onResponseListener) {
        // Unlike requestSubmit, the phone number here comes from getPhone(); the payload also
        // carries the head image, gesture password and the WeChat open and union ids.
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("No", user.getPhone());
        attr.put("Code", user.getCode());
        attr.put("EntName", user.getEntName());
        attr.put("UserName", user.getUserName());
        attr.put("Sex", user.getSex());
        attr.put("HeadImg", user.getHeadImg());
        attr.put("PWD", user.getPWD());
        attr.put("RePWD", user.getRePWD());
        attr.put("GesturesPWD", user.getGesturesPWD());
        // AppName is fixed in code rather than read from the User object.
        attr.put("AppName", "HBB_AndroidBuyer");
        attr.put("WXOpenID", user.getWXOpenID());
        attr.put("WXUnionID", user.getWXUnionID());

        // the payload carries passwords, so it is not written to the log
        String json;
        // TextUtils.isEmpty treats both null and "" as empty. A non-empty id (for example "123")
        // is sent as the enterprise to join, and an empty or null id is sent as "0", which selects
        // the new-enterprise path.
        if (!TextUtils.isEmpty(user.getEntID())) {
            // Both branches set the user name on the builder and send user id "0"; they differ
            // only in the enterprise id.
            json = new ApiBuilder()
                    .setUserName(user.getUserName())
                    .setEntID(user.getEntID())
                    .setUserID("0")
                    .create()
                    .generateJson(attr);
            Logger.t(TAG).d("加入企业信息提交 :");
        } else {
            json = new ApiBuilder()
                    .setUserName(user.getUserName())
                    .setEntID("0")
                    .setUserID("0")
                    .create()
                    .generateJson(attr);
            Logger.t(TAG).d("新企业注册信息提交:");
        }


        // Both branches then use the same WebService.callSetData call with the operation name the
        // caller passed in.
        WebService webService = new WebService();
        webService.callSetData(url, json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseListener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseListener.error(code, msg);
            }
        });
    }


    /**
     * 2.8.验证用户账号
     * 验证用户账号是否注册，并返回账号对应的第一条企业信息
     */
    public static HttpRequest requestCheckJoinEnt(String JoinEntID,final OnResponseCallback<User> callback) {
        // Returns the HttpRequest that callGetData gives back, so the caller keeps a handle to the
        // request it started; the map is sized for 20 entries but holds one.
        HashMap<String, Object> attr = new HashMap<>(20);
        attr.put("JoinEntID", JoinEntID);

        String json = new ApiBuilder()
                .setEntID("0")
                .setUserID("0")
                .create()
                .generateJson(attr);
        // This payload carries only the joined enterprise id and fixed "0" ids, so it can be
        // logged.
        Logger.t(TAG).d("企业账号校验：" + json);
        PublicService service = new PublicService();
        return service.callGetData("Register_JoinEntEditGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The anonymous TypeToken subclass captures the full generic type, so Gson can
                // build Result<DataTable1<User>> instead of raw maps.
                Type type = new TypeToken<Result<DataTable1<User>>>() {
                }.getType();
                Result<DataTable1<User>> result = GsonUtils.fromJson(json, type);
                DataTable1<User> data = result.getData();
                // A null data block and a missing Table1 both lead to table1 being null, and the
                // check below handles them the same way.
                List<User> table1 = data == null ? null : data.getTable1();
                // If Table1 is null or empty, error is called so the caller is not left waiting.
                if (table1==null || table1.isEmpty()) {
                    callback.error(-1, "企业信息为空");
                    return;
                }
                // Only the first row is delivered; with a Table1 of three users, table1.get(0) is
                // passed on and the other two are dropped.
                User user = table1.get(0);
                callback.success(user);
            }

            @Override
            public void error(int code, String msg) {
                // Transport or server errors keep their original code; only the empty-table case
                // uses the local code -1.
                callback.error(code, msg);
            }
        });
    }

    /**
     * Same operation as the typed overload above, but the raw JSON is passed through with no
     * parsing, so an empty Table1 is not turned into an error, and no HttpRequest is returned.
     */
    public static void requestCheckJoinEnt(String JoinEntID,final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("JoinEntID", JoinEntID);

        String json = new ApiBuilder()
                .setEntID("0")
                .setUserID("0")
                .create()
                .generateJson(attr);

        PublicService service = new PublicService();
        service.callGetData("Register_JoinEntEditGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 2.16. 微信绑定手机账号-微信登录-获取手机验证码
     *
     * @param phone                  手机号
     */
    public static void requestBindAlreadyAccountVer(String phone, final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        // phone must not be null because replaceAll is called on it; only space characters are
        // removed, so "138 0000 0000" is sent as "13800000000", while tabs or dashes stay.
        attr.put("No", phone.replaceAll(" ", ""));
        // SourceType is fixed, so this code request always goes out under the WeChat login phone
        // check source.
        attr.put("SourceType", "WXLoginPhoneCheck");

        // Only the enterprise id is set, to "0"; the user id is left to the builder's default.
        String json = new ApiBuilder()
                .setEntID("0")
                .create()
                .generateJson(attr);
        Logger.t(TAG).d("Phone_VerificationGet_Add:" + json);
        PublicService webService = new PublicService();
        webService.callSetData("Phone_VerificationGet_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 2.30. 微信登陆绑定手机账号验证码校验
     *
     * @param no                     手机号码
     * @param code                   验证码
     */
    public static void requestWxBindingVerificationCheck(String no, String code, final OnResponseListener onResponseLinstener) {
        HashMap<String, Object> attr = new HashMap<>();
        attr.put("No", no);
        attr.put("Code", code);
        // No ids are set on the builder; the phone number and code are sent as given, without the
        // space stripping used when the code was requested.
        String json = new ApiBuilder()
                .create()
                .generateJson(attr);
        Logger.t(TAG).d("2.30.微信登陆绑定手机账号验证码校验- Register_RLLoginWxBindingVerificationCheck_Get:" + json);

        WebService service = new WebService();
        service.callGetData("Register_RLLoginWxBindingVerificationCheck_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int code, String msg) {
                onResponseLinstener.error(code, msg);
            }
        });
    }

    /**
     * 2.10
     * 用户注册服务协议
     */
    public void requestServiceAgreementURL(final OnResponseCallback<ServiceAgreement> callback) {
        // Unlike every other helper this is an instance method, so a caller needs a
        // RegisterDataService object to use it; it sends an empty field map.
        HashMap<String, Object> map = new HashMap<>();
        String json = new ApiBuilder()
                .create()
                .generateJson(map);
        // Logs through Logger.d without the class TAG, unlike the other helpers.
        Logger.d("2.10 用户注册服务协议:" + json);
        WebService service = new WebService();
        service.callGetData("Register_ServiceAgreementURLGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The parsing works the same way as requestCheckJoinEnt. Only the first
                // ServiceAgreement row is delivered, and an empty or missing Table1 ends with an
                // error callback.
                Type type = new TypeToken<Result<DataTable1<ServiceAgreement>>>() {}.getType();
                Result<DataTable1<ServiceAgreement>> result = GsonUtils.fromJson(json, type);
                DataTable1<ServiceAgreement> data = result.getData();
                List<ServiceAgreement> table1 = data == null ? null : data.getTable1();
                if (table1 == null || table1.isEmpty()) {
                    callback.error(-1, "服务协议为空");
                    return;
                }
                ServiceAgreement user = table1.get(0);
                callback.success(user);
            }

            @Override
            public void error(int code, String msg) {
                // Errors from the service keep their code, and the local code -1 is used only for
                // an empty agreement table.
                callback.error(code, msg);
            }
        });
    }

}
