/*
 * Binds print data by asking the server for each task's ready payload instead of compiling
 * locally. requestData makes one PrintDataService request per task with the sheet id and sheet
 * type. It copies the returned print data onto the original item and records failures with the
 * failed item. A countdown over the task count calls onSuccess when it reaches zero, and the
 * returned HttpRequestSet holds every request made.
 */
package com.ellalin.desktop.module.print2.dataservice.printdataprovider;

import android.util.Log;

import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.network.util.HttpRequestSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OnlinePrintDataProvider extends IPrintDataProvider {
    private static final String TAG = "OnlinePrintDataProvider";

    /**
     * Passed to each printSingleDataGet call along with the sheet id.
     */
    private String mPrintSheetType;
    private PrintDataService mPrintDataService;

    public OnlinePrintDataProvider(String printSheetType, String sheetId) {
        super(sheetId);

        mPrintSheetType = printSheetType;
        mPrintDataService = new PrintDataService();
    }

    @Override
    public void bindData(List<PrintSetItems> printTaskList, OnPrintDataCallBack callBack) {
        // The HttpRequestSet returned by requestData is discarded on this path.
        requestData(printTaskList, callBack);
    }

    //region 请求数据

    /**
     * 请求数据
     */
    public HttpRequestSet requestData(List<PrintSetItems> printTaskList, OnPrintDataCallBack callback) {
        HttpRequestSet requestSet = new HttpRequestSet();
        // A plain list, and unlike the base class nothing here is posted to the UI thread:
        // onSuccess runs on the thread that invokes the response callbacks.
        List<Result<PrintSetItems>> errorMsgList = new ArrayList<>();
        // 统计任务数
        AtomicInteger printSize = new AtomicInteger(printTaskList.size());
        // With no tasks, onSuccess is called at once and directly; the loop below then does
        // nothing.
        if (printTaskList.isEmpty()) {
            callback.onSuccess(printTaskList, errorMsgList);
        }
        for (PrintSetItems items : printTaskList) {
            requestSet.add(mPrintDataService.printSingleDataGet(mSheetId, null, mPrintSheetType, items, new OnResponseCallback<PrintSetItems>() {
                @Override
                public void success(PrintSetItems printSetItems) {
                    // Only the print data is copied from the response, onto the item in
                    // printTaskList that callers receive.
                    items.setPrintData(printSetItems.getPrintData());
                    checkListSize();
                }

                @Override
                public void error(int errCode, String errMsg) {
                    Log.e(TAG, "requestLocalDeviceTaskData error: " + errMsg);
                    Result<PrintSetItems> result = new Result<>();
                    result.setErrCode(errCode);
                    result.setErrMsg(errMsg);
                    result.setData(items);
                    errorMsgList.add(result);
                    checkListSize();
                }

                private void checkListSize() {
                    // Fires when every request has reported back, whether by success or by error.
                    if (printSize.decrementAndGet() <= 0) {
                        callback.onSuccess(printTaskList, errorMsgList);
                    }
                }
            }));
        }
        // Holds each request added above, one per task.
        return requestSet;
    }

    //endregion 请求数据
}
