/*
 * Wraps SerialNumberDao for callers that issue and release serial numbers. create and isUsed run
 * on the caller's thread, while both freed methods run their deletes in a TaskScheduler background
 * task and report back from onSuccess. Releasing a number removes its row, so a later create for
 * the same enterprise, prefix and day can hand that number out again.
 */
package com.ellalin.desktop.module.common.dataservice.serialnumber;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.desktop.interfaces.OnResultCallback;
import com.ellalin.desktop.interfaces.OnResultListener;

/**
 * 序列号服务类
 */

public class SerialNumberService {

    private final SerialNumberDao mSerialNumberDao;

    public SerialNumberService() {
        mSerialNumberDao = new SerialNumberDao();
    }

    /**
     * 创建序列号信息，
     *
     * @param entId        企业号
     * @param prefix       前缀
     * @param generateDate 生成日期
     * @return 序列号信息
     */
    public SerialNumber create(String entId, String prefix, long generateDate) {
        return mSerialNumberDao.create(entId, prefix, generateDate);
    }

    /**
     * 判断序列号是否已经被使用
     *
     * @param entId        企业号
     * @param prefix       前缀
     * @param generateDate 生成日期
     * @param serialNo     序列号
     * @return 是否使用
     */
    public boolean isUsed(String entId, String prefix, long generateDate, long serialNo) {
        // The day bounds are rebuilt from generateDate, so any time within the same day finds the
        // row.
        long[] intervals = SerialNumber.getDateIntervals(generateDate);
        long startDate = intervals[0];
        long invalidDate = intervals[1];
        return null != mSerialNumberDao.queryByKeyInfo(entId, prefix, startDate, invalidDate, serialNo);
    }

    /**
     * 释放序列号
     *
     * @param serialNumber 序列号
     * @param callback     回调
     */
    public void freed(SerialNumber serialNumber, final OnResultCallback<Boolean> callback) {
        final String entId = serialNumber.getEntId();
        final String prefix = serialNumber.getPrefix();
        final long serialNo = serialNumber.getSerialNo();
        final long generateDate = serialNumber.getGenerateDate();
        // The same day bounds are reused by the delete below, so only the row for that day is
        // removed.
        long[] intervals = SerialNumber.getDateIntervals(generateDate);
        final long startDate = intervals[0];
        final long invalidDate = intervals[1];
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // isUsed repeats the day-bound computation; a number with no stored row counts as
                // already released and yields true without deleting anything.
                if (isUsed(entId, prefix, generateDate, serialNo)) {
                    return mSerialNumberDao.delete(entId, prefix, startDate, invalidDate, serialNo);
                } else {
                    return true;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                // Receives true when the row was deleted or was not stored, and false when the
                // delete removed no row.
                callback.invoke(result);
            }
        });
    }

    /**
     * 释放序列号
     *
     * @param entId            企业号
     * @param prefix           前缀
     * @param validStartDate   有效开始日期
     * @param onResultListener 回调
     */
    public void freed(final String entId, final String prefix, final long validStartDate, final OnResultListener onResultListener) {
        TaskScheduler.execute(new Task<Void>() {

            @Override
            public Void doInBackground() {
                // Removes every row of this enterprise and prefix generated before validStartDate;
                // the listener is told only that the task finished, not how many rows were
                // removed.
                mSerialNumberDao.delete(entId, prefix, validStartDate);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                onResultListener.invoke();
            }
        });
    }
}
