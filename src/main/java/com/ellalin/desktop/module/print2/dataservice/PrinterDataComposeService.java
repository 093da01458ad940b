/*
 * Turns a sheet type and sheet ID into printer tasks and their print data through a chain of
 * steps. start() reads the user's print settings from the server, or for a nonzero data source
 * from local storage, falling back to the server when that is empty. start(list) takes the
 * local-device tasks, marks them connected through LocalPrintConnectHelper and reports that split.
 * It then fetches print data for the connected tasks from a local provider or the server,
 * optionally after submitting print times. The chained setters only store fields that later steps
 * read, so they belong before start.
 */
package com.ellalin.desktop.module.print2.dataservice;

import android.content.Context;
import android.util.Log;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.PrintTime;
import com.ellalin.desktop.module.print.localservice.PrintLocalDataService;
import com.ellalin.desktop.module.print2.dataservice.printdataprovider.IPrintDataProvider;
import com.ellalin.desktop.module.print2.dataservice.printdataprovider.OnlinePrintDataProvider;
import com.ellalin.desktop.module.print2.dataservice.printdataprovider.PrintDataProviderFactory;
import com.ellalin.desktop.module.print2.util.PrintHelper;
import com.ellalin.network.request.HttpRequest;
import com.ellalin.network.util.HttpRequestSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 整合在线和离线打印数据的服务
 */
public class PrinterDataComposeService {

    public static final String TAG = PrinterDataComposeService.class.getSimpleName();

    /**
     * Passed unchanged to the settings, print-time and print-data requests and to the data
     * provider factory.
     */
    private String mPrintSheetTypeID;
    private String mSheetID;
    /**
     * When false, handleLocalTaskData skips the connection step and reports all tasks with null
     * print data, and the open-result listener is never called.
     */
    private boolean mOnlyOnlinePrinter = true;
    private int mPrintDataSource = 0; // 0 从服务端获取打印数据， 1 从本地获取打印数据
    /**
     * Filled from the local connect result and cleared at the start of each start(list); the
     * open-result listener receives these same list objects.
     */
    private List<PrintSetItems> mOnlineTaskList;
    private List<PrintSetItems> mOfflineTaskList;
    private final HttpRequestSet mPrinterListHttpRequests; // 获取用户打印设置
    private final HttpRequestSet mPrinterDataHttpRequests; // 获取打印数据
    private PrintDataService mPrintDataService;
    private final BluetoothConnectHelper mBluetoothConnectHelper;
    private final LocalPrintConnectHelper mLocalPrintConnectHelper;
    /**
     * Receives the outcome: onPrinterDataSuccess with null print data when nothing was fetched (no
     * tasks, no local tasks or no connected device), or onError from whichever step failed. These
     * calls are skipped while the field is null.
     */
    private OnPrinterDataResultListener mPrinterDataResultCallback;
    private boolean mUpdatePrintTimesFirst = true;// 从服务端获取打印数据之前是否更新当前打印次数
    /**
     * Told only about the online/offline split of local devices, before any print data is fetched.
     */
    private BluetoothConnectHelper.OnBluetoothPrinterOpenResultListener mPrinterOpenResultListener;

    public PrinterDataComposeService(Context context, String printSheetTypeID, String sheetID) {
        mPrintSheetTypeID = printSheetTypeID;
        mSheetID = sheetID;
        mOnlineTaskList = new ArrayList<>();
        mOfflineTaskList = new ArrayList<>();
        mPrinterListHttpRequests = new HttpRequestSet();
        mPrinterDataHttpRequests = new HttpRequestSet();
        mPrintDataService = new PrintDataService();
        mBluetoothConnectHelper = new BluetoothConnectHelper(context);
        mLocalPrintConnectHelper = new LocalPrintConnectHelper();
    }

    public PrinterDataComposeService setOnlyOnlinePrinter(boolean onlyOnlinePrinter) {
        this.mOnlyOnlinePrinter = onlyOnlinePrinter;
        return this;
    }

