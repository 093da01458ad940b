/*
 * Tells whether a package is installed by asking the PackageManager for its application info.
 */
package com.ellalin.desktop.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 已安装应用检查.
 */
public class InstallApkUtils {

    /**
     * 商米支付应用包名
     */
    public static final String SunmiPayPkgName = "com.sunmi.payment";

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // A null context or an empty name gives false without querying.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
