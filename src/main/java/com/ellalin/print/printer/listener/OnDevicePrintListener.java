/*
 * Receives the outcome of sending print data: success, or a DeviceErr.
 */
package com.ellalin.print.printer.listener;

import com.ellalin.print.printer.entity.DeviceErr;

public interface OnDevicePrintListener {
    void onPrintSucc();
    void onPrintErr(DeviceErr deviceErr);
}