    /**
     * 设置打印数据源
     *
     * @param printDataSource 0 从服务端获取打印数据， 1 从本地获取打印数据
     */
    public PrinterDataComposeService setPrintDataSource(int printDataSource) {
        this.mPrintDataSource = printDataSource;
        return this;
    }

    public PrinterDataComposeService setUpdatePrintTimesFirst(boolean updatePrintTimesFirst) {
        mUpdatePrintTimesFirst = updatePrintTimesFirst;
        return this;
    }

    public PrinterDataComposeService setPrinterOpenResultListener(BluetoothConnectHelper.OnBluetoothPrinterOpenResultListener
                                                                          printerOpenResultListener) {
        this.mPrinterOpenResultListener = printerOpenResultListener;
        return this;
    }

    public PrinterDataComposeService setPrinterDataResultCallback(OnPrinterDataResultListener printerDataResultCallback) {
        this.mPrinterDataResultCallback = printerDataResultCallback;
        return this;
    }

    /**
     * Data source 0 goes straight to the server, and any other value reads the local store first.
     * For example, when the local store returns an empty list the server is asked, and its table2
     * comes back into start(list).
     */
    public void start() {
        if (mPrintDataSource == 0) {
            requestUserPrintSetFromOnline();
        } else {
            new PrintLocalDataService().getPrintSetItems(mPrintSheetTypeID, printSetItemsList -> {
                if (printSetItemsList.isEmpty()) {
                    // 本地打印数据为空时，从在线数据获取
                    requestUserPrintSetFromOnline();
                } else {
                    start(printSetItemsList);
                }
            });
        }
    }

    /**
     * 获取用户设置的打印设备，和打印的数据
     *
     */
    public void start(List<PrintSetItems> printSetItemsList) {
        // Null or empty input ends the chain at once with an empty new list and null print data;
        // no device is contacted.
        if (printSetItemsList == null || printSetItemsList.isEmpty()) {
            if (mPrinterDataResultCallback != null) {
                mPrinterDataResultCallback.onPrinterDataSuccess(new ArrayList<>(), null);
            }
            return;
        }

        // Cleared here so that calling start again on the same instance does not keep tasks from
        // an earlier run.
        mOnlineTaskList.clear();
        mOfflineTaskList.clear();
        // 筛选出本地设备的任务
        List<PrintSetItems> localDeviceTaskList = PrintHelper.filterLocalTask(printSetItemsList);
        handleLocalTaskData(printSetItemsList, localDeviceTaskList);
    }


    /**
     * 从在线获取打印设置
     */
    private void requestUserPrintSetFromOnline() {
        // Kept in mPrinterListHttpRequests so cancelRequest can stop it; on success the second
        // table of the response is fed back into start(list).
        HttpRequest userPrintSetRequest = mPrintDataService.getUserPrintSet(mPrintSheetTypeID, new OnResponseCallback<DataEntity2<PrintSet,
                PrintSetItems>>() {
            @Override
            public void success(DataEntity2<PrintSet, PrintSetItems> result) {
                List<PrintSetItems> printSetItemsList = result.getTable2();
                start(printSetItemsList);
            }

            @Override
            public void error(int errCode, String message) {
                Log.e(TAG, "getUserPrintSet error: " + message);
                if (mPrinterDataResultCallback != null) {
                    mPrinterDataResultCallback.onError(errCode, message);
                }
            }
        });
        mPrinterListHttpRequests.add(userPrintSetRequest);
    }

    /**
     * 处理本地任务的数据
     *
     * @param printSetItemsList 所有任务数据
     * @param localDeviceTaskList 本地任务数据
     */
    private void handleLocalTaskData(List<PrintSetItems> printSetItemsList, List<PrintSetItems> localDeviceTaskList) {
        // Both conditions must hold for print data to be fetched. With no local tasks, or with
        // mOnlyOnlinePrinter false, every task is reported with null print data.
        if (!localDeviceTaskList.isEmpty() && mOnlyOnlinePrinter) { // 连接本地设备
            mLocalPrintConnectHelper.getConnectLocalPrint(localDeviceTaskList, (onlineList, offlineList) -> {
                mOnlineTaskList.addAll(onlineList);
                mOfflineTaskList.addAll(offlineList);
                // From here on, all tasks serve as the full task list and the connected ones
                // as the device list.
                prepareRequestDeviceTaskData(printSetItemsList, onlineList);
            });
        } else {
            if (mPrinterDataResultCallback != null) {
                mPrinterDataResultCallback.onPrinterDataSuccess(printSetItemsList, null);
            }
        }
    }

