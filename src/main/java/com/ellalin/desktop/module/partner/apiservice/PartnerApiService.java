/*
 * Sends supplier requests for the list, a new serial number, add, edit and detail, building each
 * parameter map by hand and handing it to the inherited mWebService. Most maps are turned into a
 * JSON string by ApiBuilder and logged under TAG before sending; the serial number request passes
 * the map itself. Reads use callGetData and parse the reply with Gson as Result<DataTable1<T>>,
 * then give the caller either the whole Table1 list or its first row. Writes use callSetData and
 * forward the raw reply string. Error code and message reach the caller unchanged, and results
 * come back only through the supplied callback or listener.
 */
package com.ellalin.desktop.module.partner.apiservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.bean.PartnerDetail;
import com.ellalin.desktop.module.partner.bean.PartnerListFilterParam;
import com.ellalin.desktop.module.partner.bean.PartnerModifyParam;
import com.ellalin.desktop.module.partner.bean.PartnerSerialNumber;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * Gets mWebService, TAG and cancelAll from AbsApiService and declares no fields of its own.
 */
public class PartnerApiService extends AbsApiService {
    /**
     * Fetches one page of suppliers matching the filter and returns the Table1 list from the
     * reply. filterParam must not be null because its getters are called directly.
     */
    public void requestPartnerList(PartnerListFilterParam filterParam, final OnResponseCallback<List<PnSuppArchive>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Page size and index are fixed and nothing here pages further, so the caller only ever
        // gets the first page of up to 100 rows.
        params.put("PageSize", 100);
        params.put("PageIndex", 1);
        // An empty or null classification falls back to the number 0, so the map holds an Integer
        // in that case and the filter's String otherwise. For example, "" sends 0, while "2" sends
        // "2".
        if (!TextUtils.isEmpty(filterParam.getHeaderClassification())) {
            params.put("HeaderClassification", filterParam.getHeaderClassification());
        } else {
            params.put("HeaderClassification", 0);
        }
        // Search text, follow-up user and status are optional: each key is added only when its
        // value is non-empty, so a blank filter sends none of them.
        String searchContent = filterParam.getSearchContent();
        if (!TextUtils.isEmpty(searchContent)) {
            params.put("SearchName", searchContent);
        }
        String followId = filterParam.getFollowId();
        if (!TextUtils.isEmpty(followId)) {
            params.put("FollowUserID", followId);
        }
        String status = filterParam.getStatus();
        if (!TextUtils.isEmpty(status)) {
            params.put("Status", status);
        }
        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        Logger.t(TAG).d("供应商列表-PARTNER_SUPPLISTBYPAGE_GET:" + json);
        mWebService.callGetData("Partner_SuppListByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The anonymous TypeToken subclass keeps the nested generic type at runtime, so
                // Gson can build Result<DataTable1<PnSuppArchive>> rather than raw maps.
                Result<DataTable1<PnSuppArchive>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<PnSuppArchive>>>(){}.getType());
                List<PnSuppArchive> partnerList = result.getData().getTable1();
                callback.success(partnerList);
            }


