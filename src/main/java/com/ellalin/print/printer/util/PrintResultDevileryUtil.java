/*
 * Moves device results onto the Android main thread: each delivery method posts a Runnable to a
 * Handler on the main Looper, which then calls the matching success or failure callback. Callers
 * share one lazily created instance through getInstance, and the Handler is also created on first
 * use. Null listeners are skipped before posting, so nothing is queued for them.
 */
package com.ellalin.print.printer.util;

import android.os.Handler;
import android.os.Looper;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceStatus;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;
import com.ellalin.print.printer.service.PrintDevice;

public class PrintResultDevileryUtil {
    private Handler uiHandler = null;
    public static PrintResultDevileryUtil printResultDevileryUtil;

    /**
     * Creates the shared instance on the first call; the field is public and static, so it can
     * also be set directly.
     */
    public static PrintResultDevileryUtil getInstance(){
        if(printResultDevileryUtil == null){
            printResultDevileryUtil = new PrintResultDevileryUtil();
        }
        return printResultDevileryUtil;
    }

    public void printDataSendResultDelivery(final DeviceErr deviceErr, final OnDevicePrintListener printListener){
        if (printListener != null) {
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Success here is decided by DeviceErr.isSuccess, while open results below
                    // compare the code with 10000.
                    if (deviceErr.isSuccess()) {
                        printListener.onPrintSucc();
                    } else {
                        printListener.onPrintErr(deviceErr);
                    }
                }
            });
        }
    }


    /**
     * deviceStatus is passed on only when the error reports success; on failure only the error
     * reaches the listener.
     */
    public void printerStatusRequestResultDelivery(final DeviceErr deviceErr, final PrintDeviceStatusCallBackListener callBackListener, final PrintDeviceStatus deviceStatus){
        if(callBackListener != null){
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(deviceErr.isSuccess()){
                        callBackListener.OnStatusRequestCallBack(deviceStatus);
                    } else {
                        callBackListener.OnStatusRequestFailure(deviceErr);
                    }

                }
            });
        }
    }

    public void printerOpenResultDelivery(final DeviceErr deviceErr, final PrintDevice.OnDeviceOpenListener openListener){
        if(openListener != null){
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (openListener != null) {
                        // error code 10000 means success
                        if (10000 == deviceErr.getErrCode()) {
                            openListener.openSucc();
                        } else {
                            openListener.openFailure(deviceErr);
                        }
                    }
                }
            });
        }
    }

    /**
     * Bound to the main Looper, so posted callbacks run on the main thread whatever thread made
     * the call.
     */
    public Handler getUiHandler(){
        if(uiHandler == null){
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}
