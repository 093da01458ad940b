/*
 * Sends the registration, login, verification-code and password-reset requests to the public web
 * service and hands the replies back to the caller. Each working method fills a HashMap of request
 * fields and turns it into JSON through an ApiBuilder, with or without the default enterprise and
 * user IDs. It then calls PublicApiService.callGetData or callSetData with a named service method;
 * getVerificationCode uses a new PublicService instance instead. Most methods pass the raw
 * response string straight to an OnResponseListener, while requestCheckJoinEnt and
 * requestApiServiceByEntID parse it with Gson into a Result wrapping a DataTable1 and deliver only
 * its first row. The class holds no state beyond its log tag.
 */
package com.ellalin.desktop.module.common.dataservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.PublicService;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.dbservice.PublicApiService;
import com.ellalin.logger.Logger;
import com.ellalin.network.request.HttpRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 公共数据服务类,请求公共数据(注册等)
 */

public class PublicDataService {
    private static final String TAG = PublicDataService.class.getSimpleName();   // 日志标签

    /**
     * 新企业号码绑定验证获取
     *
     * @param mobile   电话
     * @param areaCode 地区码
     * @param listener 监听结果
     */
    public static void requestNewGetVer(String mobile, String areaCode, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("No", mobile);
        params.put("AreaNo", areaCode);
        // The number request goes through callSetData, while the checking methods use callGetData;
        // the builder adds the default enterprise and user IDs before the fields are serialized.
        PublicApiService.callSetData("Register_NewEntVerificationGet_Add", new ApiBuilder().defaultEntID().defaultUserID().create().generateJson(params),
                new OnWebServiceListener() {
                    @Override
                    public void success(String response) {
                        listener.success(response);
                    }

                    @Override
                    public void error(int code, String msg) {
                        listener.error(code, msg);
                    }
                });
    }

    /**
     * 新企业号码绑定验证校验
     *
     * @param mobile   电话
     * @param verCode  验证码
     * @param areaCode 地区码
     * @param listener 监听结果
     */
    public static void requestNewCheckVer(String mobile, String verCode, String areaCode, final OnResponseListener listener) {
        // Reuses the generic check with the fixed enterprise ID "0", whereas requestJoinCheckVer
        // passes the enterprise being joined.
        requestCheckVer("Register_NewEntVerificationCheck_Get", mobile, verCode, areaCode, "0", listener);
    }

    /**
     * 请求检查验证
     *
     * @param methodName 方法名
     * @param mobile     电话号码
     * @param verCode    验证码
     * @param areaCode   地区码
     * @param entID      企业号
     * @param listener   监听
     */
    public static void requestCheckVer(String methodName, String mobile, String verCode, String areaCode, String entID, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("No", mobile);
        params.put("Code", verCode);
        params.put("AreaNo", areaCode);
        // Only the given enterprise ID is set on the builder here; the default user ID is not
        // added, and the service method named by methodName decides what is checked.
        PublicApiService.callGetData(methodName, new ApiBuilder().setEntID(entID).create().generateJson(params),
                new OnWebServiceListener() {
                    @Override
                    public void success(String response) {
                        listener.success(response);
                    }

                    @Override
                    public void error(int code, String msg) {
                        listener.error(code, msg);
                    }
                });
    }

    /**
     * 新企业定义检查
     *
     * @param user     数据模型
     * @param listener 监听
     */
    public static void requestCheckNewEnt(User user, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("EntName", user.getEntName());
        params.put("IndustryID", user.getIndustryID());
        // Only the enterprise name and industry ID of the User are sent for this check, not the
        // full registration fields.
        PublicApiService.callGetData("Register_AddNewEntEditCheck_Get",
                new ApiBuilder().defaultEntID().defaultUserID().create().generateJson(params),
                new OnWebServiceListener() {
                    @Override
                    public void success(String response) {
                        listener.success(response);
                    }

                    @Override
                    public void error(int code, String msg) {
                        listener.error(code, msg);
                    }
                });
    }

