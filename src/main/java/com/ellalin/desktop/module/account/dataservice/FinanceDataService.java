/*
 * Sends finance-account requests to a backend and hands parsed results to caller callbacks. Each
 * method puts parameters in a HashMap, turns them into JSON with ApiBuilder, and sends that under
 * a string operation key. Instance methods go through the one BankService created in the
 * constructor; the static sync method uses a new OpenService. Success data is parsed with Gson
 * into Result<DataTable1<T>>, and the method passes on the whole Table1 list, its first row, or
 * the raw string. User, enterprise and bank-sign values come from the GlobalVariables singleton,
 * so a user must be set there before any call.
 */
package com.ellalin.desktop.module.account.dataservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModel;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.callback.OnBankResponseListener;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.BankService;
import com.ellalin.android.componentlib.dataservice.OpenService;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.account.bean.AccountApplyInfo;
import com.ellalin.desktop.module.account.bean.EntAccountType;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * 资金科目接口
 */
public class FinanceDataService extends AbsApiService {
    public static final String TAG = FinanceDataService.class.getSimpleName();

    /**
     * Created once per service object and shared by every instance method; the static
     * submitSyncEntAccount cannot reach it.
     */
    private BankService mBankService;

    public FinanceDataService() {
        mBankService = new BankService();
    }
    /**
     * 资金科目接口
     */
    public void requestFinAccountList(OnResponseCallback<List<EntAccount>> loadFinaCallBack) {
        // Convenience overload: no sheet type or limit, and IsPos fixed at 1.
        requestFinAccountList(null, null, 1, loadFinaCallBack);
    }

