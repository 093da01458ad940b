/*
 * Turns Android WiFi scan results into WifiDeviceMsg entries and builds WifiConfiguration objects
 * for joining one of them. getDevicesMsg sorts the given list in place by signal level, strongest
 * first. It then keeps the first result for each SSID, so each network is represented by its
 * strongest access point, and derives a security type of 1, 2 or 3 from the capabilities text.
 * CreateSSIDWifiInfo and CreateBSSIDWifiInfo read that security type and the entry's password back
 * to fill in keys and allowed algorithms, and the BSSID variant also fixes the access point
 * address. The only shared state is the lazily created instance behind getInstance.
 */
package com.ellalin.print.ethernet.util;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ellalin.print.ethernet.entity.WifiDeviceMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述： 获取Wifi设备消息类
 */
public class WifiDeviceMsgDao {
    public static WifiDeviceMsgDao deviceMsgDao;

    /**
     * Creates the instance on the first call and returns that same object on later calls, unless
     * the public deviceMsgDao field is reassigned in between.
     */
    public static WifiDeviceMsgDao getInstance() {
        if (deviceMsgDao == null) {
            deviceMsgDao = new WifiDeviceMsgDao();
        }
        return deviceMsgDao;
    }

    /**
     * 描述： 获取设备消息类
     * @param scanResults 扫描到的WiFi设备列表
     * @return devices 搜索到的设备列表
     */
    public List<WifiDeviceMsg> getDevicesMsg(List<ScanResult> scanResults) throws Exception {
        // Any failure inside reaches the caller as a plain Exception that carries only the
        // original message.
        try {
            List<WifiDeviceMsg> devices = new ArrayList<>();
            // Sorting must come first because the SSID screen keeps the first entry per SSID:
            // results [Office -70, Office -50] become [Office -50, Office -70], so the -50 entry
            // is kept. The caller's list is reordered in place.
            sortResultsByLevel(scanResults);
            // The screen returns null only for a null input, in which case the loop is skipped and
            // an empty list is returned.
            scanResults = screenResultsBySSID(scanResults);
            if (scanResults != null && scanResults.size() > 0) {
                for (ScanResult scanResult : scanResults) {
                    WifiDeviceMsg deviceMsg = new WifiDeviceMsg();

                    String capabilities = scanResult.capabilities;
                    deviceMsg.setBSSID(scanResult.BSSID);
                    deviceMsg.setSSID(scanResult.SSID);
                    deviceMsg.setCapabilities(capabilities);
                    deviceMsg.setFrequency(scanResult.frequency);
                    deviceMsg.setLevel(scanResult.level);
                    devices.add(deviceMsg);

                    // Null or empty capabilities leave security and securityType at the entity's
                    // defaults.
                    if (!TextUtils.isEmpty(capabilities)) {
                        deviceMsg.setSecurity(capabilities);
                        // WPA is tested before WEP, and only the all-upper or all-lower spellings
                        // match: "[WPA2-PSK-CCMP][ESS]" gives 3, "[WEP][ESS]" gives 2 and "[ESS]"
                        // gives 1. These numbers select the branches of the two Create methods.
                        if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                            deviceMsg.setSecurityType(3);
                        } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                            deviceMsg.setSecurityType(2);
                        } else {
                            deviceMsg.setSecurityType(1);
                        }
                    }
                }
            }
            return devices;
        }
        catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * 描述： 排序扫描到的WiFi设备列表
     * @param results 扫描到的WiFi设备列表
     */
    private void sortResultsByLevel(List<ScanResult> results) {
        if (results != null && results.size() > 0) {
            Collections.sort(results, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult o1, ScanResult o2) {
                    // Returns 1 when o1 is weaker so it sorts later, giving descending order:
                    // levels -40, -75, -60 end up as -40, -60, -75.
                    if (o1.level < o2.level) {
                        return 1;
                    } else if(o1.level > o2.level) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 描述： 根据SSID筛选扫描到的WiFi设备列表
     * @param results 扫描到的WiFi设备列表
     */
    private List<ScanResult> screenResultsBySSID(List<ScanResult> results) {
        // Stays null for a null input, while an empty input yields an empty list.
        List<ScanResult> uniqueResults = null;
        try {
            if (results != null) {
                uniqueResults = new ArrayList<>();
                // Seen SSIDs are collected as a comma-joined string. After "Office" then "Lab",
                // temSSIDs is ",,,Office,,Lab,". An SSID is skipped when that SSID wrapped in
                // commas already occurs in this string; the leading ",," skips an empty SSID.
                String temSSIDs = ",,";
                for (ScanResult scanResult : results) {
                    String wrappedSSID = "," + scanResult.SSID + ",";
                    if (!temSSIDs.contains(wrappedSSID)) {
                        uniqueResults.add(scanResult);
                        temSSIDs += wrappedSSID;
                    }
                }
            }
        }
        catch (Exception ex) {
            // After an exception the entries collected so far are still returned, not null.
            ex.printStackTrace();
        }
        return uniqueResults;
    }

    /**
     * 描述：生成要连接的WiFi信息
     * @param deviceMsg 搜索到的WiFi设备
     * @param myWifiManager 获取WiFi配置信息
     * @return wifiConfig 创建好的WiFi信息
     */
    public WifiConfiguration CreateSSIDWifiInfo(WifiDeviceMsg deviceMsg, WifiManager myWifiManager) {
        // A null deviceMsg yields this fresh configuration with nothing set, not null; null is
        // returned only when the try block throws.
        WifiConfiguration wifiConfig = new WifiConfiguration();
        if (deviceMsg != null) {
            try {
                String SSID = deviceMsg.getSSID();
                String Password = deviceMsg.getPassword();
                int Type = deviceMsg.getSecurityType();

                // Clearing the five BitSets ensures that only the bits set by the branch below are
                // present.
                wifiConfig.allowedAuthAlgorithms.clear();
                wifiConfig.allowedGroupCiphers.clear();
                wifiConfig.allowedKeyManagement.clear();
                wifiConfig.allowedPairwiseCiphers.clear();
                wifiConfig.allowedProtocols.clear();
                // WifiConfiguration expects a text SSID inside double quotes, so Office becomes
                // "Office".
                wifiConfig.SSID = "\"" + SSID + "\"";
                // The three checks are independent, but one value matches at most one of them; any
                // security type other than 1, 2 or 3 leaves only the SSID filled in.
                if (Type == 1) {
                    // The arguments to set are bit indices into the WifiConfiguration BitSets,
                    // given as raw numbers rather than through its named index constants.
                    wifiConfig.allowedKeyManagement.set(0);
                }
                if (Type == 2) {
                    wifiConfig.hiddenSSID = true;
                    // The password goes into WEP key slot 0 in quotes, and wepTxKeyIndex 0 below
                    // selects that slot; a null password becomes the quoted text null.
                    wifiConfig.wepKeys[0] = "\"" + Password + "\"";
                    wifiConfig.allowedAuthAlgorithms.set(1);
                    wifiConfig.allowedGroupCiphers.set(3);
                    wifiConfig.allowedGroupCiphers.set(2);
                    wifiConfig.allowedGroupCiphers.set(0);
                    wifiConfig.allowedGroupCiphers.set(1);
                    wifiConfig.allowedKeyManagement.set(0);
                    wifiConfig.wepTxKeyIndex = 0;
                }
                if (Type == 3) {
                    wifiConfig.preSharedKey = "\"" + Password + "\"";
                    wifiConfig.hiddenSSID = true;
                    wifiConfig.allowedAuthAlgorithms.set(0);
                    wifiConfig.allowedGroupCiphers.set(2);
                    wifiConfig.allowedKeyManagement.set(1);
                    wifiConfig.allowedPairwiseCiphers.set(1);
                    wifiConfig.allowedGroupCiphers.set(3);
                    wifiConfig.allowedPairwiseCiphers.set(2);
                    wifiConfig.status = 2;
                }
            }
            catch (Exception e) {
                wifiConfig = null;
                e.printStackTrace();
            }
        }
        return wifiConfig ;
    }

    /**
     * 描述：生成要连接的WiFi信息
     * @param deviceMsg 搜索到的WiFi设备
     * @param myWifiManager 获取WiFi配置信息
     * @return wifiConfig 创建好的WiFi信息
     */
    public WifiConfiguration CreateBSSIDWifiInfo(WifiDeviceMsg deviceMsg, WifiManager myWifiManager) {
        // Mirrors CreateSSIDWifiInfo step for step and additionally sets BSSID, so a change to
        // either method's security branches has to be repeated in the other.
        WifiConfiguration wifiConfig = new WifiConfiguration();
        if (deviceMsg != null) {
            try{
                String SSID = deviceMsg.getSSID();
                String Password = deviceMsg.getPassword();
                int Type = deviceMsg.getSecurityType();

                wifiConfig.allowedAuthAlgorithms.clear();
                wifiConfig.allowedGroupCiphers.clear();
                wifiConfig.allowedKeyManagement.clear();
                wifiConfig.allowedPairwiseCiphers.clear();
                wifiConfig.allowedProtocols.clear();
                wifiConfig.SSID = "\"" + SSID + "\"";
                // Unlike the SSID, the BSSID is copied as is, without quotes.
                wifiConfig.BSSID = deviceMsg.getBSSID();
                if (Type == 1) {
                    wifiConfig.allowedKeyManagement.set(0);
                }
                if (Type == 2) {
                    wifiConfig.hiddenSSID = true;
                    wifiConfig.wepKeys[0] = "\"" + Password + "\"";
                    wifiConfig.allowedAuthAlgorithms.set(1);
                    wifiConfig.allowedGroupCiphers.set(3);
                    wifiConfig.allowedGroupCiphers.set(2);
                    wifiConfig.allowedGroupCiphers.set(0);
                    wifiConfig.allowedGroupCiphers.set(1);
                    wifiConfig.allowedKeyManagement.set(0);
                    wifiConfig.wepTxKeyIndex = 0;
                }
                if (Type == 3) {
                    wifiConfig.preSharedKey = "\"" + Password + "\"";
                    wifiConfig.hiddenSSID = true;
                    wifiConfig.allowedAuthAlgorithms.set(0);
                    wifiConfig.allowedGroupCiphers.set(2);
                    wifiConfig.allowedKeyManagement.set(1);
                    wifiConfig.allowedPairwiseCiphers.set(1);
                    wifiConfig.allowedGroupCiphers.set(3);
                    wifiConfig.allowedPairwiseCiphers.set(2);
                    wifiConfig.status = 2;
                }
            }
            catch (Exception e) {
                wifiConfig = null;
                e.printStackTrace();
            }
        }
        return wifiConfig ;
    }
}
