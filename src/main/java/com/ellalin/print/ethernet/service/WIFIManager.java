/*
 * A single shared instance wraps the Android WifiManager and ConnectivityManager to switch Wi-Fi
 * on and off, scan nearby access points, join a network, and read the current IP, gateway and
 * connection state. getInstance must be called with a Context before any other method, because it
 * fills the static manager fields that the other methods use. Scanning and the SSID connect run on
 * their own threads and post results to the main looper through uiHandler. The BSSID connect
 * instead registers a WifiReceiver and learns the outcome from system broadcasts. Outcomes are
 * reported as DeviceErr codes: 10000 for success, 12001 for Wi-Fi off, 12003 for a scan failure,
 * 12004 or 12005 for a failed or timed-out connect, and 12006 for no network.
 */
package com.ellalin.print.ethernet.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.ellalin.print.ethernet.entity.WifiDeviceMsg;
import com.ellalin.print.ethernet.listener.OnWifiScanResultListener;
import com.ellalin.print.ethernet.receiver.WifiReceiver;
import com.ellalin.print.ethernet.util.WifiDeviceMsgDao;
import com.ellalin.print.printer.entity.DeviceErr;

import java.util.List;

/**
 * <p>
 * Description:WIFI连接管理类
 */

public class WIFIManager {

    /**
     * wifi管理类实例对象
     */
    public static WIFIManager mInstance = null;
    /**
     * 连接状态管理类
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Wifi管理类
     */
    private static WifiManager mWifiManager;
    /**
     * 广播接收器
     */
    private WifiReceiver wifiReceiver;
    /**
     * 扫描的wifi间隔时间1000毫秒
     */
    private final int SCAN_TIME = 1000;
    /**
     * 连接wifi超时时间
     */
    private final int CONNECT_TIMEOUT = 6000;
    /**
     * 结果集
     */
    List<WifiDeviceMsg> scanDevices = null;
    /**
     * 操作状态
     */
    private DeviceErr deviceErr = null;

    /**
     * 已经连接的设备
     */
    private WifiDeviceMsg connectedDevice;

    /**
     * Bound to the main looper, so callbacks posted from the scan and connect worker threads reach
     * listeners on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public WIFIManager() {

    }

    /**
     * 单例对象
     */
    public static WIFIManager getInstance(Context context) {
        // The instance is created on the first call only; every later call returns the same
        // object.
        if (mInstance == null) {
            mInstance = new WIFIManager();
        }
        // The managers are fetched once, from the first Context passed in; later Context arguments
        // are not used for this.
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return mInstance;
    }

