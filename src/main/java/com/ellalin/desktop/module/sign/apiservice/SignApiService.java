/*
 * Wraps the shift check, sign-in, sign-out, shift-record and time-analysis web calls for the POS.
 * Each method fills a HashMap of request fields and hands it to PosService under an endpoint name,
 * then parses the JSON reply with Gson into a Result wrapper before calling the caller's callback.
 * The shop, base and user identity fields come from the user captured when the instance is built.
 * Single-record calls reduce Table1 to its first row or null, list calls pass Table1 through, and
 * the two- and three-part calls return the parsed data object as it is. Service errors are
 * forwarded unchanged with their code and message.
 */
package com.ellalin.desktop.module.sign.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.PosService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.bean.report.TimeAnalysisItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignApiService extends AbsApiService {
    /**
     * Created once in the constructor and shared by every request method of this instance.
     */
    private PosService mPosService;
    /**
     * The User reference is read once at construction, so if the global user is later replaced,
     * this instance keeps sending the fields of the earlier reference.
     */
    private User mMyUser;
    public SignApiService() {
        mPosService = new PosService();
        mMyUser = GlobalVariables.share().getMyUser();
    }

    /**
     * 校验提交交班是否正确
     *
     * @param onResponseCallback
     */
    public void requestSignCheck(final OnResponseCallback<ScaleBean> onResponseCallback) {
        // Identity block of seven keys, sent the same way by requestSignOut; requestSignIn sends
        // it too and adds HeadImg.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ShopID", mMyUser.getShopID());
        params.put("ShopName", mMyUser.getShopName());
        params.put("BaseID", mMyUser.getBaseID());
        params.put("BaseName", mMyUser.getBaseName());
        params.put("BaseCode", mMyUser.getBaseCode());
        params.put("UserCode", mMyUser.getUserCode());
        params.put("UserName", mMyUser.getUserName());
        ApiBuilder apiBuilder = new ApiBuilder();
        // The map is turned into a JSON string before the call; requestSignOutRecordList,
        // requestSignDetail and requestSignListByStatus instead pass the map itself to a different
        // PosService overload.
        String json = apiBuilder.create().generateJson(params);
        mPosService.callGetData("HBBPos_PosSignCheck_Get",json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // An anonymous TypeToken subclass keeps the nested generic types at runtime, so
                // Gson builds ScaleBean rows inside DataTable1 instead of generic maps.
                Type type = new TypeToken<Result<DataTable1<ScaleBean>>>() {
                }.getType();
                Result<DataTable1<ScaleBean>> result = GsonUtils.fromJson(json, type);
                List<ScaleBean> list = result.getData().getTable1();
                // Only the first row is used: a Table1 of three rows yields row 0, while a null or
                // empty Table1 yields null, so success may deliver a null bean.
                ScaleBean bean = (list != null && !list.isEmpty()) ?  list.get(0) : null;
                onResponseCallback.success(bean);
            }

            @Override
            public void error(int code, String errorInfo) {
                // The service's code and message reach the caller unchanged; nothing is retried or
                // translated here.
                onResponseCallback.error(code,errorInfo);
            }
        });
    }


    /**
     * 请求交班
     *
     * @param posSignSheetID 交班单ID
     * @param signOutGetAmo 实点金额
     * @param signOutAmo 交班需要上缴金额
     * @param base 交班位置
     * @param onResponseCallback
     */
    public void requestSignOut(String posSignSheetID, String signOutGetAmo, String signOutAmo,
                                 Base base, final OnResponseCallback<ScaleBean> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ShopID", mMyUser.getShopID());
        params.put("ShopName", mMyUser.getShopName());
        params.put("BaseID", mMyUser.getBaseID());
        params.put("BaseName", mMyUser.getBaseName());
        params.put("BaseCode", mMyUser.getBaseCode());
        params.put("UserCode", mMyUser.getUserCode());
        params.put("UserName", mMyUser.getUserName());
        // The sheet id and both amounts are sent exactly as the caller gave them; no parsing,
        // rounding or formatting of the amount strings happens here.
        params.put("PosSignSheetID", posSignSheetID);
        params.put("SignOutGetAmo", signOutGetAmo);
        params.put("SignOutAmo", signOutAmo);
        // Location keys are added only when a Base is given, so with a null base the request
        // carries no GPS_Lng, GPS_Lat or Address keys at all, rather than keys with null values.
        if (base != null) {
            params.put("GPS_Lng", base.getGPS_Lng());
            params.put("GPS_Lat", base.getGPS_Lat());
            params.put("Address", base.getMainAddress());
        }
        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        // Sign-out and sign-in go through callSetData, while the check, info, record and analysis
        // calls use callGetData.
        mPosService.callSetData("PosSign_PosSignOutSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<ScaleBean>>>() {
                }.getType();
                Result<DataTable1<ScaleBean>> result = GsonUtils.fromJson(json, type);
                List<ScaleBean> list = result.getData().getTable1();
                // Same first-row rule as the check call: an empty or null Table1 gives the caller
                // null.
                ScaleBean posSignAmoInfo = (list != null && !list.isEmpty()) ? list.get(0) : null;
                onResponseCallback.success(posSignAmoInfo);
            }

            @Override
            public void error(int code, String errorInfo) {
                onResponseCallback.error(code,errorInfo);
            }
        });
    }


    /**
     * 提交交班
     * @param signInAmo 现金
     * @param onResponseCallback
     */
    public void requestSignIn(String signInAmo, OnResponseCallback<ScaleBean> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ShopID", mMyUser.getShopID());
        params.put("ShopName", mMyUser.getShopName());
        params.put("BaseID", mMyUser.getBaseID());
        params.put("BaseName", mMyUser.getBaseName());
        params.put("BaseCode", mMyUser.getBaseCode());
        params.put("UserCode", mMyUser.getUserCode());
        params.put("UserName", mMyUser.getUserName());
        // Beyond the shared identity block, sign-in adds the user's HeadImg and the cash amount
        // string, passed through as received.
        params.put("HeadImg", mMyUser.getHeadImg());
        params.put("SignInAmo", signInAmo);

        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        mPosService.callSetData("HBBPos_PosSignIn_Add",json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<ScaleBean>>>() {}.getType();
                Result<DataTable1<ScaleBean>> result = GsonUtils.fromJson(json, type);
                List<ScaleBean> list = result.getData().getTable1();
                ScaleBean bean = (list != null && !list.isEmpty()) ?  list.get(0) : null;
                onResponseCallback.success(bean);
            }

            @Override
            public void error(int code, String errorInfo) {
                onResponseCallback.error(code,errorInfo);
            }
        });
    }



    /**
     * 获取交班信息
     * @param posSignSheetId 交班单ID
     * @param onResponseCallback
     */
    public void requestPosSignInfo(String posSignSheetId,
                                   OnResponseCallback<DataEntity3<ScaleBean,PayItems,PayItems>> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the sheet id is sent; unlike the check and submit calls, no user identity fields go
        // with it.
        params.put("PosSignSheetID", posSignSheetId);
        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        mPosService.callGetData("PosSign_PosSignOutCheckGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataEntity3<ScaleBean,PayItems,PayItems>>>() {
                }.getType();
                Result<DataEntity3<ScaleBean,PayItems,PayItems>> result = GsonUtils.fromJson(json, type);
                // The three parts are handed back together as parsed, without reducing any of them
                // to a single row.
                onResponseCallback.success(result.getData());
            }

            @Override
            public void error(int code, String errorInfo) {
                onResponseCallback.error(code,errorInfo);
            }
        });
    }

    /**
     * 交班记录
     *
     * @param pageIndex 页码
     * @param pageSize 每页数据条数
     * @param signInUserID 交班员工
     * @param signInBeginDate 交班开始时间
     * @param signInEndDate 交班结束时间
     * @param onResponseCallback
     */
    public void requestSignOutRecordList(int pageIndex, int pageSize, String signInUserID, String signInBeginDate, String signInEndDate, OnResponseCallback<List<ScaleBean>> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("SignInUserID", signInUserID);
        params.put("SignInBeginDate", signInBeginDate);
        params.put("SignInEndDate", signInEndDate);
        // The map itself is passed here, not a JSON string made from it.
        mPosService.callGetData("HBBPos_PosSign_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<ScaleBean>>>() {
                }.getType();
                Result<DataTable1<ScaleBean>> result = GsonUtils.fromJson(json, type);
                List<ScaleBean> list = result.getData().getTable1();
                // Unlike requestSignListByStatus, a null Table1 reaches the caller as null, so
                // callers must check for it.
                onResponseCallback.success(list);
            }

            @Override
            public void error(int code, String errorInfo) {
                onResponseCallback.error(code,errorInfo);
            }
        });
    }

    /**
     * 获取交班详情信息
     * @param sheetID 交班单ID
     * @param callback
     */
    public void requestSignDetail(String sheetID,
                                  final OnResponseCallback<DataEntity3<ScaleBean, PayItems, PayItems>> callback) {
        HashMap<String, Object> param = new HashMap<>();
        // The sheet id goes under the key SheetID here, whereas requestPosSignInfo sends its sheet
        // id under PosSignSheetID.
        param.put("SheetID", sheetID);
        mPosService.callGetData("PosSign_PosSignDetailGet_V1_Get", param, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataEntity3<ScaleBean, PayItems, PayItems>>>() {
                }.getType();
                Result<DataEntity3<ScaleBean, PayItems, PayItems>> result = GsonUtils.fromJson(json, type);
                callback.success(result.getData());
            }

            @Override
            public void error(int code, String errorInfo) {
                callback.error(code, errorInfo);
            }
        });

    }

    /**
     * 时段分析
     * @param baseID 门店ID
     * @param beginDate 开始时间
     * @param endDate 结束时间
     * @param onResponseCallback
     */
    public void requestPosSalSheetTimeAnalysis(String baseID, String beginDate, String endDate, OnResponseCallback<DataEntity2<TimeAnalysisItem,Item>> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        // The base id comes from the argument rather than the stored user, so the caller chooses
        // which base to analyse.
        params.put("BaseID", baseID);
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        mPosService.callGetData("Report_PosSalSheetTimeAnalysis_V1_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataEntity2<TimeAnalysisItem,Item>>>() {
                }.getType();
                Result<DataEntity2<TimeAnalysisItem,Item>> result = GsonUtils.fromJson(json, type);
                onResponseCallback.success(result.getData());
            }

            @Override
            public void error(int code, String errorInfo) {
                onResponseCallback.error(code,errorInfo);
            }
        });
    }


    /**
     * 获取所有交班单
     *
     * @param pageIndex 页码
     * @param pageSize 每页数据条数
     * @param signInUserID 交班用户
     * @param status 状态：0或者NULL：未交班；1：已交班
     * @param signInBeginDate 开机时间 格式：YYYY-MM-DD HH:mm，例：2018-01-02 14:13
     * @param signInEndDate 关机时间 格式：YYYY-MM-DD HH:mm，例：2018-01-02 14:13
     * @param baseID 门店id
     * @param posSignSheetID
     * @param onResponseCallback
     */
    public void requestSignListByStatus(int pageIndex, int pageSize, String signInUserID, Integer status,
                               String signInBeginDate, String signInEndDate, String baseID, String posSignSheetID,
                               final OnResponseCallback<List<ScaleBean>> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("SignInUserID", signInUserID);
        // Status is boxed so it can be null; like the other filters, a null value is put into the
        // map as it is rather than left out.
        params.put("Status", status);
        params.put("SignInBeginDate", signInBeginDate);
        params.put("SignInEndDate", signInEndDate);
        params.put("BaseID", baseID);
        params.put("PosSignSheetID", posSignSheetID);

        mPosService.callGetData("PosSign_PosSignListByPage_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<ScaleBean>>>() {
                }.getType();
                Result<DataTable1<ScaleBean>> result = GsonUtils.fromJson(json, type);
                List<ScaleBean> list = result.getData().getTable1();
                // A null Table1 becomes an empty list, so callers of this method always get a
                // non-null list on success.
                if (list == null) {
                    list = new ArrayList<>();
                }
                onResponseCallback.success(list);
            }

            @Override
            public void error(int code, String errorInfo) {
                onResponseCallback.error(code,errorInfo);
            }
        });
    }

}
