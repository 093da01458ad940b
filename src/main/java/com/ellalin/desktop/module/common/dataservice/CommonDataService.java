/*
 * Wraps a set of server calls used across the app: server configuration, the industry list, system
 * parameters, partner certification, enterprise parameters, and paged goods, shop goods and
 * goods-class data. Each method builds its parameters as a map, sometimes turning the map into a
 * JSON string with ApiBuilder first, and sends it through callGetData, callSetData or
 * callSyncSetData. Some replies go to an OnResponseListener as the raw string. Others are parsed
 * into a Result<DataTable1<T>>, and the Table1 list goes to an OnResponseCallback. Parsing runs
 * either inline in a try block or inside a TaskScheduler Task, and a parsing failure is reported
 * as error code -5, except for the goods archive request, which uses -1.
 */
package com.ellalin.desktop.module.common.dataservice;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.PublicService;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.goods.GoodsIDClass;
import com.ellalin.desktop.bean.goods.ShopGoods;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.common.syncservice.apiservice.SyncDataService;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;
import com.ellalin.logger.Logger;
import com.ellalin.utils.android.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every static method creates its own service object per call. getSysParm is the only instance
 * method and sends through the mWebService inherited from AbsApiService, so it needs a constructed
 * instance.
 */
public class CommonDataService extends AbsApiService {
    private static final String TAG = CommonDataService.class.getSimpleName();

