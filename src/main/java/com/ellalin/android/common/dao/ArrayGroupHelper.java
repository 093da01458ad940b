/*
 * Splits a string array into consecutive batches of at most 512 elements in their original order,
 * and hands each batch to the callback before group returns. A null or empty array produces a
 * single call with an empty array.
 */
package com.ellalin.android.common.dao;

/**
 * ArrayGroupHelper : 分割集合
 *
 * 用于解决sql语句中 in(...) 参数过多,数据库支持不够问题
 */

public class ArrayGroupHelper {

    public interface OnBatchQuaGroupDataCallback {
        void onBatchQuaGroupData(String[] quaGroupArr);
    }

    private static final int QUA_BATCH = 512;

    private ArrayGroupHelper() {
    }

    //按512个分批
    public static void group(String[] array, OnBatchQuaGroupDataCallback callback) {
        if (array == null || array.length == 0) {
            callback.onBatchQuaGroupData(new String[0]);
            return;
        }
        // 计算数组大小
        int arrayLen = array.length;
        //循环分割数组
        for (int i = 1; i <= arrayLen; i++) {
            //处理最后剩余的，不一定以512结尾
            if (arrayLen == i) {
                //正好整除时最后一批为整批
                int last = arrayLen % QUA_BATCH == 0 ? QUA_BATCH : arrayLen % QUA_BATCH;
                // With 1100 elements, batches go out at i = 512 and 1024, then at i = 1100 the
                // last 76 are copied from index 1024; with exactly 1024, the last-element check
                // comes first, so the final full batch is sent once.
                String[] tempArray = new String[last];
                System.arraycopy(array, i - last, tempArray, 0, tempArray.length);
                callback.onBatchQuaGroupData(tempArray);
            } else if (i % QUA_BATCH == 0) {
                String[] tempArray = new String[QUA_BATCH];
                System.arraycopy(array, i - QUA_BATCH, tempArray, 0, tempArray.length);
                callback.onBatchQuaGroupData(tempArray);
            }
        }

    }
}
