/*
 * Fetches three sets of sync data from the server: print settings, the basic archives and the
 * promotion plan archives. Each method fills a parameter map and calls callGetData on a service
 * inherited from AbsApiService. On success it schedules a Task that parses the JSON reply into a
 * Result wrapping a DataEntity2, DataEntity7 or DataEntity3, and hands that Result's data to the
 * caller's callback from onSuccess. Server errors go to the same callback unchanged, with their
 * code and message. The two archive requests read the current user from GlobalVariables, so a user
 * must be stored there before they are called.
 */
package com.ellalin.desktop.module.common.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Enterprise;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromoteGoodsItems;
import com.ellalin.desktop.module.promotion.bean.PromotePlan;
import com.ellalin.desktop.module.sales.bean.EntAccount;

import java.util.HashMap;
import java.util.Map;

public class SyncApiService extends AbsApiService {

    /**
     * 打印设置获取
     */
    public void requestPrintSetGet(OnResponseCallback<DataEntity2<PrintSet, PrintSetItems>> callback) {
        // Sends the fixed AppType string "HBB,POS" as a single value, so callers that need no
        // other app type use the same request path as the overload below.
        requestPrintSetGet("HBB,POS", callback);
    }

    /**
     * 打印设置获取
     */
    public void requestPrintSetGet(String appType, OnResponseCallback<DataEntity2<PrintSet, PrintSetItems>> onResponseCallback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("AppType", appType);
        // The reply arrives as a raw JSON string, and nothing is parsed in the listener itself;
        // the parsing is moved into a scheduled Task.
        mWebService.callGetData("DataSync_PrintSetGet_Get", params, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                TaskScheduler.execute(new Task<DataEntity2<PrintSet, PrintSetItems>>() {
                    @Override
                    public DataEntity2<PrintSet, PrintSetItems> doInBackground() {
                        // The anonymous TypeToken subclass keeps the full nested generic type, so
                        // Gson can build PrintSet and PrintSetItems objects inside DataEntity2
                        // instead of untyped maps.
                        Result<DataEntity2<PrintSet, PrintSetItems>> printSetResult = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<PrintSet, PrintSetItems>>>() {
                        }.getType());
                        // Only the data part of the Result reaches the callback; any other field
                        // of the Result wrapper is dropped here.
                        return printSetResult.getData();
                    }

                    // Only onSuccess is overridden, so a failure raised in doInBackground is
                    // handled by the Task base class and not by this callback.
                    @Override
                    public void onSuccess(DataEntity2<PrintSet, PrintSetItems> printSetDataEntity2) {
                        onResponseCallback.success(printSetDataEntity2);
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // Server and transport errors skip parsing and go straight to the caller with the
                // original code and message.
                onResponseCallback.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 基础档案获取服务
     */
    public void requestBasicArchivesGet(OnResponseCallback<DataEntity7<Employee, EntAccount, Shop,
            Base, Enterprise, SysParams, SysLimit>> onResponseCallback) {
        Map<String, Object> otherParams = new HashMap<>();
        // getMyUser() is dereferenced without a null check, so calling this before a user is
        // stored in GlobalVariables throws a NullPointerException.
        User myUser = GlobalVariables.share().getMyUser();
        otherParams.put("UserName", myUser.getUserName());
        otherParams.put("EntName", myUser.getEntName());

        // This request identifies the caller by user name and enterprise name, not by the BaseID
        // used for the promotion plans below.
        mWebService.callGetData("DataSync_BasicArchivesGet_Get", otherParams, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                TaskScheduler.execute(new Task<DataEntity7<Employee, EntAccount, Shop, Base, Enterprise, SysParams, SysLimit>>() {
                    @Override
                    public DataEntity7<Employee, EntAccount, Shop, Base, Enterprise, SysParams, SysLimit> doInBackground() {
                        // The seven type arguments, from Employee to SysLimit, must match the
                        // callback's DataEntity7 in the same order, because getData() is returned
                        // directly and a mismatch would not compile.
                        Result<DataEntity7<Employee, EntAccount, Shop, Base, Enterprise, SysParams, SysLimit>>
                                exportEntityResult = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity7<Employee, EntAccount,
                                Shop, Base, Enterprise, SysParams, SysLimit>>>() {
                        }.getType());
                        return exportEntityResult.getData();
                    }

                    @Override
                    public void onSuccess(DataEntity7<Employee, EntAccount, Shop, Base, Enterprise, SysParams, SysLimit> dataEntity7) {
                        onResponseCallback.success(dataEntity7);
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                onResponseCallback.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 促销计划档案获取
     *
     * @param callback
     */
    public void requestPromotePlanArchivesGet(final OnResponseCallback<DataEntity3<PromotePlan,
            PromoteGoodsItems, GradientBean>> callback) {
        Map<String, Object> otherParams = new HashMap<>();
        User user = GlobalVariables.share().getMyUser();
        // The current user's BaseID is sent, and AppName is fixed to "HBB_AndroidPosD2" on every
        // call.
        otherParams.put("BaseID", user.getBaseID());
        otherParams.put("AppName", "HBB_AndroidPosD2");
        // This request goes through mPosService instead of mWebService, so it is sent by a
        // different inherited service object than the other two methods.
        mPosService.callGetData("Promote_PromotePlanArchivesGet_Get", otherParams, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                TaskScheduler.execute(new Task<DataEntity3<PromotePlan, PromoteGoodsItems, GradientBean>>() {
                    @Override
                    public DataEntity3<PromotePlan, PromoteGoodsItems, GradientBean> doInBackground() {
                        Result<DataEntity3<PromotePlan, PromoteGoodsItems, GradientBean>> promotePlan =
                                GsonUtils.fromJson(result, new TypeToken<Result<DataEntity3<PromotePlan,
                                        PromoteGoodsItems, GradientBean>>>() {
                                }.getType());
                        return promotePlan.getData();
                    }

                    @Override
                    public void onSuccess(DataEntity3<PromotePlan, PromoteGoodsItems, GradientBean> promotePlanPromoteGoodsItemsDataEntity3) {
                        callback.success(promotePlanPromoteGoodsItemsDataEntity3);
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                callback.error(errorCode, errorMsg);
            }
        });
    }

}