    /**
     * 新企业注册信息提交
     *
     * @param user     数据模型
     * @param listener 监听
     */
    public static void requestNewEntSubmit(User user, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AreaNo", user.getAreaNo());
        params.put("No", user.getPhone());
        params.put("Code", user.getCode());
        params.put("EntName", user.getEntName());
        params.put("UserName", user.getUserName());
        params.put("Sex", user.getSex());
        params.put("HeadImg", user.getHeadImg());
        params.put("PWD", user.getPWD());
        params.put("RePWD", user.getRePWD());
        params.put("GesturesPWD", user.getGesturesPWD());
        // AppName is a fixed value and is not taken from the User.
        params.put("AppName", "HBB_AndroidPosD2");
        params.put("WXOpenID", user.getWXOpenID());
        params.put("WXUnionID", user.getWXUnionID());
        params.put("IndustryID", user.getIndustryID());
        params.put("RecommendCode", user.getRecommendCode());
        params.put("EntType", user.getEntType());

        // Besides the default IDs, the user's own name is set on the builder, so it travels both
        // there and in the UserName field.
        String requestJson = new ApiBuilder().defaultEntID().defaultUserID().setUserName(user.getUserName()).create().generateJson(params);
        // 请求中含密码，不输出请求内容
        Logger.t(TAG).d("新企业注册信息提交- Register_NewEntInfoSubmit_Add");
        PublicApiService.callSetData("Register_NewEntInfoSubmit_V6_Add", requestJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String response) {
                        listener.success(response);
                    }

                    @Override
                    public void error(int code, String msg) {
                        listener.error(code, msg);
                    }
                });
    }

    /**
     * 企业号检验
     *
     * @param joinEntID 加入企业号
     */
    public static HttpRequest requestCheckJoinEnt(String joinEntID, final OnResponseCallback<User> callback) {
        // The initial capacity of 20 only sizes the map; a single field is stored in it.
        HashMap<String, Object> params = new HashMap<>(20);
        params.put("JoinEntID", joinEntID);
        String requestJson = new ApiBuilder().defaultEntID().defaultUserID().create().generateJson(params);
        Logger.t(TAG).d("企业账号校验：" + requestJson);
        // Unlike the listener-style methods, this returns the HttpRequest produced by callGetData,
        // so the caller keeps hold of the request it started.
        return PublicApiService.callGetData("Register_JoinEntEditGet_Get", requestJson, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                // The TypeToken keeps the nested generic types, so Gson can build the Result, the
                // DataTable1 and its User rows from the reply.
                Result<DataTable1<User>> datatableResult = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<User>>>() {
                }.getType());
                List<User> resultData = datatableResult.getData().getTable1();
                // A missing or empty table is still reported through success, with null, so
                // callers must check for null rather than wait for error; otherwise only the first
                // row is delivered, e.g. a reply with two rows yields the first User.
                if (resultData == null || resultData.isEmpty()) {
                    callback.success(null);
                } else {
                    callback.success(resultData.get(0));
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

    /**
     * Home登陆
     *
     * @param phone    电话
     * @param PWD      密码
     * @param listener 监听
     */
    public static void requestHomeLogin(String phone, String PWD, final String areaNo, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("PWD", PWD);
        PublicApiService.callGetData("Register_LoginGet_Get", new ApiBuilder().defaultEntID().defaultUserID().create().generateJson(params), new OnWebServiceListener() {
            @Override
            public void success(String response) {
                listener.success(response);
            }

            @Override
            public void error(int code, String msg) {
                listener.error(code, msg);
            }
        });
    }

    /**
     * 请求微信登陆信息
     *
     * @param unionId  微信唯一标志
     * @param listener 监听
     */
    public static void requestWeChatLoginInfo(String unionId, final OnResponseListener listener) {
        // Fixes the third-party type to "0" for this path; any other type has to go through
        // requestThirdLoginInfo directly.
        requestThirdLoginInfo(unionId, "0", listener);
    }

    /**
     * 请求第三方登陆信息
     *
     * @param unionId            唯一标志
     * @param thirdType          用户第三方类型
     * @param onResponseListener 监听
     */
    public static void requestThirdLoginInfo(String unionId, String thirdType, final OnResponseListener onResponseListener) {
        //参数的集合
        HashMap<String, Object> params = new HashMap<>();
        params.put("UnionID", unionId);
        params.put("ThirdType", thirdType);
        // The builder sets no enterprise or user ID here, so the request carries only the UnionID
        // and ThirdType fields.
        String requestJson = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d(" 2.26.用户第三方登录信息获取- Register_RLThirdLoginGet_Get:" + requestJson);

        PublicApiService.callGetData("Register_ThirdLoginGet_Get", requestJson, new OnWebServiceListener() {

            @Override
            public void success(String response) {
                onResponseListener.success(response);
            }

            @Override
            public void error(int code, String msg) {
                onResponseListener.error(code, msg);
            }
        });
    }


    /**
     * 检测绑定加入号码验证
     *
     * @param mobile    手机号
     * @param verCode   验证码
     * @param joinEntId 加入企业号
     * @param areaNo    地区码
     * @param listener  监听
     */
    public static void requestJoinCheckVer(String mobile, String verCode, String joinEntId, String areaNo, final OnResponseListener listener) {
        // Reuses the generic check, passing the enterprise being joined as the builder's
        // enterprise ID.
        requestCheckVer("Register_JoinEntVerificationCheck_V1_Get", mobile, verCode, areaNo, joinEntId, listener);
    }

    /**
     * 重置密码验证
     *
     * @param areaNo     地区码
     * @param mobile     电话
     * @param verCode    验证码
     * @param listener   监听
     */
    public static void requestCheckVer(String areaNo, String mobile, String verCode, final OnResponseListener listener) {

        HashMap<String, Object> hashMap = new HashMap<>();

        // 去掉空格
        mobile = mobile.replaceAll(" ", "");

        hashMap.put("AreaNo", areaNo);
        hashMap.put("No", mobile);
        hashMap.put("Code", verCode);

        PublicApiService.callGetData("PWDForget_VerificationCheck_Get", new ApiBuilder().create().generateJson(hashMap), new OnWebServiceListener() {
            @Override
            public void success(String response) {
                listener.success(response);
            }

            @Override
            public void error(int code, String msg) {
                listener.error(code, msg);
            }
        });
    }

    /**
     * 忘记密码电话号码系统验证码获取
     *
     * @param mobile     电话
     * @param areaNo     地区码
     * @param listener   监听
     */
    public static void requsetCodeWithForgetPwd(String mobile, String areaNo, final OnResponseListener listener) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The number has its spaces stripped here too, and SourceType is fixed to ForgetPWD rather
        // than chosen by the caller.
        hashMap.put("No", mobile.replaceAll(" ", ""));
        hashMap.put("AreaNo", areaNo);
        hashMap.put("SourceType", "ForgetPWD");

        // Only the default enterprise ID is added to the builder, not the default user ID.
        PublicApiService.callSetData("Phone_VerificationGet_Add", new ApiBuilder().defaultEntID().create().generateJson(hashMap), new OnWebServiceListener() {
            @Override
            public void success(String response) {
                listener.success(response);
            }

            @Override
            public void error(int code, String msg) {
                listener.error(code, msg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobile     电话
     * @param sourceType 请求类型
     * @param areaCode   地区码
     * @param listener   监听
     */
    public static void getVerificationCode(String mobile, String sourceType, final String areaCode, final OnResponseListener listener) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The caller chooses SourceType, and the number is sent as given, without removing spaces.
        hashMap.put("SourceType", sourceType);
        hashMap.put("No", mobile);
        hashMap.put("AreaNo", areaCode);
        String requestJson = new ApiBuilder().create().generateJson(hashMap);
        Logger.t(TAG).d("手机验证码获取json：" + requestJson);
        // A new PublicService is created for each call instead of going through the static
        // PublicApiService.
        PublicService service = new PublicService();
        service.callSetData("Phone_VerificationGet_Add", requestJson, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                listener.success(response);
            }

            @Override
            public void error(int code, String msg) {
                listener.error(code, msg);
            }
        });
    }

    /**
     * 验证推荐码是否存在（空实现）
     *
     * @param addNewRecommendCode 邀请码
     * @param listener            监听
     */
    public static void checkRlRecommendCode(String addNewRecommendCode, OnResponseListener listener) {
    }

    /**
     * 提交推荐码（空实现）
     *
     * @param addNewRecommendCode 邀请码
     * @param entID               企业号
     * @param userID              用户号
     * @param extra               附加参数
     * @param listener            监听
     */
    public static void submitRlRecommendCode(String addNewRecommendCode, String entID, String userID, String extra, OnResponseListener listener) {
    }

    /**
     * 根据企业号获取服务地址
     *
     * @param entId    登录号
     * @param callback 监听
     */
    public static void requestApiServiceByEntID(String entId, final OnResponseCallback<ServiceParams> callback) {
        // generateJson is called without a field map, so the request carries only what the builder
        // holds, here the given enterprise ID.
        String requestJson = new ApiBuilder().setEntID(entId).create().generateJson();
        Logger.t(TAG).d("1.10 根据企业号获取服务地址-Register_APIServiceByEntIDGet_Get:" + requestJson);
        PublicApiService.callGetData("Register_APIServiceByEntIDGet_Get", requestJson, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<ServiceParams>> dataTableResult = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<ServiceParams>>>() {
                }.getType());
                List<ServiceParams> resultData = dataTableResult.getData().getTable1();
                // Unlike requestCheckJoinEnt, a missing or empty table is reported through error
                // with code -3 rather than as a success with null.
                if (resultData != null && !resultData.isEmpty()) {
                    callback.success(resultData.get(0));
                } else {
                    callback.error(-3, "数据获取失败");
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }


}
