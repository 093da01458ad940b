/*
 * Asks AppOpsManager, through reflection on checkOpNoThrow, whether the calling app's uid and
 * package may perform a given operation, and treats only MODE_ALLOWED as permitted.
 */
package com.ellalin.android.common.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * 应用权限操作（AppOps）检查，例如部分系统在运行时权限之外单独限制相机
 */
public class AppOpsUtils {

    /**
     * @param op AppOpsManager 的操作码，如相机为 26
     * @return 该操作被允许；无法检查时视为允许
     */
    public static boolean isAllowed(Context context, int op) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager == null) {
                return true;
            }
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (int) method.invoke(manager, op, Process.myUid(), context.getPackageName());
            // MODE_IGNORED, MODE_ERRORED and any other mode count as denied.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
