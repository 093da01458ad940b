/*
 * Sends base64-encoded print jobs to printers and reports one combined result text per run. The
 * configuration setters are read when a job starts. autoPrint and print(list) hand the sheet IDs
 * to a data-compose service, while print(list, false) first sorts tasks into online and offline
 * through local and then Bluetooth connection checks. sendPrintData decodes each task, repeats it
 * once per requested copy and feeds it in 1000-byte chunks to a USB, brand-specific AIDL or
 * PrintManager route. Completion handlers advance the shared chunk window and the remaining-copies
 * counter, and when that counter reaches zero invokePrintResult joins the success, offline,
 * data-error and failure sets into one message.
 */
package com.ellalin.desktop.module.print.printmachine;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.usb.USBPrinter;
import com.ellalin.desktop.module.print.apiservice.PrinterDBService;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.Printer;
import com.ellalin.desktop.module.print2.dataservice.BluetoothConnectHelper;
import com.ellalin.desktop.module.print2.dataservice.LocalPrintConnectHelper;
import com.ellalin.desktop.module.print2.dataservice.PrinterDataComposeService;
import com.ellalin.desktop.module.print2.util.PrintHelper;
import com.ellalin.desktop.utils.LanDiAidlUtils;
import com.ellalin.desktop.utils.SunmiAidlUtils;
import com.ellalin.logger.Logger;
import com.ellalin.print.bluetooth.service.BlueToothManager;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintData;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.service.PrintManager;
import com.ellalin.utils.java.EncodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PrintMachineV1 {

    /**
     * Bytes per chunk sent to a device; the send loop waits for the previous chunk's completion
     * handling before it sends the next one.
     */
    private static final int PRINT_DATA_ONCE_SIZE = 1000;

    /**
     * Number of copies printed when a task's print-times value is empty.
     */
    private static final int DEFAULT_PRINT_TIME = 1;

    /**
     * Per-send data length limit set, together with PRINT_SLEEP_INTERVAL, on each device opened
     * through PrintManager.
     */
    private static final int PRINT_SIZE_ONCE = 2 * 1024;

    private static final int PRINT_SLEEP_INTERVAL = 200;

    private static final String TAG = PrintMachineV1.class.getSimpleName();

    private Context mContext;
    /**
     * Tasks whose printer could not be reached, reported as connection failures. They come from
     * connection checks or from open failures. It is a list, so onPrinterOffline checks contains
     * before adding.
     */
    private List<PrintSetItems> mOfflineTaskSet;
    private List<PrintSetItems> mOnlineTaskSet;
    /**
     * Local-device tasks whose print data could not be built, reported as data failures.
     */
    private Set<PrintSetItems> mDataErrorTaskSet;
    /**
     * The success and failure sets are cleared by each sendPrintData. Every chunk's callback adds
     * the same item object, and a set stores it once.
     */
    private Set<PrintSetItems> mSuccessTaskSet;
    private Set<PrintSetItems> mFailedTaskSet;

    private String mPrintSheetID;
    private String mPrintSheetTypeID;

    /**
     * Passed unchanged to the compose service, like mUpdatePrintTimesFirst.
     */
    private int mPrintDataSource = 0;
    private boolean mUpdatePrintTimesFirst;

    private OnResponseCallback<List<PrintSetItems>> mOnTaskDataCallback;
    private OnPrintCallback mOnPrintCallback;

    /**
     * Created anew by each sendPrintData and decremented by checkWhetherPrintFinished after a
     * copy's last chunk.
     */
    private AtomicInteger size;

    /**
     * Static, so every instance shares it. When true, the send loop may issue the next chunk; the
     * loop clears it and completion handling sets it again.
     */
    private static volatile boolean isPrintEnd = true;

    private final PrinterDBService printerDBService;

    /**
     * Chunk window over the current copy's decoded bytes. defaultSize is the copy's length,
     * copyForm is where the next chunk starts and copyTo is where it ends. Completion handlers
     * compare copyForm with defaultSize to tell whether the copy is done.
     */
    private AtomicInteger defaultSize=new AtomicInteger();
    private AtomicInteger copyForm=new AtomicInteger();

    private AtomicInteger copyTo=new AtomicInteger();

    /**
     * Kept in a field so checkWhetherPrintFinished can cut the page after the last copy on the
     * AIDL route.
     */
    private SunmiAidlUtils sunmiAidlUtils;

    public PrintMachineV1(Context context) {
        this.mContext = context;
        printerDBService = new PrinterDBService();
        mOfflineTaskSet = new ArrayList<>();
        mOnlineTaskSet = new ArrayList<>();
        mDataErrorTaskSet = new HashSet<>();
        mSuccessTaskSet = new HashSet<>();
        mFailedTaskSet = new HashSet<>();
    }

    /**
     * Each setter returns this for chaining. Call them before autoPrint or print, because
     * createPrintDataComposeService reads the fields when it builds the service.
     */
    public PrintMachineV1 printSheetID(String printSheetID) {
        this.mPrintSheetID = printSheetID;
        return this;
    }

    public PrintMachineV1 printSheetTypeID(String printSheetTypeID) {
        this.mPrintSheetTypeID = printSheetTypeID;
        return this;
    }

    public PrintMachineV1 setPrintDataSource(int printDataSource) {
        this.mPrintDataSource = printDataSource;
        return this;
    }

    public PrintMachineV1 submitPrintTimes(boolean submit) {
        this.mUpdatePrintTimesFirst = submit;
        return this;
    }

    public PrintMachineV1 setOnTaskDataCallback(OnResponseCallback<List<PrintSetItems>> onTaskDataCallback) {
        this.mOnTaskDataCallback = onTaskDataCallback;
        return this;
    }

    public PrintMachineV1 setOnPrintCallback(OnPrintCallback onPrintCallback) {
        this.mOnPrintCallback = onPrintCallback;
        return this;
    }

    /**
     * Has the compose service load tasks by the configured sheet IDs; the results come back
     * through the listeners set in createPrintDataComposeService.
     */
    public void autoPrint() {
        createPrintDataComposeService().start();
    }

    public void print(List<PrintSetItems> printSetItemsList) {
        print(printSetItemsList, true);
    }

    /**
     * With canClearCache true, the list goes through the compose service. Otherwise the cached
     * online and offline lists are cleared and connection status is checked here, local tasks
     * first and then Bluetooth.
     */
    public void print(List<PrintSetItems> printSetItemsList, boolean canClearCache) {
        if (canClearCache) {
            createPrintDataComposeService().start(printSetItemsList);
        } else {
            mOfflineTaskSet.clear();
            mOnlineTaskSet.clear();
            List<PrintSetItems> localTasks = PrintHelper.filterLocalTask(printSetItemsList);
            if (localTasks.isEmpty()) {
                startBluetoothTaskData(printSetItemsList);
            } else {
                startLocalTaskData(printSetItemsList, localTasks);
            }
        }
    }

    /**
     * Adds the Bluetooth tasks' connection results to the lists, then sends to every online task,
     * including the local ones added earlier by startLocalTaskData.
     */
    private void startBluetoothTaskData(List<PrintSetItems> printSetItemsList) {
        List<PrintSetItems> bluetoothTask = PrintHelper.filterBluetoothTask(printSetItemsList);
        BluetoothConnectHelper connectHelper = new BluetoothConnectHelper(mContext);
        connectHelper.getConnectStatus(bluetoothTask, (onlines, offlines) -> {
            mOnlineTaskSet.addAll(onlines);
            mOfflineTaskSet.addAll(offlines);
            sendPrintData(mOnlineTaskSet);
        });
    }

    /**
     * Runs the local check first and starts the Bluetooth check only from its callback, so
     * sendPrintData runs once with both groups merged.
     */
    private void startLocalTaskData(List<PrintSetItems> printSetItemsList, List<PrintSetItems> localTask) {
        LocalPrintConnectHelper connectHelper = new LocalPrintConnectHelper();
        connectHelper.getConnectLocalPrint(localTask, (onlines, offlines) -> {
            mOnlineTaskSet.addAll(onlines);
            mOfflineTaskSet.addAll(offlines);
            startBluetoothTaskData(printSetItemsList);
        });
    }

    /**
     * The service is set to return only online printers. Its open-result listener replaces the
     * offline list, and its data callback sends the valid local-device tasks and then passes them
     * to mOnTaskDataCallback.
     */
    private PrinterDataComposeService createPrintDataComposeService() {
        PrinterDataComposeService dataComposeService = new PrinterDataComposeService(mContext, mPrintSheetTypeID, mPrintSheetID)
                .setOnlyOnlinePrinter(true)
                .setPrintDataSource(mPrintDataSource).setUpdatePrintTimesFirst(mUpdatePrintTimesFirst);

        dataComposeService.setPrinterOpenResultListener((onlines, offlines) -> {
            mOfflineTaskSet = new ArrayList<>(offlines);
            // compose data service 只包含在线状态机器
        });

        dataComposeService.setPrinterDataResultCallback(new PrinterDataComposeService.OnPrinterDataResultListener() {
            @Override
            public void onPrinterDataSuccess(List<PrintSetItems> data, List<Result<PrintSetItems>> errorTask) {

                List<PrintSetItems> localPrint = PrintHelper.filterValidLocalDeviceTask(data);
                // Error results are unwrapped to their items, and only the local-device ones are
                // kept for the data-error lines of the final message.
                List<PrintSetItems> errorPrintSet = IterableFactory.convert(errorTask, Result::getData);
                mDataErrorTaskSet.clear();
                mDataErrorTaskSet.addAll(PrintHelper.filterLocalDeviceTask(errorPrintSet));
                sendPrintData(localPrint);
                if (mOnTaskDataCallback != null) {
                    mOnTaskDataCallback.success(localPrint);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (mOnTaskDataCallback != null) {
                    mOnTaskDataCallback.error(errCode, errMsg);
                }
            }
        });
        return dataComposeService;
    }

    /**
     * A null or empty list reports at once, so the message holds only offline and data-error
     * lines.
     */
    private void sendPrintData(List<PrintSetItems> localDeviceTask) {
        mSuccessTaskSet.clear();
        mFailedTaskSet.clear();
        if (localDeviceTask == null || localDeviceTask.isEmpty()) {
            invokePrintResult(null);
            return;
        }
        // Counts remaining copies of all devices; checkWhetherPrintFinished reports when it reaches zero.
        size=new AtomicInteger(localDeviceTask.size());
        for (PrintSetItems localDevice : localDeviceTask) {
            // A non-empty print-times value is normalised by NumberFormatter and then parsed; a
            // non-numeric result makes parseInt throw.
            int printCount = TextUtils.isEmpty(localDevice.getPrintTimes()) ? DEFAULT_PRINT_TIME : Integer.parseInt(NumberFormatter.share().formatInt(localDevice.getPrintTimes()));
            // Example: tasks with print times "3" and empty start size at 2, then add 2 and 0,
            // giving 4 copies to count down.
            size.addAndGet(printCount - 1);
            for (int i = 0; i < printCount; i++) {
                PrintData printData = new PrintData();
                // Each copy decodes the base64 data again and resets the window. A 2500-byte copy
                // is sent as [0,1000), [1000,2000) and [2000,2500), after which copyForm is 3000,
                // so the next completion counts the copy as finished.
                byte[] decodeData = EncodeUtils.base64Decode(localDevice.getPrintData());
                defaultSize.set(decodeData.length);
                copyTo.set(PRINT_DATA_ONCE_SIZE);
                copyForm.set(0);
                // Reset so that the first chunk of each copy is sent without waiting.
                isPrintEnd=true;
                printData.setPrintCount(1);
                // Send the data in chunks, waiting for each chunk to finish before sending the next
                while (copyForm.get()<defaultSize.get()) {
                    // The loop keeps spinning until a completion handler sets isPrintEnd again.
                    // The window moves before the send, so that handler can see whether this was
                    // the last chunk.
                    if(isPrintEnd){
                        isPrintEnd=false;
                        byte[] copyData = Arrays.copyOfRange(decodeData, copyForm.get(), Math.min(copyTo.get(), defaultSize.get()));
                        copyForm.set(copyTo.get());
                        copyTo.getAndSet(copyForm.get()+PRINT_DATA_ONCE_SIZE);
                        printData.setPrintData(copyData);
                        // On a Local port, a stored printer record routes the task to USB with
                        // that record; otherwise the device brand picks an AIDL helper, falling
                        // back to USB. Every other port type goes through PrintManager.
                        if ("Local".equals(localDevice.getPortType())) {
                            String model = Build.BRAND;
                            Printer printerInPrintSetItems = getPrinterInPrintSetItems(localDevice);
                            if (printerInPrintSetItems != null) {
                                print2USB(localDevice, printData, printerInPrintSetItems);
                            } else {
                                if (model.equalsIgnoreCase("SUNMI")) { // 商米
                                    print2SunmiPrinter(localDevice, printData);
                                } else if (model.equalsIgnoreCase("LANDI")) {
                                    print2LandiPrinter(localDevice, printData);
                                } else {
                                    print2USB(localDevice, printData, null);
                                }
                            }
                        } else {
                            print2BluetoothPrinter(localDevice, printData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks Bluetooth status, then opens a PrintManager device for each chunk and sends it. The
     * device is closed on success, send failure or open failure, and each outcome records the task
     * and calls checkWhetherPrintFinished.
     */
    private void print2BluetoothPrinter(PrintSetItems localDevice, PrintData printData) {
        // 打印数据
        DeviceErr checkBluetoothStatus = BlueToothManager.getInstance().checkBluetoothStatus();
        if (checkBluetoothStatus.isSuccess()) {
            PrintManager printManager = new PrintManager();
            printManager.openDevice(mContext, createPrintDeviceParams(localDevice), new PrintDevice.OnDeviceOpenListener() {
                @Override
                public void openSucc() {
                    PrintDevice printDevice = printManager.getPrintDevice();
                    printDevice.setBL_MAX_DATA_LENGTH_PER_TIME(PRINT_SIZE_ONCE);
                    printDevice.setBL_SLEEP_TIME(PRINT_SLEEP_INTERVAL);
                    printManager.sendData(printData, new OnDevicePrintListener() {
                        @Override
                        public void onPrintSucc() {
                            onPrintSuccess();
                        }

                        @Override
                        public void onPrintErr(DeviceErr deviceErr) {
                            onPrintFailed(deviceErr);
                        }
                    });
                }

                @Override
                public void openFailure(DeviceErr deviceErr) {
                    onPrinterOffline(deviceErr);
                }

                private void onPrintSuccess() {
                    mSuccessTaskSet.add(localDevice);
                    closePrinter(printManager);
                    checkWhetherPrintFinished(false);
                    Logger.t(TAG).i("打印成功");
                }

                private void onPrintFailed(DeviceErr deviceErr) {
                    mFailedTaskSet.add(localDevice);
                    closePrinter(printManager);
                    checkWhetherPrintFinished(false);
                    Logger.t(TAG).e(deviceErr.getErrCode() + ": " + deviceErr.getErrMsg());
                }

                private void onPrinterOffline(DeviceErr deviceErr) {
                    if (!mOfflineTaskSet.contains(localDevice)) {
                        mOfflineTaskSet.add(localDevice);
                    }
                    closePrinter(printManager);
                    checkWhetherPrintFinished(false);
                    Logger.t(TAG).e(deviceErr.getErrCode() + ": " + deviceErr.getErrMsg());
                }
            });
        } else {
            // With Bluetooth off, this message is reported and no task set is updated.
            String notOpenBluetoothFunction = mContext.getString(R.string.not_open_bluetooth_function);
            if (mOnPrintCallback != null) {
                mOnPrintCallback.onResult(notOpenBluetoothFunction);
            }
            // Moves the window to the end, so the send loop stops for this copy and the copy
            // counts as finished.
            copyForm.set(defaultSize.get());
            checkWhetherPrintFinished(false);
        }
    }

    /**
     * Falls back to USB when the helper is not connected or not present. Otherwise the raw send is
     * counted as a success at once, with no result callback.
     */
    private void print2LandiPrinter(PrintSetItems localDevice, PrintData printData) {
        LanDiAidlUtils landiAidlUtils = LanDiAidlUtils.getInstance();
        if (!landiAidlUtils.isConnect() || !landiAidlUtils.exist()) {
            print2USB(localDevice, printData, null);
        } else {
            landiAidlUtils.sendRawData(printData.getPrintCount(), printData.getPrintData());
            mSuccessTaskSet.add(localDevice);
            checkWhetherPrintFinished(false);
        }
    }

    /**
     * Uses USB unless the helper reports a printer serial number and a connection. The AIDL route
     * passes true, so the final copy triggers a page cut.
     */
    private void print2SunmiPrinter(PrintSetItems localDevice, PrintData printData) {
        sunmiAidlUtils = SunmiAidlUtils.getInstance();
        SunmiAidlUtils.PrinterInfo printerInfo = sunmiAidlUtils.getPrinterInfo();
        String serialNo = printerInfo != null ? printerInfo.getSerialNo() : null;
        if (TextUtils.isEmpty(serialNo) || !sunmiAidlUtils.isConnect()) { // 没有检测到商米打印
            print2USB(localDevice, printData, null);
        } else {
            sunmiAidlUtils.sendRawData(printData.getPrintCount(), printData.getPrintData());
            mSuccessTaskSet.add(localDevice);
            checkWhetherPrintFinished(true);
        }
    }

    /**
     * A null printer record is passed on to USBPrinter as is. Errors also go straight to
     * mOnPrintCallback, ahead of the final summary.
     */
    private void print2USB(PrintSetItems localDevice, PrintData printData, Printer printerInPrintSetItems) {
        USBPrinter usbPrinter = USBPrinter.getInstance();
        usbPrinter.print(printData.getPrintCount(), printData.getPrintData(), printerInPrintSetItems, new USBPrinter.OnUsbPrintListener() {
            @Override
            public void onSuccess() {
                mSuccessTaskSet.add(localDevice);
                checkWhetherPrintFinished(false);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (mOnPrintCallback != null) {
                    mOnPrintCallback.onResult(errMsg);
                }
                mFailedTaskSet.add(localDevice);
                checkWhetherPrintFinished(false);
            }
        });
    }

    /**
     * If the window has not reached the data length, this only releases the loop for the next
     * chunk. Otherwise one copy is done, and a counter at zero or below triggers the summary
     * instead of releasing the loop.
     */
    private void checkWhetherPrintFinished(boolean isSunmi) {
        if(copyForm.get()<defaultSize.get()){
            isPrintEnd=true;
        }else {
            int decrementAndGet = size.decrementAndGet();
            if(decrementAndGet<=0){
                if(isSunmi){
                    sunmiAidlUtils.cutPage();
                    isPrintEnd=true;
                }
                invokePrintResult(null);
            }else{
                isPrintEnd=true;
            }
        }
    }

    /**
     * Builds one line per item, grouped as success, offline, data error, failure, then message,
     * and skips empty groups. Every call in this class passes null for message.
     */
    private void invokePrintResult(String message) {
        if (mOnPrintCallback != null) {
            String successMessage = IterableFactory.joinToString(mSuccessTaskSet, "\n", items -> items.getPrinterName() + mContext.getString(R.string.print_success));
            String offlineMessage = IterableFactory.joinToString(mOfflineTaskSet, "\n", items -> items.getPrinterName() + mContext.getString(R.string.connect_printer_failed));
            String dataErrorMessage = IterableFactory.joinToString(mDataErrorTaskSet, "\n", items -> items.getPrinterName() + mContext.getString(R.string.get_print_data_failed));
            String failureMessage = IterableFactory.joinToString(mFailedTaskSet, "\n", items -> items.getPrinterName() + mContext.getString(R.string.print_failed));
            List<String> resultList = new ArrayList<>();
            if (!TextUtils.isEmpty(successMessage)) {
                resultList.add(successMessage);
            }
            if (!TextUtils.isEmpty(offlineMessage)) {
                resultList.add(offlineMessage);
            }
            if (!TextUtils.isEmpty(dataErrorMessage)) {
                resultList.add(dataErrorMessage);
            }
            if (!TextUtils.isEmpty(failureMessage)) {
                resultList.add(failureMessage);
            }
            if (!TextUtils.isEmpty(message)) {
                resultList.add(message);
            }
            mOnPrintCallback.onResult(IterableFactory.joinToString(resultList, "\n", s -> s));
        }
    }

    /**
     * A non-null record means the local task is routed to USB with that record.
     */
    private Printer getPrinterInPrintSetItems(PrintSetItems printSetItems) {
        return printerDBService.getPortByPrinterID(printSetItems.getPrinterID());
    }

    /**
     * Wifi tasks use the IP and a parsed port number, which throws on non-numeric text; all other
     * tasks use the MAC address. A null task yields null params.
     */
    private PrintDeviceParams createPrintDeviceParams(PrintSetItems localDevice) {
        PrintDeviceParams params = null;
        if (localDevice != null) {
            params = new PrintDeviceParams();
            if ("Wifi".equals(localDevice.getPortType())) {
                int portNumber = Integer.parseInt(localDevice.getPortNumber());
                params.setPortType(1);
                params.setPortNumber(portNumber);
                params.setDeviceAddress(localDevice.getPrinterIP());
            } else {
                params.setPortType(2);
                params.setDeviceAddress(localDevice.getPrinterMac());
            }
            params.setTimeOut(5000);
        }
        return params;
    }

    /**
     * A null close result is ignored; otherwise the outcome is only logged.
     */
    private void closePrinter(PrintManager printManager) {
        DeviceErr deviceErr = printManager.closeDevice();
        if (deviceErr != null) {
            if (deviceErr.isSuccess()) {
                Logger.t(TAG).i("打印机关闭成功");
            } else {
                Logger.t(TAG).e(deviceErr.getErrCode() + ": " + deviceErr.getErrMsg());
            }
        }
    }
}
