package com.dalnodor.album.util;

import android.os.Environment;

/**
 * 说明：外部存储检查
 */
public class SDManager {

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean sdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
