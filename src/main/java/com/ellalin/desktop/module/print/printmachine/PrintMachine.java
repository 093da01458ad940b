/*
 * Fetches the print tasks for a sheet, prints each task on its own device and reports one combined
 * outcome. Callers get an instance from share, set its fields with the chained setters and call
 * print(). That method loads a PrintSetEntity through PrintDataService and forwards it to the
 * response callback. When the first PrintSet has auto-print on and the print version is 1, it
 * passes the task rows to print(List). Each queued task opens its device, sends its decoded data,
 * closes the device and lands in either the success list or the error list. callResultListener
 * fires the print-result listener once those two lists together cover every queued task.
 */
package com.ellalin.desktop.module.print.printmachine;

import android.content.Context;
import android.text.TextUtils;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetEntity;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.logger.Logger;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintData;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.service.PrintManager;
import com.ellalin.utils.java.EncodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:打印机
 */

public class PrintMachine {

    private final String TAG = PrintMachine.class.getSimpleName();
    // 默认打印次数
    private static final int DEFAULT_PRINT_TIME = 0;
    // 错误码
    private static final int ERROR_CODE = -1;
    // 打印数据发送的休眠间隔 200毫秒
    private static final int PRINT_SLEEP_INTERVAL = 200;
    // 一次性打印的大小【2K】
    private static final int PRINT_SIZE_ONCE = 2 * 1024;

    /**
     * The context supplies string resources and opens devices, so it has to stay usable until
     * every task has finished.
     */
    private Context mContext;


    private OnPrintResultListener mOnPrintResultListener;

    /**
     * Each task that finishes lands in exactly one of these lists. Neither list is ever cleared,
     * unlike mPrintList, so one instance suits a single run; share hands out a fresh instance on
     * every call.
     */
    private List<PrintSetItems> mErrorPrintList;
    private List<PrintSetItems> mSuccessPrintList;

    /**
     * Holds the tasks with a positive print count from the latest print(List) call; its size is
     * the total that callResultListener waits for.
     */
    private List<PrintSetItems> mPrintList;

    /**
     * These are the request parameters for printDataGet. print() requires the sheet ID and the
     * print type ID, while the key condition may stay null.
     */
    private String mSheetID;
    private String mKeyCondition;
    private String mPrintTypeID;
    private OnResponseCallback<PrintSetEntity> mOnResponseCallback;

    private PrintMachine(Context context) {
        this.mContext = context;
        this.mErrorPrintList = new ArrayList<>();
        this.mSuccessPrintList = new ArrayList<>();
        this.mPrintList = new ArrayList<>();
    }

    /**
     * Despite the name, this returns a new instance on every call, so each print job has its own
     * lists and listeners.
     */
    public static PrintMachine share(Context context) {
        return new PrintMachine(context);
    }

    /**
     * Each setter returns this so that a request can be configured in one chain before print().
     */
    public PrintMachine sheetID(String sheetID) {
        this.mSheetID = sheetID;
        return this;
    }

    public PrintMachine keyCondition(String keyCondition) {
        this.mKeyCondition = keyCondition;
        return this;
    }

    public PrintMachine printTypeID(String printTypeID) {
        this.mPrintTypeID = printTypeID;
        return this;
    }

    public PrintMachine responseResult(OnResponseCallback<PrintSetEntity> onResponseCallback) {

        this.mOnResponseCallback = onResponseCallback;
        return this;
    }

    public PrintMachine printResult(OnPrintResultListener onPrintResultListener) {

        this.mOnPrintResultListener = onPrintResultListener;
        return this;
    }

