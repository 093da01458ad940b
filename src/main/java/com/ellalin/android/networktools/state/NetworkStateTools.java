package com.ellalin.android.networktools.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Signal strength of the Wi-Fi and mobile connections.
 */
@SuppressWarnings("deprecation")
public class NetworkStateTools {

    /**
     * RSSI of the connected Wi-Fi in dBm, e.g. -55; -127 when unknown.
     */
    public static int getWifiRssi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? -127 : wifi.getConnectionInfo().getRssi();
    }

    /**
     * Level of an RSSI on a scale of 0 to numLevels - 1.
     */
    public static int getWifiLevel(int rssi, int numLevels) {
        return WifiManager.calculateSignalLevel(rssi, numLevels);
    }

    /**
     * Strength of the registered cell as a positive number, e.g. 95 for -95 dBm; 0 when unknown
     * (no SIM, or location permission not granted).
     */
    public static int getMobileDbm(Context context) {
        CellSignalStrength strength = getCellSignalStrength(context);
        int dbm = strength == null ? Integer.MAX_VALUE : strength.getDbm();
        return dbm == Integer.MAX_VALUE ? 0 : Math.abs(dbm);
    }

    /**
     * Level of the registered cell, 0 (none or unknown) to 4 (great).
     */
    public static int getMobileLevel(Context context) {
        CellSignalStrength strength = getCellSignalStrength(context);
        return strength == null ? 0 : strength.getLevel();
    }

    @SuppressLint("MissingPermission")
    private static CellSignalStrength getCellSignalStrength(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        List<CellInfo> cells;
        try {
            cells = tm.getAllCellInfo();
        } catch (SecurityException e) {
            return null;
        }
        if (cells == null) {
            return null;
        }
        for (CellInfo cell : cells) {
            if (!cell.isRegistered()) {
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return cell.getCellSignalStrength();
            } else if (cell instanceof CellInfoLte) {
                return ((CellInfoLte) cell).getCellSignalStrength();
            } else if (cell instanceof CellInfoWcdma) {
                return ((CellInfoWcdma) cell).getCellSignalStrength();
            } else if (cell instanceof CellInfoGsm) {
                return ((CellInfoGsm) cell).getCellSignalStrength();
            } else if (cell instanceof CellInfoCdma) {
                return ((CellInfoCdma) cell).getCellSignalStrength();
            }
        }
        return null;
    }
}
