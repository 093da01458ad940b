package com.ums;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the UMS (China UnionPay Merchant Services) terminal SDK's AppHelper: this device is
 * no UMS payment terminal, so it has no base system info.
 */
public class AppHelper {
    public static Map<String, String> getBaseSysInfo(Context context) {
        return null;
    }
}