    /**
     * Description:打开WIFI
     */
    public boolean openWifi() {
        boolean result = false;
        try {
            // The enable request is sent only when Wi-Fi is off. The result is read back
            // immediately afterwards, so it can still be false while the radio is in
            // WIFI_STATE_ENABLING. Any exception also yields false.
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
            }
            result = mWifiManager.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Description:关闭wifi
     */
    public boolean closeWifi() {
        boolean result = false;
        try {
            if (mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(false);
            }
            // Returns the enabled state read back after the request, so true means Wi-Fi still
            // reports enabled. An exception yields false.
            result = mWifiManager.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Description:检查WIFI连接开关状态 返回wifiManager.WIFI_STATE_DISABLED：wifi关闭 WIFI_STATE_DISABLING：wifi正在关闭
     * WIFI_STATE_ENABLED：wifi开启 WIFI_STATE_ENABLING：wifi正在开启
     * WIFI_STATE_UNKNOWN：未知wifi状态（一般Android系统都是支持wifi功能的，否则就是底层出现问题了）
     * 简单状态：
     * WIFI_STATE_DISABLED 和WIFI_STATE_UNKNOWN表示Wifi驱动没有运行。
     * WIFI_STATE_ENABLED表示正常运行。
     * WIFI_STATE_ENABLING和WIFI_STATE_DISABLING表示Wlan驱动正在被打开和关闭。
     */
    public int checkState() {
        // Returns the raw WifiManager WIFI_STATE_* constant without mapping it.
        return mWifiManager.getWifiState();
    }

    /**
     * Description:扫描周边WIFI 更新 listener
     */
    public synchronized void WiFiDeviceScan(final OnWifiScanResultListener scanResultListener) {
        // Each call starts a new thread, and the scan runs outside the method's lock. The lock
        // only covers creating and starting the thread.
        Thread scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 10000, which the posted runnable treats as success; any other code
                // sends the listener to onScanErr.
                final DeviceErr scanErr = new DeviceErr(10000, "");
                try {
                    if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
                        //分发收集搜索到的wifi列表
                        mWifiManager.startScan();
                        // Waits a fixed SCAN_TIME of 1000 ms after startScan, then reads whatever
                        // results the system holds at that moment.
                        Thread.sleep(SCAN_TIME);
                        List<ScanResult> wifiList = mWifiManager.getScanResults();
                        // Stored in a field, so the runnable posted below reads scanDevices when
                        // it runs on the UI thread.
                        scanDevices = WifiDeviceMsgDao.getInstance().getDevicesMsg(wifiList);
                    } else {
                        scanErr.setErrCode(12001);
                        scanErr.setErrMsg("系统wifi功能尚未开启");
                    }
                    // With a null listener the results are still kept in scanDevices, but nothing
                    // is notified.
                    if (scanResultListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (10000 == scanErr.getErrCode()) {
                                    scanResultListener.onScanFinished(scanDevices);
                                } else {
                                    scanResultListener.onScanErr(scanErr);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Covers any exception in the block, including an interrupted sleep or a
                    // failure while converting the results.
                    scanErr.setErrCode(12003);
                    scanErr.setErrMsg("搜索周边无线信号出现未知错误");
                    //扫描失败
                    if (scanResultListener != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                scanResultListener.onScanErr(scanErr);
                            }
                        });

                    }
                }
            }
        });
        scanThread.start();
    }

    /**
     * Description:WIFI连接 注册广播接收器 获取设备状态
     * 以BSSID方式创建配置进行连接
     */
    public synchronized void connectWifi(WifiDeviceMsg deviceMsg, WifiReceiver.OnWifiConnectResultListener connectResultListener, Context mContext) {
        // If no configuration can be built, the method returns without registering a receiver and
        // without calling the listener.
        final WifiConfiguration wifiConfiguration = WifiDeviceMsgDao.getInstance().CreateBSSIDWifiInfo(deviceMsg, mWifiManager);
        if (wifiConfiguration != null) {
            // A receiver left over from an earlier connect is unregistered first. The
            // IllegalArgumentException thrown when it is no longer registered is swallowed.
            if (wifiReceiver != null) {
                try {
                    mContext.unregisterReceiver(wifiReceiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                wifiReceiver = null;
            }
            // The local reference lets each callback check whether it still belongs to the current
            // attempt. Once a newer connect replaces wifiReceiver, a late callback from this
            // receiver neither unregisters it nor notifies the listener.
            final WifiReceiver receiver = new WifiReceiver();
            wifiReceiver = receiver;
            IntentFilter filter = new IntentFilter();
            //当收到消息时触发
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            receiver.setWifiConnectResultListener(new WifiReceiver.OnWifiConnectResultListener() {
                @Override
                public void onConnectSucc(WifiDeviceMsg deviceMsg) {
                    //连接在线，认定WIFI连接成功
                    connectedDevice = deviceMsg;
                    //连接成功后，注销掉广播接收器
                    if (wifiReceiver == receiver) {
                        mContext.unregisterReceiver(receiver);
                        wifiReceiver = null;
                        if (connectResultListener != null) {
                            connectResultListener.onConnectSucc(connectedDevice);
                        }
                    }
                }

                @Override
                public void onConnectFailure(DeviceErr err) {
                    // Like connectedDevice, this is stored before checking whether the receiver is
                    // still the current one.
                    deviceErr = err;
                    //对外部接口发射连接失败事件
                    if (wifiReceiver == receiver) {
                        mContext.unregisterReceiver(receiver);
                        wifiReceiver = null;
                        if (connectResultListener != null) {
                            connectResultListener.onConnectFailure(err);
                        }
                    }
                }
            }, deviceMsg);
            // The receiver is registered before the network is enabled, so broadcasts caused by
            // the switch are not missed.
            mContext.registerReceiver(receiver, filter);
            try {
                // 存在同名wifi则移除系统保存的相应WIFI
                WifiConfiguration tempConfig = this.IsExsits(deviceMsg.getSSID());
                if (tempConfig != null) {
                    mWifiManager.removeNetwork(tempConfig.networkId);
                }

                //添加设备局域网到本地配置信息列表
                int netId = mWifiManager.addNetwork(wifiConfiguration);
                //enableNetwork的第二个参数决定是否断开其他网络
                mWifiManager.enableNetwork(netId, true);
                mWifiManager.getConnectionInfo();
            } catch (RuntimeException e) {
                // On a runtime failure the receiver is unregistered only if it is still current.
                // The exception is then rethrown to the caller without any listener callback.
                if (wifiReceiver == receiver) {
                    mContext.unregisterReceiver(receiver);
                    wifiReceiver = null;
                }
                throw e;
            }
        }
    }


    /**
     * Description:WIFI连接(以SSID方式创建配置)
     * 轮询判断连接结果，每轮询一次间隔1秒，连接超时时间6秒，共轮询6次
     */
    public synchronized void connectWifi(final WifiDeviceMsg deviceMsg, final WifiReceiver.OnWifiConnectResultListener connectResultListener) {

        Thread connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //准备连接相关信息配置
                    WifiConfiguration wifiConfiguration = WifiDeviceMsgDao.getInstance().CreateSSIDWifiInfo(deviceMsg, mWifiManager);
                    // 存在同名wifi则移除系统保存的相应WIFI
                    WifiConfiguration tempConfig = IsExsits(deviceMsg.getSSID());
                    if (tempConfig != null) {
                        mWifiManager.removeNetwork(tempConfig.networkId);
                    }
                    //添加设备局域网到本地配置信息列表
                    int netId = mWifiManager.addNetwork(wifiConfiguration);
                    //enableNetwork的第二个参数决定是否断开其他网络
                    mWifiManager.enableNetwork(netId, true);
                    WifiInfo info = mWifiManager.getConnectionInfo();
                    //轮询当前获取的wifiInfo，确认是否已连接到目标热点
                    int nCount = 0;
                    // CONNECT_TIMEOUT / SCAN_TIME is 6000 / 1000 = 6 polls, each one second apart,
                    // so the attempt gives up after about six seconds.
                    while (nCount < CONNECT_TIMEOUT / SCAN_TIME) {
                        info = mWifiManager.getConnectionInfo();
                        //成功，上报成功信息
                        if (info != null && info.getSSID().equals("\"" + deviceMsg.getSSID() + "\"")) {
                            connectedDevice = deviceMsg;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (connectResultListener != null) {
                                        connectResultListener.onConnectSucc(connectedDevice);
                                    }
                                }
                            });
                            break;
                        } else {
                            nCount++;
                            Thread.sleep(1000);
                        }
                    }
                    //如果连接失败，禁用并移除该WIFI
                    if (nCount == CONNECT_TIMEOUT / SCAN_TIME) {
                        // The timed-out network is disabled and removed so the failed
                        // configuration is not left saved on the device.
                        mWifiManager.disableNetwork(netId);
                        mWifiManager.removeNetwork(netId);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (connectResultListener != null) {
                                    // deviceErr is set inside the posted runnable, on the UI
                                    // thread, and only when a listener exists.
                                    deviceErr = new DeviceErr(12005, "无法连接到wifi热点，连接超时");
                                    connectResultListener.onConnectFailure(deviceErr);
                                }
                            }
                        });

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (connectResultListener != null) {
                                deviceErr = new DeviceErr(12004, "无法连接到wifi热点");
                                connectResultListener.onConnectFailure(deviceErr);
                            }
                        }
                    });

                }
            }
        });
        connectThread.start();
    }

    /**
     * Description:断开指定网络的WIFI连接
     */
    public void disConnectionWifi(int netId) {
        // Disables the given saved network and then drops the current connection.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    /**
     * Description:查找系统中已保存的同名WIFI配置，不存在返回null
     */
    public WifiConfiguration IsExsits(String ssid) {
        WifiConfiguration configuration = null;
        try {
            // If the configured list is null or any entry's SSID is null, the resulting exception
            // is caught and null is returned.
            for (WifiConfiguration existingConfig : mWifiManager.getConfiguredNetworks()) {
                // Saved SSIDs are compared in quoted form, and the first matching entry is
                // returned.
                if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                    configuration = new WifiConfiguration();
                    configuration = existingConfig;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configuration;
    }

    /**
     * Description:获取当前连接WIFI分配到的IP地址
     */
    public String getConnectedWiFiIpAddress() {
        String address;
        if (mWifiManager != null) {
            int ipAddress = mWifiManager.getConnectionInfo().getIpAddress();
            address = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "."
                    + (ipAddress >> 24 & 0xff);
        } else {
            address = "";
        }
        return address;
    }

    /**
     * Description:获取当前连接WIFI分配到的IP地址（字节数组）
     */
    public byte[] getConnectedWiFiIpAddressArr() {
        // Same byte order as getConnectedWiFiIpAddress. The array stays all zeros when the manager
        // is null.
        byte[] address = new byte[4];
        if (mWifiManager != null) {
            int ipAddress = mWifiManager.getConnectionInfo().getIpAddress();
            address[0] = (byte) (ipAddress & 0xff);
            address[1] = (byte) (ipAddress >> 8 & 0xff);
            address[2] = (byte) (ipAddress >> 16 & 0xff);
            address[3] = (byte) (ipAddress >> 24 & 0xff);
        }
        return address;
    }

    /**
     * Description:获取设备服务地址：网关所在网段的.188地址
     */
    public String getConnectedWiFiServerAddress() {
        String address;
        if (mWifiManager != null) {
            int gateway = mWifiManager.getDhcpInfo().gateway;
            address = (gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "." + (gateway >> 16 & 0xff) + ".188";
        } else {
            address = "";
        }
        return address;
    }

    /**
     * Description:将整型地址转换为点分格式的IP地址
     */
    public String decodeAsIPAddress(int ipAddress) {
        return (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "."
                + (ipAddress >> 24 & 0xff);
    }

    /**
     * Description:获取当前连接WIFI的网关地址（字节数组）
     */
    public byte[] getConnectedWiFiServerAddressArr() {
        // Unlike getConnectedWiFiServerAddress, this returns all four gateway octets, including
        // the real last one.
        byte[] address = new byte[4];
        if (mWifiManager != null) {
            int gateway = mWifiManager.getDhcpInfo().gateway;
            address[0] = (byte) (gateway & 0xff);
            address[1] = (byte) (gateway >> 8 & 0xff);
            address[2] = (byte) (gateway >> 16 & 0xff);
            address[3] = (byte) (gateway >> 24 & 0xff);
        }
        return address;
    }

    /**
     * Description:获取当前连接WIFI的DHCP信息
     */
    public DhcpInfo getConnectedWifiInfo() throws Exception {
        try {
            // Returns null when no manager is set. An exception is rethrown as a plain Exception
            // carrying only the message, which drops the original type and stack.
            return mWifiManager != null ? mWifiManager.getDhcpInfo() : null;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Description:检查WIFI开关及网络连接状态
     */
    public DeviceErr checkWifiStatus() {
        DeviceErr err = null;
        try {
            // Starts as success (10000) and is only changed when a check fails.
            err = new DeviceErr(10000, "");
            if (!mWifiManager.isWifiEnabled()) {
                err.setErrCode(12001);
                err.setErrMsg("系统wifi功能尚未开启");
            } else {
                // The active network is the system default, which may be a transport other than
                // Wi-Fi.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // Any state other than CONNECTED, such as CONNECTING, is reported as no
                    // network access.
                    if (activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                        err.setErrCode(12006);
                        err.setErrMsg("当前没有网络访问");
                    }
                } else {
                    err.setErrCode(12006);
                    err.setErrMsg("当前没有网络访问");
                }
            }
        } catch (Exception e) {
            // An exception, for example when getInstance has not set the managers, also reports
            // 12006. err is already non-null here because it is created before the first call that
            // can throw.
            e.printStackTrace();
            err.setErrCode(12006);
            err.setErrMsg("当前没有网络访问");
        }
        return err;
    }
}
