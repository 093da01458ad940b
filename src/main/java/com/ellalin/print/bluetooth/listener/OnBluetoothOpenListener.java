/*
 * Callback contract that reports whether turning on Bluetooth succeeded, with a DeviceErr on
 * failure.
 */
package com.ellalin.print.bluetooth.listener;

import com.ellalin.print.printer.entity.DeviceErr;

public interface OnBluetoothOpenListener {
    void OpenSucc();
    void OpenFailure(DeviceErr code);

}
