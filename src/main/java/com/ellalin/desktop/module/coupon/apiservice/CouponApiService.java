/*
 * Sends coupon (card) requests to the backend through the inherited mPosService. Each method puts
 * its arguments into a HashMap, turns the map into a JSON body with ApiBuilder, logs it under TAG
 * and calls a named service method. Add, update and operate calls use callSetData, and queries use
 * callGetData. On success, add and update pass the raw JSON string on unchanged. The other calls
 * parse it with Gson into a Result wrapper and hand back the Table1 list, the first row, or the
 * whole data object. Errors are passed to the caller's callback with their code and message
 * unchanged. cancelAll stops all calls still pending on mPosService.
 */
package com.ellalin.desktop.module.coupon.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponDetailFilter;
import com.ellalin.desktop.module.coupon.ui.detail.bean.CardCoupon;
import com.ellalin.desktop.module.coupon.ui.list.bean.CardCouponType;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：优惠券相关API服务
 */
public class CouponApiService extends AbsApiService {

    private WebService mWebService = new WebService();

    /**
     * 新增优惠券
     * @param coupon
     * @param onResponseCallback
     */
    public void requestNewCoupon(Coupon coupon, final OnResponseCallback<String> onResponseCallback){
        // The user ID comes from the current user in GlobalVariables, so a user must be signed in
        // before this is called.
        String shopId = GlobalVariables.share().getMyUser().getUserID();
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", shopId);
        params.put("CardName", coupon.getCardName());
        params.put("CardType", coupon.getCardType());
        params.put("CardValue", coupon.getCardValue());
        // Count, PerCount and Status are sent as strings through String.valueOf, so a count of 100
        // goes out as "100". The other fields keep the type their getter returns.
        params.put("Count", String.valueOf(coupon.getCount()));
        params.put("PerCount", String.valueOf(coupon.getPerCount()));
        params.put("LimitAmo", coupon.getLimitAmo());
        params.put("BeginDate", coupon.getBeginDate());
        params.put("EndDate", coupon.getEndDate());
        params.put("Status", String.valueOf(coupon.getStatus()));
        params.put("Remark", coupon.getRemark());
        params.put("BeginType", coupon.getBeginType());
        params.put("BeginDays", coupon.getBeginDays());
        params.put("ExChangeGoods", coupon.getExChangeGoods());
        // The base, member-class and goods lists go into the map as objects. ApiBuilder decides
        // how they are written into the JSON body.
        params.put("BaseList", coupon.getBaseList());
        params.put("VipClassList", coupon.getVipClassList());
        params.put("GoodsList", coupon.getGoodsList());
        params.put("PUnit", coupon.getPUnit());
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("优惠券新增：" + postData);
        // Success gives the caller the raw JSON string with no parsing, so the caller has to read
        // the result itself.
        mPosService.callSetData("EntCard_Card_V3_Add", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                onResponseCallback.success(jsonString);
            }

            @Override
            public void error(int errcode, String errMessage) {
                onResponseCallback.error(errcode, errMessage);
            }
        });
    }

    /**
     * 优惠券修改
     * @param coupon
     * @param onResponseCallback
     */
    public void requestUpdateCoupon(Coupon coupon, final OnResponseCallback<String> onResponseCallback){
        String shopId = GlobalVariables.share().getMyUser().getUserID();
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", shopId);
        // The parameters match requestNewCoupon plus CardID, which names the card to change. The
        // request also goes to a different service method.
        params.put("CardID", coupon.getCardID());
        params.put("CardName", coupon.getCardName());
        params.put("CardType", coupon.getCardType());
        params.put("CardValue", coupon.getCardValue());
        params.put("Count", String.valueOf(coupon.getCount()));
        params.put("PerCount", String.valueOf(coupon.getPerCount()));
        params.put("LimitAmo", coupon.getLimitAmo());
        params.put("BeginDate", coupon.getBeginDate());
        params.put("EndDate", coupon.getEndDate());
        params.put("Status", String.valueOf(coupon.getStatus()));
        params.put("Remark", coupon.getRemark());
        params.put("BeginType", coupon.getBeginType());
        params.put("BeginDays", coupon.getBeginDays());
        params.put("ExChangeGoods", coupon.getExChangeGoods());
        params.put("BaseList", coupon.getBaseList());
        params.put("VipClassList", coupon.getVipClassList());
        params.put("GoodsList", coupon.getGoodsList());
        params.put("PUnit", coupon.getPUnit());
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("优惠券更新：" + postData);
        // As with add, the raw response string is passed on unparsed.
        mPosService.callSetData("EntCard_Card_V3_Update", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                onResponseCallback.success(jsonString);
            }

            @Override
            public void error(int errcode, String errMessage) {
                onResponseCallback.error(errcode, errMessage);
            }
        });
    }

    /**
     * 分页获取卡券数据
     * @param pageSize
     * @param pageIndex
     * @param filter
     * @param onResponseCallback
     */
    public void requestEntCardListByPageGet(int pageSize, int pageIndex, CouponDetailFilter filter,
                                            final OnResponseCallback<List<Coupon>> onResponseCallback){
        HashMap<String, Object> params = new HashMap<>();
        // PageSize and PageIndex are put in as ints, so they are serialized as numbers rather than
        // strings.
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        // The filter must not be null. Each of its fields is copied as is, including null values,
        // and HashMap accepts those.
        params.put("CardID", filter.getCardID());
        params.put("CardName", filter.getCardName());
        params.put("CardType", filter.getCardType());
        params.put("Status", filter.getStatus());
        params.put("VipCode", filter.getVipCode());
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("EntCard_EntCardListByPage_Get卡券明细获取" + postData);
        mPosService.callGetData("EntCard_EntCardListByPage_Get", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                // The anonymous TypeToken subclass keeps the full generic type
                // Result<DataTable1<Coupon>> so Gson can build the nested objects. Only the Table1
                // list is given to the caller.
                Type type = new TypeToken<Result<DataTable1<Coupon>>>(){}.getType();
                Result<DataTable1<Coupon>> result = GsonUtils.fromJson(jsonString, type);
                onResponseCallback.success(result.getData().getTable1());
            }

            @Override
            public void error(int errcode, String errMessage) {
                onResponseCallback.error(errcode, errMessage);
            }
        });
    }

    /**
     * 分页获取卡券活动类型
     * @param pageSize
     * @param pageIndex
     * @param status
     * @param beginDate
     * @param endDate
     * @param onResponseCallback
     */
    public void requestSysCardPlanTypeByPageGet(int pageSize, int pageIndex, String status, String beginDate, String endDate, final OnResponseCallback<List<Plan>> onResponseCallback){
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        // Status and the two dates are sent exactly as the caller passes them; this method does
        // not format or check them.
        params.put("Status", status);
        params.put("BeginDate", beginDate);
        params.put("EndData", endDate);
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("EntCard_SysCardPlanType_Get卡券活动类型获取" + postData);
        mPosService.callGetData("EntCard_SysCardPlanType_Get", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                // The result is parsed the same way as the card list, but the rows become Plan
                // objects.
                Type type = new TypeToken<Result<DataTable1<Plan>>>(){}.getType();
                Result<DataTable1<Plan>> result = GsonUtils.fromJson(jsonString, type);
                onResponseCallback.success(result.getData().getTable1());
            }

            @Override
            public void error(int errcode, String errMessage) {
                onResponseCallback.error(errcode, errMessage);
            }
        });
    }

    /**
     * 分页获取卡券列表
     * @param pageSize
     * @param pageIndex
     * @param searchName
     * @param cardType
     * @param status
     * @param isSelect
     * @param callback
     */
    public void requestCardCouponList(int pageSize, int pageIndex, String searchName, String cardType, String status, String isSelect, OnResponseCallback<DataEntity2<CardCouponType, Coupon>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);
        params.put("Status", status);
        params.put("SearchName", searchName);
        params.put("CardType", cardType);
        // IsSelect is passed through as a string, like the other filter values of this query.
        params.put("IsSelect", isSelect);
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("EntCard_CardList_V3_Get:" + postData);
        mPosService.callGetData("EntCard_CardList_V3_Get", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                // The response has two tables. The whole DataEntity2 is handed on, so the caller
                // gets both the card types and the coupons from one request.
                Type type = new TypeToken<Result<DataEntity2<CardCouponType, Coupon>>>() {
                }.getType();
                Result<DataEntity2<CardCouponType, Coupon>> result = GsonUtils.fromJson(jsonString, type);
                callback.success(result.getData());
            }

            @Override
            public void error(int errCode, String errMsg) {
                callback.error(errCode, errMsg);
            }
        });
    }

    /**
     * 操作优惠券（启用/停用/删除）
     * @param cardId
     * @param status
     * @param isDelete
     * @param callback
     */
    public void requestOperateCardCoupon(String cardId, String status, String isDelete, OnResponseCallback<DataEntity1<CardCoupon>> callback) {
        // The same service method handles enabling, disabling and deleting. The caller picks the
        // action through the status and isDelete values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("CardID", cardId);
        params.put("IsDelete", isDelete);
        params.put("Status", status);
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("EntCard_Card_Delete:" + postData);
        // This call changes data, so it goes through callSetData even though its parsed result is
        // returned like a query.
        mPosService.callSetData("EntCard_Card_Delete", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                // The data object is parsed as DataEntity1<CardCoupon>, which gives a single table
                // of CardCoupon rows.
                Type type = new TypeToken<Result<DataEntity1<CardCoupon>>>(){}.getType();
                Result<DataEntity1<CardCoupon>> result = GsonUtils.fromJson(jsonString, type);
                callback.success(result.getData());
            }

            @Override
            public void error(int errCode, String errMsg) {
                callback.error(errCode, errMsg);
            }
        });
    }

    /**
     * 获取优惠券详情
     * @param cardId
     * @param callback
     */
    public void requestCardCouponDetail(String cardId, OnResponseCallback<Coupon> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("CardID", cardId);
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("EntCard_CardDetailGet_V1_Get:" + postData);
        mPosService.callGetData("EntCard_CardDetailGet_V1_Get", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                Type type = new TypeToken<Result<DataTable1<Coupon>>>() {
                }.getType();
                Result<DataTable1<Coupon>> result = GsonUtils.fromJson(jsonString, type);
                // Table1 may be null or empty when no card has this ID. Both cases are checked
                // before a row is read.
                List<Coupon> table1 = result.getData().getTable1();
                if (table1 != null && !table1.isEmpty()) {
                    // Only the first row is used. If Table1 held two rows, the second would be
                    // dropped.
                    Coupon coupon = table1.get(0);
                    callback.success(coupon);
                } else {
                    // A successful call with no rows is reported as an error with the local code
                    // -3. Server error codes come through the error callback below.
                    callback.error(-3, "获取卡券详情失败");
                }
            }

            @Override
            public void error(int errcode, String errMessage) {
                callback.error(errcode, errMessage);
            }
        });
    }

    /**
     * 获取卡券系统模板列表
     * @param onResponseCallback
     */
    public void requestSysCard(final OnResponseCallback<List<Coupon>> onResponseCallback){
        // The query takes no filter, so an empty parameter map is serialized and sent.
        HashMap<String, Object> params = new HashMap<>();
        String postData = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("EntCard_SysCard_Get卡券系统模板获取" + postData);
        mPosService.callGetData("EntCard_SysCard_Get", postData, new OnWebServiceListener() {
            @Override
            public void success(String jsonString) {
                Type type = new TypeToken<Result<DataTable1<Coupon>>>(){}.getType();
                Result<DataTable1<Coupon>> result = GsonUtils.fromJson(jsonString, type);
                // The system template list is returned as Coupon objects, in the same shape as the
                // card list query.
                onResponseCallback.success(result.getData().getTable1());
            }

            @Override
            public void error(int errcode, String errMessage) {
                onResponseCallback.error(errcode, errMessage);
            }
        });
    }

    @Override
    public void cancelAll() {
        // Cancelling is done by the shared mPosService, so any request made by this instance that
        // is still running stops.
        mPosService.cancelAll();
    }

}
