/*
 * Follows one Wi-Fi connection attempt through system broadcasts and reports its outcome to a
 * listener. setWifiConnectResultListener must be called first to set both the listener and the
 * target network; until then, network-state broadcasts are ignored. A CONNECTING state for the
 * target sets isConnecting. Only while that flag is set does a DISCONNECTED state or Wi-Fi being
 * switched off report a failure. A CONNECTED state for the target clears the flag and reports
 * success.
 */
package com.ellalin.print.ethernet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ellalin.print.ethernet.constants.EtherNetPrintErr.ErrMSG;
import com.ellalin.print.ethernet.entity.WifiDeviceMsg;
import com.ellalin.print.printer.entity.DeviceErr;

public class WifiReceiver extends BroadcastReceiver {

	private OnWifiConnectResultListener connectResultListener = null;
	private WifiDeviceMsg connectDevice = null;
	/**
	 * Guards against reporting failures for disconnects that happen outside an attempt this
	 * receiver has seen begin.
	 */
	private boolean     isConnecting = false;
	private DeviceErr   deviceErr = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Signal-strength changes are received but deliberately do nothing.
		if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
		}
		else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			System.out.println("网络状态改变");
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo    wifiInfo = manager.getConnectionInfo();
			// Broadcasts while connected to any other network are ignored; the match uses the
			// BSSID of the current connection info, except that a disconnect during an attempt
			// is still handled when the connection info has no BSSID.
			if (connectDevice != null && (connectDevice.isTargetWifi(wifiInfo)
					|| (isConnecting && info.getState().equals(NetworkInfo.State.DISCONNECTED)
						&& (wifiInfo == null || wifiInfo.getBSSID() == null)))){

				if (info.getState().equals(NetworkInfo.State.CONNECTING)){
					isConnecting = true;
					System.out.println("wifi网络连接中");
				}
				else if (info.getState().equals(NetworkInfo.State.DISCONNECTED)){
					// Clearing the flag before the callback means a second DISCONNECTED broadcast
					// for the same attempt reports nothing.
					if (connectResultListener != null && isConnecting) {
						isConnecting = false;
						deviceErr = new DeviceErr(12004, ErrMSG.WIFI_CONNECT_ERR);
						connectResultListener.onConnectFailure(deviceErr);
					}
				}
				else if (info.getState().equals(NetworkInfo.State.CONNECTED)){
					isConnecting = false;
					connectResultListener.onConnectSucc(connectDevice);
				}
			}
		}
		else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A broadcast without the state extra defaults to DISABLED, so it is treated like
			// Wi-Fi being switched off.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
			if (state == WifiManager.WIFI_STATE_DISABLED) {
				if (connectResultListener != null && isConnecting) {
					isConnecting = false;
					deviceErr = new DeviceErr(12001, ErrMSG.SYSTEM_WIFI_NOT_OPEN);
					connectResultListener.onConnectFailure(deviceErr);
				}
			}
			else if (state == WifiManager.WIFI_STATE_ENABLED)
				System.out.println("系统开启wifi");
		}
	}


	/**
	 * Replaces the listener and target, but leaves isConnecting as it was, so a flag from an
	 * earlier attempt carries over.
	 */
	public void setWifiConnectResultListener(OnWifiConnectResultListener listener, WifiDeviceMsg device){
		connectResultListener = listener;
		connectDevice         = device;
	}

	public interface OnWifiConnectResultListener {
		void onConnectSucc(WifiDeviceMsg device);
		void onConnectFailure(DeviceErr err);
	}
}
