/*
 * Answers questions about the running device from Build fields, the screen configuration, a hidden
 * system property and an external helper. Each Build check compares one field with a fixed string,
 * case-sensitively, so the checks can disagree: the S2 model check reads Build.MODEL while the
 * weighing check reads Build.DEVICE.
 */
package com.ellalin.android.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.ellalin.logger.Logger;
import com.ums.AppHelper;

import java.lang.reflect.Method;

public class DeviceUtils {
    //判断是否是sunmi的设备
    public static final String SUNMI = "SUNMI";
    //    判断是否是L3的pay
    public static final String SUNMIPAY = "sunmi.payment.L3";
    //判断是否是sunmi的pos机
    public static final String SUNMI_P1N = "P1N";

    public static String getSerialNumber() {
        String serialNumber = null;

        // The property class is not part of the public SDK, so it is reached by reflection; any
        // failure, including a missing class or method, leaves the result null.
        try {
            /*
            System属性Method关键字: get, set
            包名: android.os
            类名: SystemProperties
            方法: get
            输入参数: String(属性名)
            输出: String
            功能: 读取属性
            */
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            //参数类型String，属性名
            serialNumber = (String) get.invoke(c, "ro.serialno");

        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    public static boolean isTabletDevice(Context context) {
        // The masked size bucket is compared numerically, so both large and xlarge screens count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isUnionPayPOSMachine(Context context) {
        return AppHelper.getBaseSysInfo(context) != null;
    }

    public static boolean isSunMiPayPOSMachine(Context context) {
        return DeviceUtils.SUNMI_P1N.equals(Build.DEVICE);
    }


    private final static String S2 = "S2";
    private final static String S2_CC = "S2_CC";

    public static boolean isSunmiS2Device() {
        String sunmi = Build.MODEL;
        Logger.i("Build MODEL:" + Build.MODEL);
        return S2.equals(sunmi);
    }

    //SunMi 只支持S2和S2_cc 则下面需要添加
    public static boolean isSunmiDevice() {
        // True only for a model of exactly "S2" or "S2_CC"; a call logs the model once or twice,
        // depending on whether the first check already matched.
        return isSunmiS2Device() || isSunmiS2CCDevice();
    }

    public static boolean isSunmiS2CCDevice() {
        String sunmi = Build.MODEL;
        Logger.i("Build MODEL:" + Build.MODEL);
        return S2_CC.equals(sunmi);
    }


    public static boolean isSunMiMachine(Context context) {
        return SUNMI.equals(Build.BRAND);
    }

    /**
     * 当前设备与否是带有称重的S2
     */
    public static boolean isWeighingDevice() {
        return S2.equals(Build.DEVICE);
    }

}