    /**
     * This is the entry point for a full run. If the sheet ID or print type ID is empty, it fails
     * at once: it sends the localized not-open message to the response callback, passes null to
     * printErrorItems and sends no request.
     */
    public void print() {

        if (TextUtils.isEmpty(mSheetID) || TextUtils.isEmpty(mPrintTypeID)) {

            if (mOnResponseCallback != null) {
                mOnResponseCallback.error(ERROR_CODE, mContext.getString(R.string.not_open_print_or_auto_print));
            }

            if (mOnPrintResultListener != null) {
                mOnPrintResultListener.printErrorItems(null);
            }

            return;
        }

        PrintDataService service = new PrintDataService();
        service.printDataGet(mSheetID,
                mKeyCondition,
                mPrintTypeID,
                new OnResponseCallback<PrintSetEntity>() {
                    @Override
                    public void success(PrintSetEntity data) {

                        // Table1 carries the PrintSet rows and Table2 the task rows.
                        List<PrintSet> printSetList = data.getTable1();
                        List<PrintSetItems> printSetItemsList = data.getTable2();

                        // The response callback hears success before any checks, even when nothing
                        // ends up printed.
                        if (mOnResponseCallback != null)
                            mOnResponseCallback.success(data);

                        // With no settings row the method returns without ever notifying the
                        // print-result listener.
                        if (printSetList == null || printSetList.isEmpty()) {
                            return;
                        }

                        // Only the first settings row decides whether auto-printing starts.
                        PrintSet printSet = printSetList.get(0);

                        // 版本
                        int version = PrintDataService.getPrintVersion();

                        // 自动打印
                        if (printSet.autoPrintIsOpen() && version == 1) {
                            // When auto-print is off or the version is not 1, nothing is queued
                            // and the print-result listener is never called.
                            print(printSetItemsList);
                        }
                    }

                    @Override
                    public void error(int errCode, String errMsg) {

                        Logger.t(TAG).e(errMsg);

                        if (mOnResponseCallback != null) {
                            mOnResponseCallback.error(errCode, errMsg);
                        }

                        if (mOnPrintResultListener != null) {
                            // A request failure reports null items, as the missing-ID case does,
                            // so the listener has to accept null.
                            mOnPrintResultListener.printErrorItems(null);
                        }
                    }
                });
    }

    /**
     * Can also be called directly with a task list, which skips the fetch. Tasks whose count is
     * empty, zero or negative are dropped; for counts "2", "" and "0", only the first task is
     * queued. If nothing is queued, no task runs and the listener is never called.
     */
    public void print(List<PrintSetItems> printSetItemsList) {

        // Only the queue is reset here; earlier success and error entries stay in place.
        mPrintList.clear();

        if (printSetItemsList != null) {

            for (PrintSetItems printSetItems : printSetItemsList) {

                // 打印次数
                int printTimes = DEFAULT_PRINT_TIME;
                if (!TextUtils.isEmpty(printSetItems.getPrintTimes())) {

                    // The count is normalised by NumberFormatter before parseInt, and a value
                    // parseInt cannot read throws NumberFormatException out of this method.
                    String printTimesStr = NumberFormatter.share().formatInt(printSetItems.getPrintTimes());
                    printTimes = Integer.parseInt(printTimesStr);
                }

                // 未设置打印次数不打印
                if (printTimes <= 0)
                    continue;

                mPrintList.add(printSetItems);
            }

            // The queue is filled completely before the first task starts, so callResultListener
            // always compares against the final total, even if a task finishes synchronously.
            for (PrintSetItems printSetItems : new ArrayList<>(mPrintList)) {

                // 判断打印机信息是否存在?
                if (TextUtils.isEmpty(printSetItems.getPrinterID())) {
                    Logger.t(TAG).e("Printer_PrintDataGet_V1_Get table2 printerID is empty");
                    // A task without a printer ID fails at once. Its hint reaches the listener
                    // only if this failure completes the set, because later completions pass no
                    // hint and fall back to the generic print-failed text.
                    mErrorPrintList.add(printSetItems);


                    String errMsg = mContext.getString(R.string.choose_printer_for_print_task_please);
                    callResultListener(errMsg);
                    continue;
                }

                startPrintTask(printSetItems);
            }
        }
    }

    /**
     * Opens a connection for one task with its own PrintManager. Both outcomes end by closing the
     * device, recording the task and checking for completion.
     */
    private void startPrintTask(final PrintSetItems printSetItems) {

        // 实例化连接参数
        PrintDeviceParams params = createPrintDeviceParams(printSetItems);

        // 实例化打印机组件
        final PrintManager printManager = new PrintManager();

        // 连接打印机
        printManager.openDevice(mContext, params, new PrintDevice.OnDeviceOpenListener() {

            @Override
            public void openSucc() {

                Logger.t(TAG).i("打印机连接成功");

                // 限制每次打印的大小：2K
                PrintDevice printDevice = printManager.getPrintDevice();
                // Print data goes to the device in chunks of at most 2048 bytes, with the 200 ms
                // interval set as the sleep time.
                printDevice.setBL_MAX_DATA_LENGTH_PER_TIME(PRINT_SIZE_ONCE);
                // 设置休眠间隔：200毫秒
                printDevice.setBL_SLEEP_TIME(PRINT_SLEEP_INTERVAL);

                // 发送打印数据
                sendPrintData(printManager, printSetItems);
            }

            @Override
            public void openFailure(DeviceErr deviceErr) {

                Logger.t(TAG).e(deviceErr.getErrCode() + ": " + deviceErr.getErrMsg());
                // 关闭打印机
                closePrinter(printManager);

                mErrorPrintList.add(printSetItems);

                String errMsg = deviceErr.getErrMsg();

                // 回调监听器
                callResultListener(errMsg);
            }
        });
    }