    /**
     * 第一步：获取用户打印设置成功，返回局域网的设备IP连接打印机，处理可打印的设备。
     *
     * @param printSetItemsList   用户设置的打印机信息
     * @param localDeviceTaskList 局域网的可打印设备集合
     */
    private void prepareRequestDeviceTaskData(List<PrintSetItems> printSetItemsList, List<PrintSetItems> localDeviceTaskList) {
        // The accumulated mOnlineTaskList and mOfflineTaskList are passed, not the lists from the
        // connect helper's callback.
        if (mPrinterOpenResultListener != null && mOnlyOnlinePrinter) { // 回调连接本地设备的结果
            mPrinterOpenResultListener.onPrinterOpenResult(mOnlineTaskList, mOfflineTaskList);
        }
        // The copy keeps the list the data steps work on separate from the one the connect helper
        // handed over.
        List<PrintSetItems> scannerResultCopy = new ArrayList<>(localDeviceTaskList);
        requestLocalDeviceTaskData(printSetItemsList, scannerResultCopy);
    }

    /**
     * 第二步：处理局域网可打印的设备，获得打印数据
     *
     * @param printSetItemsList   用户设置的打印机信息
     * @param preDeviceTaskList 局域网的可打印设备集合
     */
    private void requestLocalDeviceTaskData(List<PrintSetItems> printSetItemsList,
                                            List<PrintSetItems> preDeviceTaskList) {
        // Drops data requests still pending from an earlier pass; this also runs when
        // submitPrintTimes re-enters here.
        mPrinterDataHttpRequests.cancelAll();
        // 不存在可以打印的设备
        if (preDeviceTaskList.isEmpty()) {
            if (mPrinterDataResultCallback != null) {
                mPrinterDataResultCallback.onPrinterDataSuccess(printSetItemsList, null);
            }
            return;
        }

        // Only value 1 uses the local provider; 0 and any other value fetch print data from the
        // server.
        if (mPrintDataSource == 1) {
            requestLocalDeviceTaskDataFromLocal(printSetItemsList, preDeviceTaskList);
        } else {
            requestLocalDeviceTaskDataFromOnline(printSetItemsList, preDeviceTaskList);
        }
    }

