/*
 * Starts the repeating auto-sync. A poll request for SheetAutoWorker at an interval of
 * Constants.Time.POLL_REPEAT seconds, tagged SheetWorker.TAG, is enqueued under
 * SheetAutoWorker.UNIQUE.
 */
package com.ellalin.desktop.module.sales.worker;

import android.content.Context;

import com.ellalin.android.poll.PollManager;
import com.ellalin.android.poll.PollRequest;
import com.ellalin.android.poll.enumerate.ExistingWorkPolicy;
import com.ellalin.desktop.constants.Constants;

import java.util.concurrent.TimeUnit;

/**
 * <p>class description: 单据模块-轮询配置
 *
 */
public class SheetWorkerPoll {

    /**
     * 开启自动轮询
     */
    public static void startSheetAutoWorker(Context context) {
        // 设置轮询时间
        PollRequest pollRequest = new PollRequest.Builder(SheetAutoWorker.class, Constants.Time.POLL_REPEAT, TimeUnit.SECONDS)
                .setTag(SheetWorker.TAG)
                .build();
        // SheetAutoWorker.cancelWorker uses this same unique name to stop the polling. KEEP is the
        // policy applied when work under that name already exists.
        PollManager.getInstance(context).enqueue(
                SheetAutoWorker.UNIQUE,
                pollRequest,
                ExistingWorkPolicy.KEEP);
    }

}
