/*
 * Callback that receives either the finished list of scanned Wi-Fi access points or a DeviceErr
 * when the scan fails.
 */
package com.ellalin.print.ethernet.listener;

import com.ellalin.print.ethernet.entity.WifiDeviceMsg;
import com.ellalin.print.printer.entity.DeviceErr;

import java.util.List;

public interface OnWifiScanResultListener {
	void onScanFinished(List<WifiDeviceMsg> WifiDeviceMsgList);
	void onScanErr(DeviceErr err);
}