    /**
     * 从本地获取打印数据
     *
     * @param allTaskList         所有任务数据
     * @param localDeviceTaskList 只用有打印设备的任务数据
     */
    private void requestLocalDeviceTaskDataFromLocal(List<PrintSetItems> allTaskList,
                                                     List<PrintSetItems> localDeviceTaskList) {
        // A null provider means this sheet type has no offline data, so the else branch logs that
        // and asks the server instead.
        IPrintDataProvider printDataProvider = PrintDataProviderFactory.create(mPrintSheetTypeID,
                mSheetID);
        if (printDataProvider != null) {
            printDataProvider.bindData(localDeviceTaskList, new IPrintDataProvider.OnPrintDataCallBack() {
                @Override
                public void onSuccess(List<PrintSetItems> itemsList, List<Result<PrintSetItems>> printDataResultList) {
                    // For the local provider a null or empty result list means success. A
                    // non-empty list is read as failures, and only the first entry's code and
                    // message reach onError.
                    if (printDataResultList == null || printDataResultList.isEmpty()) {
                        if (mPrinterDataResultCallback != null) {
                            mPrinterDataResultCallback.onPrinterDataSuccess(itemsList,
                                    printDataResultList);
                        }
                    } else {
                        Result<PrintSetItems> result = printDataResultList.get(0);
                        int errCode = result.getErrCode();
                        String errMsg = result.getErrMsg();
                        if (mPrinterDataResultCallback != null) {
                            mPrinterDataResultCallback.onError(errCode, errMsg);
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // 通过本地方式获取打印数据失败后，返回到服务端获取打印数据
                    requestLocalDeviceTaskDataFromOnline(allTaskList, localDeviceTaskList);
                }
            });
        } else {
            Log.d(TAG, "当前单据" + mPrintSheetTypeID + "暂不支持离线打印");
            requestLocalDeviceTaskDataFromOnline(allTaskList, localDeviceTaskList);
        }
    }

    /**
     * 从服务端获取打印数据
     *
     * @param allTaskList         所有任务数据
     * @param localDeviceTaskList 只用有打印设备的任务数据
     */
    private void requestLocalDeviceTaskDataFromOnline(List<PrintSetItems> allTaskList,
                                                      List<PrintSetItems> localDeviceTaskList) {
        // With the flag true, submitPrintTimes runs first, clears the flag on success and
        // re-enters requestLocalDeviceTaskData, so the second arrival here takes the else branch.
        // Because the flag then stays false, later passes on this instance skip the print-time
        // submission.
        if (mUpdatePrintTimesFirst) {
            submitPrintTimes(allTaskList, localDeviceTaskList);
        } else {
            // The server request receives only the device list, not the full task list.
            OnlinePrintDataProvider printDataProvider = new OnlinePrintDataProvider(mPrintSheetTypeID, mSheetID);
            HttpRequestSet httpRequestSet = printDataProvider.requestData(localDeviceTaskList, new IPrintDataProvider.OnPrintDataCallBack() {
                @Override
                public void onSuccess(List<PrintSetItems> itemsList, List<Result<PrintSetItems>> printDataResultList) {
                    if (mPrinterDataResultCallback != null) {
                        mPrinterDataResultCallback.onPrinterDataSuccess(itemsList, printDataResultList);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (mPrinterDataResultCallback != null) {
                        mPrinterDataResultCallback.onError(errCode, errMsg);
                    }
                }
            });
            // Added so that cancelRequest, and the cancelAll at the next
            // requestLocalDeviceTaskData, can stop these data requests.
            mPrinterDataHttpRequests.addAll(httpRequestSet);
        }
    }

    /**
     * 更新当前打印次数，位于 {@link #requestLocalDeviceTaskDataFromOnline(List, List)} <br/>
     * 此时直接调用 {@link #requestLocalDeviceTaskData(List, List)}
     */
    private void submitPrintTimes(List<PrintSetItems> allTaskList,
                                  List<PrintSetItems> localDeviceTaskList) {
        mPrintDataService.submitPrintTimes(mSheetID, mPrintSheetTypeID, new OnResponseCallback<List<PrintTime>>() {
            @Override
            public void success(List<PrintTime> data) {
                // 打印次数已更新，之后直接获取打印数据
                mUpdatePrintTimesFirst = false;
                requestLocalDeviceTaskData(allTaskList, localDeviceTaskList);
            }

            @Override
            public void error(int errCode, String message) {
                // On failure the flag stays true and no print data is fetched; the error ends the
                // chain.
                if (mPrinterDataResultCallback != null) {
                    mPrinterDataResultCallback.onError(errCode, message);
                }
            }
        });
    }

    /**
     * Stops both the settings request and any print-data requests held so far.
     */
    public void cancelRequest() {
        mPrinterListHttpRequests.cancelAll();
        mPrinterDataHttpRequests.cancelAll();
    }

    /**
     * 打印设备和打印数据结果回调
     */
    public interface OnPrinterDataResultListener {

        /**
         * 获取打印数据成功
         *
         * @param printSetItemsList     所有设置的打印机
         * @param printDataResultList detail of printDataSuccessList
         */
        void onPrinterDataSuccess(List<PrintSetItems> printSetItemsList,
                                        List<Result<PrintSetItems>> printDataResultList);

        /**
         * 获取打印数据失败
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         */
        void onError(int errCode, String errMsg);
    }
}