    /**
     * 服务器连接获取
     *
     * @param context
     * @param onResponseLinstener
     */
    public static void requestServiceLink(Context context, final OnResponseListener onResponseLinstener) {
        Map<String, Object> params = new HashMap<>();
        params.put("PlatformVersion", "Android");
        // The version name of the installed app is read through the Context and sent along with
        // the platform name.
        params.put("AppVersion", AppUtils.getAppVersionName(context));
        // EntID and UserID are set to "0" on the builder before create(); the other JSON-building
        // methods here call create() without setting them.
        String json = new ApiBuilder()
                .setEntID("0")
                .setUserID("0")
                .create()
                .generateJson(params);

        // The request is sent through PublicService, not WebService, and the reply string is
        // passed on unparsed.
        PublicService service = new PublicService();
        service.callGetData("Common_APPConfigurationInfoGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String value) {
                onResponseLinstener.success(value);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onResponseLinstener.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取行业下拉框
     *
     * @param onResponseListener
     */
    public static void feachIndustrySelect(final OnResponseListener onResponseListener) {
        WebService service = new WebService();
        // This overload of callGetData takes only the method name, so the request carries no
        // parameters.
        service.callGetData("Common_IndustrySelectGet_Get", new OnWebServiceListener() {
            @Override
            public void success(String value) {
                onResponseListener.success(value);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onResponseListener.error(errorCode, errorMessage);
            }
        });
    }

    /*-------------系统参数--------------*/

    /**
     * 根据类别获取系统参数
     *
     * @param parmClassID 参数类别ID
     * @param onResponseListener
     */
    public void getSysParm(String parmClassID, final OnResponseListener onResponseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ParmClassID", parmClassID);
        String json = new ApiBuilder().create().generateJson(params);
        mWebService.callGetData("SysParm_SysParmGet_Get", json, new OnWebServiceListener() {

            @Override
            public void success(String value) {
                onResponseListener.success(value);
                // The log line runs after the listener returns, so an exception thrown by the
                // listener skips the log.
                Logger.t(TAG).d("类别下系统参数获取: " + value);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onResponseListener.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 修改系统参数
     *
     * @param parmID
     * @param parmValue
     */
    public static void updateSysParm(String parmID, String parmValue, final OnResponseListener onResponseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("ParmID", parmID);
        params.put("ParmValue", parmValue);
        // This builds the same ParmID/ParmValue JSON as the synchronous overload below, but sends
        // it with callSetData and answers through the listener.
        String json = new ApiBuilder().create().generateJson(params);
        WebService webService = new WebService();

        webService.callSetData("SysParm_SysParmSubmit_Update", json, new OnWebServiceListener() {
            @Override
            public void success(String value) {
                onResponseListener.success(value);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onResponseListener.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 修改系统参数
     *
     * @param parmID
     * @param parmValue
     * @return
     */
    public static Result updateSysParm(String parmID, String parmValue) {
        Map<String, Object> params = new HashMap<>();
        params.put("ParmID", parmID);
        params.put("ParmValue", parmValue);
        String json = new ApiBuilder().create().generateJson(params);

        WebService webService = new WebService();
        // callSyncSetData hands back the reply as its return value, which is cast to Result. Its
        // data must be a String, because it is cast to String below.
        Result data = (Result) webService.callSyncSetData("SysParm_SysParmSubmit_Update", json);

        // The inner JSON is parsed again with the raw Result type, so no element type is given for
        // its data. The caller receives this second Result, not the wrapper returned by
        // callSyncSetData.
        return GsonUtils.fromJson((String) data.getData(), new TypeToken<Result>() {
        }.getType());
    }

    /**
     * 认证供货商
     *
     * @param entId            企业ID
     * @param followUserId     跟进业务员ID
     * @param onResponseListener
     */
    public static void requestEntInfoSuppSubmit(String entId, String followUserId, OnResponseListener onResponseListener) {
        // Fixes PartnerType to 2 and keeps the follow-up user id, unlike the three-argument
        // overload.
        requestEntInfoPartnerSubmit(2, entId, followUserId, onResponseListener);
    }

    /**
     * 认证企业
     *
     * @param partnerType        认证类型:1进货商,2供货商
     * @param entId            企业ID
     * @param onResponseListener
     */
    public static void requestEntInfoPartnerSubmit(int partnerType, String entId, OnResponseListener onResponseListener) {
        // Delegates with a null follow-up user id.
        requestEntInfoPartnerSubmit(partnerType, entId, null, onResponseListener);
    }

    /**
     * 认证企业
     *
     * @param partnerType        认证类型:1进货商,2供货商
     * @param entId            企业ID
     * @param followUserId     跟进业务员ID
     * @param onResponseListener
     */
    public static void requestEntInfoPartnerSubmit(int partnerType, String entId, String followUserId, final OnResponseListener onResponseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("PartnerType", partnerType);
        params.put("PartnerEntID", entId);
        // HashMap accepts a null value, so FollowUserID is always in the map, even when the
        // overload above passes null.
        params.put("FollowUserID", followUserId);

        WebService webService = new WebService();
        webService.callSetData("Common_EntInfoPartnerSubmit_Add", params, new OnWebServiceListener() {
            @Override
            public void success(String value) {
                onResponseListener.success(value);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onResponseListener.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取企业系统参数
     */
    public static void requestSysEntParams(String entId, final OnResponseCallback<List<SysParams>>
            onResponseCallback) {
        Map<String, Object> params = new HashMap<>();
        // The enterprise id is sent under the Other_EntID key, not EntID.
        params.put("Other_EntID", entId);

        WebService webService = new WebService();
        webService.callGetData("SysParm_EntSysParmGet_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // Parsed inline on the listener's thread, with no Task. A response without data
                // or with malformed JSON is reported as a parse error.
                List<SysParams> list;
                try {
                    Result<DataTable1<SysParams>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<SysParams>>>() {
                    }.getType());
                    DataTable1<SysParams> table = result.getData();
                    list = table.getTable1();
                } catch (RuntimeException e) {
                    // Reports -5 with the localized parsing message, the same code the Task-based
                    // methods below report from onFail.
                    onResponseCallback.error(-5, LanguageUtils.getString(R.string.data_parsing_exception));
                    return;
                }
                // This call sits outside the try block, so an exception thrown by success itself
                // propagates instead of being reported as a parse error.
                onResponseCallback.success(list);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onResponseCallback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 获取所有商品分类
     */
    public static void requestAllGoodsClassByPage(int pageIndex, int pageSize, final OnResponseCallback<List<GoodsClass>> onResponseCallback) {
        Map<String, Object> params = new HashMap<>();
        // Page size and index are passed through as given, with no range check. This map is sent
        // as-is, without ApiBuilder.
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        WebService webService = new WebService();
        webService.callGetData("GoodsClass_AllGoodsClassByPage_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                List<GoodsClass> list;
                try {
                    Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<GoodsClass>>>() {
                    }.getType());
                    DataTable1<GoodsClass> table1 = result.getData();
                    list = table1.getTable1();
                } catch (RuntimeException e) {
                    // The callback is optional in this method: every call on it is null-checked,
                    // so passing null simply discards the result.
                    if (onResponseCallback != null) {
                        onResponseCallback.error(-5, LanguageUtils.getString(R.string.data_parsing_exception));
                    }
                    return;
                }

                if (onResponseCallback != null) {
                    onResponseCallback.success(list);
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                if (onResponseCallback != null) {
                    onResponseCallback.error(errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 获取店铺商品
     */
    public static void requestShopGoods(int pageIndex, int pageSize, String shopId, String modifyDate,
                                        final OnResponseCallback<List<ShopGoods>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        params.put("ShopID", shopId);
        params.put("ModifyDate", modifyDate);
        // The page, shop and ModifyDate values are wrapped by ApiBuilder into one JSON string,
        // which is also logged in full before it is sent.
        String json = new ApiBuilder().create().generateJson(params);

        Logger.t(TAG).d("Setting_ShopGoodsByPage_Get店铺上架商品获取: " + json);

        WebService webService = new WebService();
        webService.callGetData("Setting_ShopGoodsByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                // Parsing is moved into a Task, and the list is handed to the caller only from
                // onSuccess.
                TaskScheduler.execute(new Task<List<ShopGoods>>() {
                    @Override
                    public List<ShopGoods> doInBackground() {
                        Result<DataTable1<ShopGoods>> shopGoodsResult = GsonUtils.fromJson(result,
                                new TypeToken<Result<DataTable1<ShopGoods>>>() {
                                }.getType());
                        // If the reply has no data part, getData() returns null and this chain
                        // throws inside doInBackground instead of returning an empty list.
                        return shopGoodsResult.getData().getTable1();
                    }

                    @Override
                    public void onSuccess(List<ShopGoods> shopGoodsList) {
                        callback.success(shopGoodsList);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        // super.onFail runs first, then the caller gets -5 with the localized
                        // parsing message, matching the inline-parsing methods above.
                        callback.error(-5, LanguageUtils.getString(R.string.data_parsing_exception));
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 分页获取商品档案数据
     *
     * @param lastDateTime
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public static void requestGoodsWithModifyDate(String lastDateTime, int pageIndex, int pageSize,
                                                  final OnResponseCallback<GoodsEntity> callback) {
        // Unlike the other paged methods here, the date is the first argument. Building and
        // sending the request is left to SyncDataService.requestGoodsByPage.
        SyncDataService.requestGoodsByPage(lastDateTime, pageIndex, pageSize, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                TaskScheduler.execute(new Task<GoodsEntity>() {
                    @Override
                    public GoodsEntity doInBackground() throws InterruptedException {
                        Result<GoodsEntity> goodsEntityResult = GsonUtils.fromJson(result,
                                new TypeToken<Result<GoodsEntity>>() {
                                }.getType());
                        // The whole GoodsEntity in data is returned, not a Table1 list as in the
                        // other paged methods.
                        return goodsEntityResult.getData();
                    }

                    @Override
                    public void onSuccess(GoodsEntity goodsEntity) {
                        if (callback != null) {
                            callback.success(goodsEntity);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);

                        if (callback != null) {
                            // This path reports -1 with a fixed Chinese message instead of the -5
                            // and localized text used elsewhere in this class, so callers that
                            // check codes must handle both.
                            callback.error(-1, "异常错误");
                        }
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 获取商品分类档案数据
     */
    public static void requestGoodsClassValues(int pageIndex, int pageSize, String modifyDate, final OnResponseCallback<List<GoodsIDClass>> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        // Only the ModifyDate filter and paging values are sent, with no shop id, unlike
        // requestShopGoods.
        params.put("ModifyDate", modifyDate);
        String json = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("Setting_GoodsClassValuesByPage_Get商品分类关系获取: " + json);

        WebService webService = new WebService();
        webService.callGetData("Setting_GoodsClassValuesByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                TaskScheduler.execute(new Task<List<GoodsIDClass>>() {
                    @Override
                    public List<GoodsIDClass> doInBackground() {
                        Result<DataTable1<GoodsIDClass>> goodsClassResult = GsonUtils.fromJson(result,
                                new TypeToken<Result<DataTable1<GoodsIDClass>>>() {
                                }.getType());
                        // This is the same chain as in requestShopGoods: a missing data part
                        // throws here instead of giving an empty list.
                        return goodsClassResult.getData().getTable1();
                    }

                    @Override
                    public void onSuccess(List<GoodsIDClass> goodsIDClassList) {
                        callback.success(goodsIDClassList);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                        callback.error(-5, LanguageUtils.getString(R.string.data_parsing_exception));
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });

    }

}