    /**
     * 资金科目接口
     */
    public void requestFinAccountList(String sheetTypeID, String limitID, int isPos, OnResponseCallback<List<EntAccount>> loadFinaCallBack) {
        HashMap<String, Object> param = new HashMap<>();
        // getMyUser() is dereferenced below without a check, so a null user makes this throw
        // before any request is sent.
        User mActingUser = GlobalVariables.share().getMyUser();
        param.put("SheetTypeID", sheetTypeID);
        param.put("LimitID", limitID);
        param.put("IsPos", isPos);
        param.put("UserName", mActingUser.getUserName());
        param.put("EntName", mActingUser.getEntName());

        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.create().generateJson(param);
        final String key = "Finance_FinAccountListGet_V2_Get";
        Logger.t(TAG).d(key + ":" + paramsData);
        mBankService.callGetData(key, paramsData, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                // The whole Table1 list is delivered as parsed, so callers may receive null or an
                // empty list; unlike the submit methods, no single row is picked.
                Result<DataTable1<EntAccount>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<EntAccount>>>() {
                }.getType());
                loadFinaCallBack.success(result.getData().getTable1());
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                // The bank service reports codes as strings but this callback takes an int; a
                // non-numeric code such as "" makes parseInt throw NumberFormatException instead
                // of reaching the callback.
                loadFinaCallBack.error(Integer.parseInt(errorCode), errorMsg);
            }
        });
    }

    /**
     * 账户类型
     */
    public void requestFinAccountType(OnBankResponseCallback<List<EntAccountType>> loadAccountTypeCallBack) {
        final String key = "Finance_FinAccountTypeGet_Get";
        // Uses the overload without a parameter string, since this query sends no parameters.
        mBankService.callGetData(key, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<EntAccountType>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<EntAccountType>>>() {
                }.getType());
                loadAccountTypeCallBack.success(result.getData().getTable1());
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                // The code is passed through as a String here, so no parsing step can fail.
                loadAccountTypeCallBack.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 资金科目修改接口
     */
    public void requestFinAccountUpdate(EntAccount entFindAccountModel, BaseDialogFragment.OnBankWebResponseCallback<EntAccount> entAccountOnBankResponseCallback) {
        HashMap<String, Object> param = new HashMap<>();
        // The bank sign is merged into the request beside the serialized account model through
        // setOtherMap.
        param.put("Sign", GlobalVariables.share().getBankSign());

        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.setOtherMap(param).create().generateJsonByModel(entFindAccountModel);
        final String key = "Finance_FinAccountSubmit_Update";
        // Writes go through callSetData, while the list and type queries use callGetData.
        mBankService.callSetData(key, paramsData, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<EntAccount>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<EntAccount>>>() {
                }.getType());

                List<EntAccount> table1 = result.getData().getTable1();

                // Only the first returned row is used as the saved account; with a null or empty
                // Table1 the callback gets null. For example, a Table1 of two rows delivers just
                // row 0.
                EntAccount entAccount = null;
                if (table1 != null && !table1.isEmpty()) {
                    entAccount = table1.get(0);
                }

                entAccountOnBankResponseCallback.success(entAccount);
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                entAccountOnBankResponseCallback.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 资金科目新增接口
     */
    public void requestFinAccountAdd(EntAccount entFindAccountModel, OnBankResponseCallback<EntAccount> entAccountOnBankResponseCallback) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("Sign", GlobalVariables.share().getBankSign());

        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.setOtherMap(param).create().generateJsonByModel(entFindAccountModel);
        // Same flow as the update method; only the operation key and callback type differ.
        final String key = "Finance_FinAccountSubmit_Add";
        mBankService.callSetData(key, paramsData, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<EntAccount>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<EntAccount>>>() {
                }.getType());
                List<EntAccount> table1 = result.getData().getTable1();

                EntAccount entAccount = null;
                if (table1 != null && !table1.isEmpty()) {
                    entAccount = table1.get(0);
                }
                entAccountOnBankResponseCallback.success(entAccount);
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                entAccountOnBankResponseCallback.error(errorCode, errorMsg);
            }
        });
    }

    // Account_AccountSubmit_Add
    public static void submitSyncEntAccount(EntAccount entAccount, final OnResponseListener onResponseLinstener) {
        // Reads enterprise ID, project ID and user name from globals at call time, so they reflect
        // whoever is logged in when this runs.
        String entID = GlobalVariables.share().getMyUser().getEntID();
        String entProID = GlobalVariables.share().getErpEntProID();
        String userName = GlobalVariables.share().getMyUser().getUserName(); // 用户帐号

        HashMap<String, Object> params = new HashMap<>();
        params.put("EntID", entID);
        params.put("AcctID", entAccount.getAcctCode()); // 帐号
        params.put("AcctCode", entAccount.getAcctId());
        params.put("AcctName", entAccount.getAcctName()); // 帐户名称
        params.put("ModifyBy", userName);

        ApiModel apiModel = new ApiModel();
        // The inner fields are wrapped in an ApiModel and serialized to a JSON string. That string
        // becomes the KeyCondition value inside the outer map, so the request carries JSON nested
        // within JSON, next to EntProID and a KeyName equal to the operation key.
        apiModel.addApiParams(params);

        HashMap<String, Object> param = new HashMap<>();
        param.put("EntProID", entProID);
        param.put("KeyName", "Account_AccountSubmit_Add");
        param.put("KeyCondition", GsonUtils.toJson(apiModel));
        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.create().generateJson(param);
        final String key = "Account_AccountSubmit_Add";
        Logger.t(TAG).d("19.1 账户新增-" + key + ":" + paramsData);
        new OpenService().callSetData(key, paramsData, true, true, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // The raw response string is passed on unparsed; the caller must interpret it.
                onResponseLinstener.success(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                onResponseLinstener.error(errorCode, errorMsg);
            }
        });
    }

    // 批量删除
    public void requestFinAccountDelete(List<EntAccount> entAccounts, final OnBankResponseListener onBankResponseListener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("Sign", GlobalVariables.share().getBankSign());

        ApiModelByItem apiModelByItem = new ApiModelByItem();
        // The whole list goes as Item1 of an ApiModelByItem, and generateExtraJson combines it
        // with the Sign map. An empty list is not checked and is still sent.
        apiModelByItem.setItem1(entAccounts);

        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.create().generateExtraJson(param, apiModelByItem);

        final String key = "Finance_BatchFinAccountSubmit_Delete";
        mBankService.callSetData(key, paramsData, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                // As with the sync call, success delivers the unparsed response text.
                onBankResponseListener.success(data);
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                onBankResponseListener.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 支付宝新开卡状态
     */
    public void requestAlipayAuthStatus(final String businessCode, final OnBankResponseCallback<AccountApplyInfo> onBankResponseListener) {

        HashMap<String, Object> param = new HashMap<>();
        User mActingUser = GlobalVariables.share().getMyUser();
        param.put("UserName", mActingUser.getUserName());
        param.put("EntName", mActingUser.getEntName());
        // Looks up one application by its business code; a status query, yet it is sent through
        // callSetData under an _Update key.
        param.put("business_code", businessCode);

        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.create().generateJson(param);
        final String key = "AliPay_ApplySheetStatusGet_V1_Update";
        mBankService.callSetData(key, paramsData, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<AccountApplyInfo>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<AccountApplyInfo>>>() {
                }.getType());

                List<AccountApplyInfo> applyInfos = result.getData().getTable1();
                // Falls back to a new empty AccountApplyInfo, so success never receives null here,
                // unlike add and update. With no rows returned, every field of the delivered
                // object is null.
                AccountApplyInfo accountApplyInfo = null;
                if (applyInfos != null && !applyInfos.isEmpty()) {
                    accountApplyInfo = applyInfos.get(0);
                } else {
                    accountApplyInfo = new AccountApplyInfo();
                }
                onBankResponseListener.success(accountApplyInfo);
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                onBankResponseListener.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 微信新开卡状态
     */
    public void requestWxPayAuthStatus(final String businessCode, final OnBankResponseCallback<AccountApplyInfo> onBankResponseListener) {

        HashMap<String, Object> param = new HashMap<>();
        User mActingUser = GlobalVariables.share().getMyUser();
        param.put("UserName", mActingUser.getUserName());
        param.put("EntName", mActingUser.getEntName());
        param.put("business_code", businessCode);

        ApiBuilder apiBuilder = new ApiBuilder();
        String paramsData = apiBuilder.create().generateJson(param);
        // Same request shape and result handling as the Alipay status method; only the operation
        // key differs.
        final String key = "WxPay_ApplymentMicroStatusGet_V1_Update";
        mBankService.callSetData(key, paramsData, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<AccountApplyInfo>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<AccountApplyInfo>>>() {
                }.getType());

                List<AccountApplyInfo> applyInfos = result.getData().getTable1();
                AccountApplyInfo accountApplyInfo = null;
                // Same first-row-or-empty-object rule: an empty or null Table1 yields an
                // AccountApplyInfo with all fields null.
                if (applyInfos != null && !applyInfos.isEmpty()) {
                    accountApplyInfo = applyInfos.get(0);
                } else {
                    accountApplyInfo = new AccountApplyInfo();
                }
                onBankResponseListener.success(accountApplyInfo);
            }

            @Override
            public void error(String errorCode, String errorMsg) {
                onBankResponseListener.error(errorCode, errorMsg);
            }
        });
    }
}
