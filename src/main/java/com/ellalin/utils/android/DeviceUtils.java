/*
 * Reports the device's OS version, make, model and hardware identifiers from Build, system
 * settings and the telephony service. The identifier methods catch the SecurityException thrown
 * when a permission is missing and return a fallback instead of failing.
 */
package com.ellalin.utils.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Identity of the device. Values that need a permission the app was not given come back as ""
 * (or Build.SERIAL for the serial number).
 */
public class DeviceUtils {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getSerialNumber(Context context) {
        // Build.getSerial exists only from API 26 (O), and there it needs the phone-state
        // permission; older releases expose the serial directly as Build.SERIAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                // READ_PHONE_STATE not granted: fall back to the field below
            }
        }
        return Build.SERIAL;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service is answered with "", the same as a denied permission.
        if (tm == null) {
            return "";
        }
        try {
            // getImei is used from API 26 and getDeviceId before it; a null result becomes "" so
            // callers never see null.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
