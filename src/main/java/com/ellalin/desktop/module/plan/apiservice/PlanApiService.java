/*
 * Wraps the remote card-coupon activity endpoints in callback-style methods on top of the
 * inherited service object mPosService. Each method copies its arguments or Plan fields into a
 * HashMap, turns it into JSON with ApiBuilder, logs it, and sends it by endpoint name. Reads go
 * through callGetData and writes go through callSetData. Read replies are parsed with Gson into a
 * Result wrapper, and only its data part reaches the caller. Write replies pass through as raw
 * JSON, and errors are forwarded unchanged. Calls are asynchronous, and cancelAll drops whatever
 * is still pending on the shared service.
 */
package com.ellalin.desktop.module.plan.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataTable2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.logger.Logger;

import java.util.HashMap;

/**
 * Holds no state of its own; every request goes through mPosService and logs under TAG, both
 * inherited from AbsApiService.
 */
public class PlanApiService extends AbsApiService {

    public PlanApiService() {
    }

    /**
     * Cancellation acts on the shared service object, so it also affects requests started by any
     * other method of this instance.
     */
    @Override
    public void cancelAll() {
        mPosService.cancelAll();
    }

    /**
     * 卡券活动分页获取,EntCardPlanListByPage_V2_Get
     */
    public void requestCardPlanListByPage(int pageSize, int pageIndex, Plan plan, String dateQ, OnResponseCallback<DataTable2<Plan>> callback) {
        // Fetches one page of activities filtered by the fields of plan; plan must be non-null,
        // since every filter value is read from it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("PlanID", plan.getPlanID());
        map.put("PlanName", plan.getPlanName());
        // The PlanType key carries the dateQ argument, not plan.getPlanType(), so callers choose
        // this filter through dateQ.
        map.put("PlanType", dateQ);
        map.put("Status", plan.getStatus());
        map.put("BeginDate", plan.getBeginDate());
        map.put("EndDate", plan.getEndDate());
        // Fields left null on plan are still put in the map; whether they are sent as nulls
        // depends on ApiBuilder's JSON generation.
        map.put("CreatedDate", plan.getCreatedDate());
        map.put("SheetStatus", plan.getSheetStatus());

        ApiBuilder apiBuilder = new ApiBuilder();
        String apiJson = apiBuilder.create().generateJson(map);
        Logger.t(TAG).d("EntCard_EntCardPlanListByPage_V2_Get卡券活动分页获取:" + apiJson);
        // Read endpoint, so callGetData is used; the write methods below use callSetData instead.
        mPosService.callGetData("EntCard_EntCardPlanListByPage_V2_Get", apiJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable2<Plan>> result;
                // The anonymous TypeToken subclass keeps the full generic type
                // Result<DataTable2<Plan>>, which Gson needs to build Plan objects instead of
                // untyped maps.
                result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable2<Plan>>>() {
                }.getType());
                // Only the data part of the Result reaches the caller; any other fields of the
                // wrapper are dropped here.
                callback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }


