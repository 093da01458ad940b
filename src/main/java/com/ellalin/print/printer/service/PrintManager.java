/*
 * Single entry point for printing: it builds a network or Bluetooth PrintDevice from the port type
 * in PrintDeviceParams, initialises and opens it, then forwards send and status requests to it. It
 * holds one device at a time and remembers the last params, which it attaches to the DeviceErr it
 * reports. When no device exists, send and status requests fail through the caller's listener with
 * code 10001. Bluetooth discovery goes straight to the BlueToothManager singleton, apart from the
 * current device.
 */
package com.ellalin.print.printer.service;

import android.content.Context;

import com.ellalin.print.bluetooth.receiver.BlueToothDeviceReceiver;
import com.ellalin.print.bluetooth.service.BlueToothManager;
import com.ellalin.print.bluetooth.service.BluetoothPrintDevice;
import com.ellalin.print.ethernet.service.EtherNetPrintDevice;
import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintData;
import com.ellalin.print.printer.entity.PrintDeviceParams;
import com.ellalin.print.printer.listener.OnDevicePrintListener;
import com.ellalin.print.printer.listener.PrintDeviceStatusCallBackListener;

public class PrintManager {
    private PrintDevice printDevice;
    private PrintDeviceParams printDeviceParams = null;

    /**
     * Returns false when no device exists, and also when the device's own check throws, since the
     * exception is only printed.
     */
    public boolean isDeviceOpen(){
        boolean isOpen = false;
        try {
            if (printDevice != null) {
                isOpen = printDevice.isDeviceOpen();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * The params are stored even when null; with null params nothing is created and no listener is
     * called.
     */
    public void openDevice(Context context, PrintDeviceParams printDeviceParams, PrintDevice.OnDeviceOpenListener onDeviceOpenListener){
        this.printDeviceParams = printDeviceParams;
        DeviceErr deviceErr = null;
        try {
            // Code 10003 is the default the catch block reports if anything fails before
            // initialisation returns.
            deviceErr = new DeviceErr(10003, "");
            if(printDeviceParams != null){
                int portType = printDeviceParams.getPortType();
                // Any previous device is closed and dropped first, so reopening replaces the
                // connection.
                if(printDevice != null){
                    closeDevice();
                    printDevice = null;
                }
                // port type 1: network printer, 2: Bluetooth printer
                if(1 == portType){
                    printDevice = new EtherNetPrintDevice(context);
                } else if(2 == portType){
                    printDevice = new BluetoothPrintDevice(context);
                }
                // A port type other than 1 or 2 leaves printDevice null, so this call throws and
                // the catch reports code 10003, after any previous device has already been closed.
                deviceErr = printDevice.initPrintDevice(printDeviceParams);
                // error code 10000 means success
                if (10000 == deviceErr.getErrCode()){
                    // Opening starts only after initialisation succeeds; its result then reaches
                    // the listener from the device, not from here.
                    printDevice.openDevice(context, onDeviceOpenListener);
                } else {
                    if(onDeviceOpenListener != null){
                        deviceErr.setDeviceParams(this.printDeviceParams);
                        onDeviceOpenListener.openFailure(deviceErr);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if(onDeviceOpenListener != null){
                deviceErr.setDeviceParams(this.printDeviceParams);
                onDeviceOpenListener.openFailure(deviceErr);
            }
        }
    }

    /**
     * Without a device, code 10001 goes to the listener with a Bluetooth (port 2) or network (port
     * 1) connection-failure message; other port types get no port-specific text.
     */
    public void sendData(PrintData printData, OnDevicePrintListener onDevicePrintListener){
        if(printDevice != null){
            printDevice.sendData(printData, onDevicePrintListener);
        } else {
            String errMsg = "";
            if (printDeviceParams != null) {
                int portType = printDeviceParams.getPortType();
                if (portType == 2) {
                    errMsg = "蓝牙打印机连接失败";
                } else if (portType == 1) {
                    errMsg = "网络打印机连接失败";
                }
            }
            DeviceErr deviceErr = new DeviceErr(10001, errMsg);
            deviceErr.setDeviceParams(this.printDeviceParams);
            onDevicePrintListener.onPrintErr(deviceErr);
        }
    }

    /**
     * Same fallback as sendData, reported through OnStatusRequestFailure.
     */
    public void printDeviceStatusRequest(PrintDeviceStatusCallBackListener printDeviceStatusCallBackListener){
        if(printDevice != null){
            printDevice.printDeviceStatusRequest(printDeviceStatusCallBackListener);
        } else {
            String errMsg = "";
            if (printDeviceParams != null) {
                int portType = printDeviceParams.getPortType();
                if (portType == 2) {
                    errMsg = "蓝牙打印机连接失败";
                } else if (portType == 1) {
                    errMsg = "网络打印机连接失败";
                }
            }
            DeviceErr deviceErr = new DeviceErr(10001, errMsg);
            deviceErr.setDeviceParams(this.printDeviceParams);
            printDeviceStatusCallBackListener.OnStatusRequestFailure(deviceErr);
        }
    }

    /**
     * Reports success (10000) unless a device exists and is open, in which case the device's own
     * close result is returned; either way the last params are attached.
     */
    public DeviceErr closeDevice(){
        DeviceErr deviceErr = new DeviceErr(10000, "");
        if(printDevice != null && printDevice.isDeviceOpen()){
            deviceErr = printDevice.closeDevice();
        }
        deviceErr.setDeviceParams(printDeviceParams);
        return deviceErr;
    }

    public void BluetoothDeviceDiscover(Context context, BlueToothDeviceReceiver.OnBlueToothDeviceSearchListener searchListener){
        BlueToothManager.getInstance().startDiscoveryBLDevices(context, searchListener);
    }

    public PrintDevice getPrintDevice() {
        return printDevice;
    }
}