            @Override
            public void error(int code, String errMessage) {
                callback.error(code, errMessage);
            }
        });
    }

    /**
     * Asks for the next serial number of type PnSupplier and hands back the first row of the
     * reply.
     */
    public void requestSerialNumber(final OnResponseCallback<PartnerSerialNumber> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SerialType", "PnSupplier");
        // The map is passed as is, not as ApiBuilder JSON, so this uses a different callGetData
        // overload and nothing is logged.
        mWebService.callGetData("Common_SerialNumberGet_Get", params, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<PartnerSerialNumber>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<PartnerSerialNumber>>>(){}.getType());
                // Only the first row is read, so the reply must hold at least one row.
                PartnerSerialNumber serialNumber = result.getData().getTable1().get(0);
                onResponseCallback.success(serialNumber);
            }


            @Override
            public void error(int code, String errMessage) {
                onResponseCallback.error(code, errMessage);
            }
        });
    }

    /**
     * Creates a supplier from the form values; on success the listener gets the server's raw reply
     * string, with no parsing here.
     */
    public void requestAddPartner(PartnerModifyParam param, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // Server keys differ from the param getter names, for example SuppName comes from
        // getSupplyName() and SuppID from getSupplyNo(). Keep both sides in step when renaming
        // either.
        params.put("SuppName", param.getSupplyName());
        params.put("SuppID", param.getSupplyNo());
        // Classification is fixed at 0 for a new supplier, as is IsAllowCredit further down,
        // whatever the param holds.
        params.put("HeaderClassification", 0);
        params.put("FollowUserID", param.getFollowId());
        params.put("FollowUserName", param.getFollowName());
        params.put("Status", param.getStatus());
        params.put("Remark", param.getRemark());
        //联系人信息
        params.put("Call", param.getContactPhone());
        params.put("Province", param.getProvince());
        params.put("City", param.getCity());
        params.put("District", param.getDistrict());
        params.put("MainAddress", param.getContactAddress());
        params.put("ExContactName", param.getContactName());
        //开户信息
        params.put("BankName", param.getBankName());
        params.put("BankAcctID", param.getBankAccount());
        params.put("TaxNo", param.getBankTax());
        //授信信息
        params.put("IsAllowCredit", 0);

        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        Logger.t(TAG).d("新增供应商-Partner_SuppSubmit_V1_Add:" + json);
        mWebService.callSetData("Partner_SuppSubmit_V1_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                listener.success(json);
            }


            @Override
            public void error(int code, String errMessage) {
                listener.error(code, errMessage);
            }
        });
    }

    /**
     * Edits an existing supplier with the same keys as add plus SuppEntID, but sends no
     * FollowUserName.
     */
    public void requestModifyPartner(PartnerModifyParam param, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty ID becomes "", so the SuppEntID key always carries a String value.
        String suppEntId = !TextUtils.isEmpty(param.getSuppEntID()) ? param.getSuppEntID() : "";
        params.put("SuppEntID", suppEntId);
        params.put("SuppName", param.getSupplyName());
        params.put("HeaderClassification", 0);
        params.put("SuppID", param.getSupplyNo());
        params.put("FollowUserID", param.getFollowId());
        params.put("Status", param.getStatus());
        params.put("Remark", param.getRemark());
        params.put("Call", param.getContactPhone());
        params.put("Province", param.getProvince());
        params.put("City", param.getCity());
        params.put("District", param.getDistrict());
        params.put("MainAddress", param.getContactAddress());
        params.put("ExContactName", param.getContactName());
        params.put("BankName", param.getBankName());
        params.put("BankAcctID", param.getBankAccount());
        params.put("TaxNo", param.getBankTax());
        params.put("IsAllowCredit", 0);


        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        Logger.t(TAG).d("编辑供应商-Partner_PnSuppArchiveEditSubmit_V3_Update:" + json);
        mWebService.callSetData("Partner_PnSuppArchiveEditSubmit_V3_Update", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                listener.success(json);
            }

            @Override
            public void error(int code, String errMessage) {
                listener.error(code, errMessage);
            }
        });
    }

    /**
     * Loads one supplier by SuppEntID and returns the first Table1 row of the reply as a
     * PartnerDetail.
     */
    public void requestDetail(String suppEntId, final OnResponseCallback<PartnerDetail> listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("SuppEntID", suppEntId);

        ApiBuilder apiBuilder = new ApiBuilder();
        String json = apiBuilder.create().generateJson(params);
        Logger.t(TAG).d("获取供应商详情-Partner_PnSuppArchiveEditSubmit_V3_Update:" + json);
        mWebService.callGetData("Partner_PnSuppArchiveGet_V1_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<PartnerDetail>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<PartnerDetail>>>() {
                }.getType());
                // As with the serial number, the reply must hold at least one row.
                PartnerDetail item = result.getData().getTable1().get(0);
                listener.success(item);
            }

            @Override
            public void error(int code, String errMessage) {
                listener.error(code, errMessage);
            }
        });
    }

    /**
     * Delegates to AbsApiService.cancelAll with no extra work.
     */
    @Override
    public void cancelAll() {
        super.cancelAll();
    }
}