    /**
     * 卡券修改Status,EntCardPlanStatus_Update
     */
    public void submitEntCardPlanByStatus(String PlanID, String Status, OnResponseListener callback) {
        // Sends only the ID and the new status; Status is expected to hold one of the
        // Plan.PlanStatus values, "0" or "1".
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlanID", PlanID);
        map.put("Status", Status);

        ApiBuilder apiBuilder = new ApiBuilder();
        String apiJson = apiBuilder.create().generateJson(map);
        Logger.t(TAG).d("EntCard_EntCardPlanStatus_Update卡券活动状态设置:" + apiJson);
        // On success the raw reply JSON goes to the listener unparsed, so callers must read any
        // result code from it themselves.
        mPosService.callSetData("EntCard_EntCardPlanStatus_Update", apiJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                callback.success(json);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });

    }


    /**
     * 卡券新增,EntCardPlan_V1_Add
     */
    public void submitEntCardPlanAdd(Plan plan, OnResponseListener callback) {
        // Builds the same twelve keys as submitEntCardPlanUpdate; the two methods differ only in
        // endpoint name and log text, so a field added to one usually belongs in both.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlanID", plan.getPlanID());
        map.put("PlanName", plan.getPlanName());
        // Here PlanType is the plan's own int type, unlike the list query, which fills this key
        // from dateQ.
        map.put("PlanType", plan.getPlanType());
        map.put("Status", plan.getStatus());
        map.put("BeginDate", plan.getBeginDate());
        map.put("EndDate", plan.getEndDate());
        map.put("PlanBackImg", plan.getPlanBackImg());
        // PlanItems is the single-string rule text; planItemsList on Plan is not sent.
        map.put("PlanItems", plan.getPlanItems());
        map.put("LimitAmo", plan.getLimitAmo());
        // The three authorization lists are sent as the strings stored on Plan, with no
        // conversion; the display-name fields are not sent.
        map.put("BaseList", plan.getBaseList());
        map.put("VipClassList", plan.getVipClassList());
        map.put("GoodsList", plan.getGoodsList());

        ApiBuilder apiBuilder = new ApiBuilder();
        String apiJson = apiBuilder.create().generateJson(map);
        Logger.t(TAG).d("EntCard_EntCardPlan_V1_Add卡券活动新增:" + apiJson);
        // The raw reply JSON is passed on unparsed, as with the other write calls.
        mPosService.callSetData("EntCard_EntCardPlan_V1_Add", apiJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                callback.success(json);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 卡券编辑,EntCardPlan_Update
     */
    public void submitEntCardPlanUpdate(Plan plan, OnResponseListener callback) {
        // PlanID identifies which activity is changed; the other keys carry its new values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlanID", plan.getPlanID());
        map.put("PlanName", plan.getPlanName());
        map.put("PlanType", plan.getPlanType());
        map.put("Status", plan.getStatus());
        map.put("BeginDate", plan.getBeginDate());
        map.put("EndDate", plan.getEndDate());
        map.put("PlanBackImg", plan.getPlanBackImg());
        map.put("PlanItems", plan.getPlanItems());
        map.put("LimitAmo", plan.getLimitAmo());
        map.put("BaseList", plan.getBaseList());
        map.put("VipClassList", plan.getVipClassList());
        map.put("GoodsList", plan.getGoodsList());

        ApiBuilder apiBuilder = new ApiBuilder();
        String apiJson = apiBuilder.create().generateJson(map);
        Logger.t(TAG).d("EntCard_EntCardPlan_Update卡券活动编辑:" + apiJson);
        mPosService.callSetData("EntCard_EntCardPlan_Update", apiJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                callback.success(json);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 卡券删除,EntCardPlan_Delete
     */
    public void deleteEntCardPlan(String PlanID, OnResponseListener callback) {
        // Deletion is keyed only by PlanID and goes through the write call callSetData.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlanID", PlanID);

        ApiBuilder apiBuilder = new ApiBuilder();
        String apiJson = apiBuilder.create().generateJson(map);
        Logger.t(TAG).d("EntCard_EntCardPlan_Delete卡券活动删除:" + apiJson);
        mPosService.callSetData("EntCard_EntCardPlan_Delete", apiJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                callback.success(json);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });

    }


    /**
     * 卡券详情获取,EntCardPlanDetail_V1_Get
     */
    public void requestPlanDetail(String PlanID, OnResponseCallback<DataEntity2<Plan, Coupon>> callback) {
        // Loads one activity by ID; the reply is typed as DataEntity2<Plan, Coupon>, so it carries
        // a Plan and Coupon data together.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PlanID", PlanID);

        ApiBuilder apiBuilder = new ApiBuilder();
        String apiJson = apiBuilder.create().generateJson(map);
        Logger.t(TAG).d("EntCard_EntCardPlanDetail_V1_Get卡券活动详情获取:" + apiJson);
        mPosService.callGetData("EntCard_EntCardPlanDetail_V1_Get", apiJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataEntity2<Plan, Coupon>> result;
                // As in the list query, the TypeToken keeps both generic arguments so Gson can
                // build Plan and Coupon objects.
                result = GsonUtils.fromJson(json, new TypeToken<Result<DataEntity2<Plan, Coupon>>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }
}
