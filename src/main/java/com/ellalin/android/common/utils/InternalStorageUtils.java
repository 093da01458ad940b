/*
 * Reports the size of the data partition in bytes as block size times a block count, and the free
 * figure counts only blocks available to apps; 4096-byte blocks times 1,000,000 give
 * 4,096,000,000.
 */
package com.ellalin.android.common.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class InternalStorageUtils {
    public static long getTotalSize() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalBlock = statFs.getBlockCountLong();
        return blockSize * totalBlock;
    }

    public static long getFreeSize() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSizeLong();
        long usableBlock = statFs.getAvailableBlocksLong();
        return blockSize * usableBlock;
    }

}
