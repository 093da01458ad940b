/*
 * Writes payment-flow records through the bank service. One call adds a record for a sheet, and
 * the other updates the record with that SheetID to success or failure. Both read the bank sign
 * from the global variables at call time, build JSON tagged with the method name, log it, and
 * relay the raw result. Error codes arrive as strings.
 */
package com.ellalin.desktop.module.sales.apiservice;

import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnBankResponseListener;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
import com.ellalin.android.componentlib.dataservice.BankService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class FinanceApiService extends AbsApiService {

    private static final String TAG = "FinanceApiService";
    /**
     * Each instance owns its own BankService for both calls.
     */
    private BankService mBankService = new BankService();

    /**
     * 新增支付流水
     *
     * @param sheetId
     * @param orderPayInfo
     * @param onResponseListener
     */
    public void requestHBBPaySubmit(int payType, String sheetId, String orderPayInfo,
                                    String sendMessage, final OnBankResponseListener onResponseListener) {
        Map<String, Object> otherMap = new HashMap<>();
        otherMap.put("Sign", GlobalVariables.share().getBankSign());
        // The payType argument is sent as AcctType, and orderPayInfo below is sent as Amo.
        otherMap.put("AcctType", payType);
        otherMap.put("SheetID", sheetId);
        otherMap.put("Amo", orderPayInfo);
        otherMap.put("SendMessage", sendMessage);
        ApiBuilder apiBuilder = new ApiBuilder();
        // The method name is passed to the JSON builder as well as to callSetData.
        String dataJson = apiBuilder.create().generateJson(otherMap, "Finance_HBBPaySubmit_Add");
        Logger.t(TAG).d("新增支付流水记录" + dataJson);
        mBankService.callSetData("Finance_HBBPaySubmit_Add", dataJson, new OnBankServiceListener() {
            @Override
            public void success(String result) {
                onResponseListener.success(result);
            }

            @Override
            public void error(String code, String desc) {
                onResponseListener.error(code, desc);
            }
        });
    }

    /**
     * 更新支付流水
     *
     * @param sheetId
     * @param isSuccess
     * @param recMsg
     * @param errCode
     * @param errDec
     * @param onResponseListener
     */
    public void requestHBBPayUpdate(String sheetId, boolean isSuccess, String recMsg, String errCode,
                                    String errDec, final OnBankResponseListener onResponseListener) {
        Map<String, Object> otherMap = new HashMap<>();
        otherMap.put("Sign", GlobalVariables.share().getBankSign());
        otherMap.put("SheetID", sheetId);
        String status;
        // Status "2" marks success and "3" marks failure, and no other value is sent.
        if (isSuccess) {
            status = "2";
        } else {
            status = "3";
        }
        otherMap.put("Status", status);
        otherMap.put("RecMessage", recMsg);
        otherMap.put("ErrCode", errCode);
        // A null description becomes an empty string, while recMsg and errCode are sent as given,
        // nulls included.
        if (errDec == null) {
            errDec = "";
        }
        otherMap.put("ErrDescribe", errDec);
        ApiBuilder apiBuilder = new ApiBuilder();
        String dataJson = apiBuilder.create().generateJson(otherMap, "Finance_HBBPaySubmit_Update");
        Logger.t(TAG).d("更新支付流水记录" + dataJson);
        mBankService.callSetData("Finance_HBBPaySubmit_Update", dataJson, new OnBankServiceListener() {
            @Override
            public void success(String result) {
                onResponseListener.success(result);
            }

            @Override
            public void error(String code, String desc) {
                onResponseListener.error(code, desc);
            }
        });
    }
}
