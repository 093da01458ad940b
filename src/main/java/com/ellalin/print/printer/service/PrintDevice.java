/*
 * Abstract printer connection that PrintManager drives: a subclass is configured with
 * initPrintDevice, connected with openDevice, then given data with sendData and queried with
 * printDeviceStatusRequest. Open and status results arrive through listeners rather than return
 * values. It also carries send tuning values, a data length limit per send and a sleep value, kept
 * separately for network and Bluetooth transports and adjustable through the getters and setters.
 */
package com.ellalin.print.printer.service;

import android.content.Context;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintData;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;

public abstract class PrintDevice {
    //网络服务数据发送相关参数
    protected int MAX_DATA_LENGTH_PER_TIME = 10 * 1024;
    protected int SLEEP_TIME = 1000;
    //蓝牙服务数据发送相关参数
    protected int BL_MAX_DATA_LENGTH_PER_TIME = 4 * 1024;
    protected int BL_SLEEP_TIME = 100;

    /**
     * The constructor is protected, so only subclasses and same-package code create instances.
     */
    protected PrintDevice() {}

    public abstract void openDevice(Context context, OnDeviceOpenListener onDeviceOpenListener);

    public abstract boolean isDeviceOpen();

    public abstract DeviceErr closeDevice();

    public abstract void sendData(PrintData printData, OnDevicePrintListener onDevicePrintListener);

    public abstract void printDeviceStatusRequest(PrintDeviceStatusCallBackListener printDeviceStatusCallBackListener);

    /**
     * PrintManager calls this before openDevice; only an error code of 10000 lets opening go
     * ahead.
     */
    public abstract DeviceErr initPrintDevice(PrintDeviceParams printDeviceParams);

    public int getMAX_DATA_LENGTH_PER_TIME() {
        return MAX_DATA_LENGTH_PER_TIME;
    }

    public void setMAX_DATA_LENGTH_PER_TIME(int max_data_length_per_time) {
        this.MAX_DATA_LENGTH_PER_TIME = max_data_length_per_time;
    }

    public int getBL_MAX_DATA_LENGTH_PER_TIME() {
        return BL_MAX_DATA_LENGTH_PER_TIME;
    }

    public void setBL_MAX_DATA_LENGTH_PER_TIME(int bl_max_data_length_per_time) {
        this.BL_MAX_DATA_LENGTH_PER_TIME = bl_max_data_length_per_time;
    }

    public int getBL_SLEEP_TIME() {
        return BL_SLEEP_TIME;
    }

    public void setBL_SLEEP_TIME(int bl_sleep_time) {
        this.BL_SLEEP_TIME = bl_sleep_time;
    }

    public int getSLEEP_TIME() {
        return SLEEP_TIME;
    }

    public void setSLEEP_TIME(int sleep_time) {
        this.SLEEP_TIME = sleep_time;
    }

    /**
     * Open outcome callback; PrintManager also calls openFailure directly when initialisation
     * fails or throws, with the DeviceErr carrying the params.
     */
    public interface OnDeviceOpenListener{
        void openSucc();
        void openFailure(DeviceErr deviceErr);
    }
}
