/*
 * Adds page state to a sync: sync() is the resume hook, and showProgress turns the page position
 * into 0–100 progress.
 */
package com.ellalin.android.componentlib.sync;

public abstract class SyncPagingDataService extends SyncDataService {


    protected int mPageIndex = 1;//当前页码
    protected int mPageSize = 200;//每页大小

    protected float count;//当前页获取的记录数
    protected float allCount;//多个页获取的记录数

    protected void resetPageParam() {
        count = 0;
        allCount = 0;
        mPageIndex = 1;
    }

    public abstract void sync();

    protected final void showProgress(long totalPageCount, int count) {
        // E.g. page 3, size 200, count 50, totalPageCount 1000 gives (400 + 50) / 1000 * 100 = 45.
        int progress = (int) ((((mPageIndex - 1) * mPageSize + count * 1.0f) / totalPageCount) * PROGRESS_MAX);
        notifyProgress(progress);
    }
}
