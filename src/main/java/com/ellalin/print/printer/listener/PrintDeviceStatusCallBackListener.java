/*
 * Receives the outcome of a printer status request: the PrintDeviceStatus on success, or a
 * DeviceErr on failure.
 */
package com.ellalin.print.printer.listener;

import com.ellalin.print.printer.entity.DeviceErr;
import com.ellalin.print.printer.entity.PrintDeviceStatus;

public interface PrintDeviceStatusCallBackListener {
    void OnStatusRequestFailure(DeviceErr deviceErr);
    void OnStatusRequestCallBack(PrintDeviceStatus printDeviceStatus);
}
