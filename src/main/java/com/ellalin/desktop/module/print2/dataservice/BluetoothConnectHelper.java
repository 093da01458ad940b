/*
 * Checks which configured printers can be opened by opening each one once through its own
 * PrintManager and closing it again, then reports the items split into an online and an offline
 * list. Each open callback files its item, decrements a shared counter and closes the device. The
 * callback that brings the counter to zero hands both lists to the listener. A null or empty input
 * reports two empty lists at once.
 */
package com.ellalin.desktop.module.print2.dataservice;

import android.content.Context;

import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.logger.Logger;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.service.PrintDevice;
import com.ellalin.print.printer.service.PrintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 蓝牙和WIFI连接打印机
 */
public class BluetoothConnectHelper {
    private static final String TAG = BluetoothConnectHelper.class.getSimpleName();

    private Context mContext;

    public BluetoothConnectHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Items appear in each list in the order their callbacks finish, not in input order.
     */
    public void getConnectStatus(List<PrintSetItems> printSetItemsList, OnBluetoothPrinterOpenResultListener listener) {
        List<PrintSetItems> onlineList = new ArrayList<>();
        List<PrintSetItems> offlineList = new ArrayList<>();
        if (printSetItemsList == null || printSetItemsList.isEmpty()) {
            if (listener != null) {
                listener.onPrinterOpenResult(onlineList, offlineList);
            }
            return;
        }
        // The counter starts at the item count. With three printers the callbacks bring it to 2, 1
        // and 0, and only the third one reports; decrementAndGet keeps each decrement exact.
        AtomicInteger checkCount = new AtomicInteger(printSetItemsList.size());
        for (PrintSetItems printSetItems : printSetItemsList) {
            PrintDeviceParams deviceParams = createPrintDeviceParams(printSetItems);
            PrintManager printManager = new PrintManager();
            printManager.openDevice(mContext, deviceParams, new PrintDevice.OnDeviceOpenListener() {
                @Override
                public void openSucc() {
                    onlineList.add(printSetItems);
                    // Counting happens before closing, so the listener can run before the last
                    // printer has been closed.
                    checkListSize();
                    closePrinter(printManager);
                }

                @Override
                public void openFailure(DeviceErr error) {
                    offlineList.add(printSetItems);
                    checkListSize();
                    closePrinter(printManager);
                }

                private void checkListSize() {
                    int checkLastCount = checkCount.decrementAndGet();
                    if (checkLastCount <= 0) {
                        if (listener != null) {
                            listener.onPrinterOpenResult(onlineList, offlineList);
                        }
                    }
                }
            });
        }
    }

    private void closePrinter(PrintManager printManager) {
        // A null result is not logged; otherwise success and failure are logged separately.
        DeviceErr deviceErr = printManager.closeDevice();
        if (deviceErr != null) {
            if (deviceErr.isSuccess()) {
                Logger.t(TAG).i("打印机关闭成功");
            } else {
                Logger.t(TAG).e(deviceErr.getErrCode() + ": " + deviceErr.getErrMsg());
            }
        }
    }

    /**
     * 创建一个打印机设备参数
     *
     * @param printSetItems 数据源
     * @return 打印机设备参数
     */
    private PrintDeviceParams createPrintDeviceParams(PrintSetItems printSetItems) {
        // A null item yields null params, which are still passed to openDevice.
        PrintDeviceParams deviceParams = null;
        if (printSetItems != null) {
            deviceParams = new PrintDeviceParams();
            // The match is exact and case-sensitive; every other port type takes the MAC-address
            // branch.
            if ("Wifi".equals(printSetItems.getPortType())) {
                // parseInt throws NumberFormatException for a null or non-numeric port number.
                // That exception propagates out of getConnectStatus before this printer is opened.
                int portNumber = Integer.parseInt(printSetItems.getPortNumber());
                deviceParams.setPortType(1);
                deviceParams.setPortNumber(portNumber);
                deviceParams.setDeviceAddress(printSetItems.getPrinterIP());
            } else {
                deviceParams.setPortType(2);
                deviceParams.setDeviceAddress(printSetItems.getPrinterMac());
            }
            deviceParams.setTimeOut(5000);
        }
        return deviceParams;
    }

    public interface OnBluetoothPrinterOpenResultListener {
        void onPrinterOpenResult(List<PrintSetItems> onlineList, List<PrintSetItems> offlineList);
    }
}