    /**
     * 发送打印数据
     */
    private void sendPrintData(final PrintManager printManager, final PrintSetItems printSetItems) {

        PrintData printData = new PrintData();
        // The task's printData field holds Base64 text, which is decoded to raw bytes here.
        printData.setPrintData(EncodeUtils.base64Decode(printSetItems.getPrintData()));
        // This repeats the count parsing from print(List). Only tasks that passed that filter
        // reach here, so printCount is at least 1.
        int printCount = 0;
        if (!TextUtils.isEmpty(printSetItems.getPrintTimes())) {

            String printTimesStr = NumberFormatter.share().formatInt(printSetItems.getPrintTimes());
            printCount = Integer.parseInt(printTimesStr);
        }
        printData.setPrintCount(printCount);

        printManager.sendData(printData, new OnDevicePrintListener() {

            @Override
            public void onPrintSucc() {

                Logger.t(TAG).i("打印成功");
                // 关闭打印机
                closePrinter(printManager);

                // The device is closed before success is recorded, so every finished task releases
                // its device.
                mSuccessPrintList.add(printSetItems);

                // 回调监听
                callResultListener();
            }

            @Override
            public void onPrintErr(DeviceErr deviceErr) {

                Logger.t(TAG).e(deviceErr.getErrCode() + ": " + deviceErr.getErrMsg());
                // 关闭打印机
                closePrinter(printManager);

                // A print error passes no hint, so the listener gets the generic print-failed
                // string.
                mErrorPrintList.add(printSetItems);

                // 回调监听
                callResultListener();
            }
        });
    }

    /**
     * 关闭打印机
     */
    private void closePrinter(PrintManager printManager) {

        DeviceErr err = printManager.closeDevice();
        // A null result from closeDevice is simply not logged.
        if (err != null) {
            if (err.isSuccess()) {
                Logger.t(TAG).i("打印机关闭成功");
            } else {
                Logger.t(TAG).e(err.getErrCode() + ": " + err.getErrMsg());
            }
        }
    }

    private void callResultListener() {

        callResultListener(null);
    }

    /**
     * 打印结果回调
     */
    private void callResultListener(String errorHint) {

        // Example: with 3 tasks queued, 2 printed and 1 failed, finishSize is 3 and matches the
        // queue, so printError fires and then printErrorItems. At 2 of 3 finished, nothing happens
        // yet.
        int errorSize = mErrorPrintList.size();
        int finishSize = mSuccessPrintList.size() + errorSize;

        if (finishSize == mPrintList.size() && mOnPrintResultListener != null) {

            // A single failure turns the whole run into an error; success is reported only when
            // every queued task printed.
            if (errorSize > 0) {

                if (TextUtils.isEmpty(errorHint)) {
                    errorHint = mContext.getString(R.string.print_failed);
                }

                mOnPrintResultListener.printError(ERROR_CODE, errorHint);
                // The listener receives the live error list itself, not a copy.
                mOnPrintResultListener.printErrorItems(mErrorPrintList);

            } else {

                mOnPrintResultListener.printSuccess();
            }
        }
    }


    /**
     * 实例化打印组件参数
     */
    private PrintDeviceParams createPrintDeviceParams(PrintSetItems printSetItems) {

        // The result is null only when the task itself is null.
        PrintDeviceParams params = null;

        if (printSetItems != null) {

            params = new PrintDeviceParams();

            String oldPortType = printSetItems.getPortType();
            // Only the exact string "Wifi" selects port type 1, with the printer IP and a numeric
            // port, and a missing or non-numeric port number throws NumberFormatException. Any
            // other value, including null, selects port type 2, addressed by MAC.
            if ("Wifi".equals(oldPortType)) {

                int portNumber = Integer.parseInt(printSetItems.getPortNumber());

                params.setPortType(1);
                params.setPortNumber(portNumber);
                params.setDeviceAddress(printSetItems.getPrinterIP());

            } else {

                params.setPortType(2);
                params.setDeviceAddress(printSetItems.getPrinterMac());
            }

            // Both port types get the same timeout of 5000.
            params.setTimeOut(5000);
        }

        return params;
    }
}
