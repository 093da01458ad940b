/*
 * Sync worker for the single sheet named by the SheetID input. It hands that sheet to SheetWorker
 * only while the sheet is not yet synced, and it cancels only its own run, by worker ID.
 */
package com.ellalin.desktop.module.sales.worker;

import android.content.Context;

import com.ellalin.android.poll.PollManager;
import com.ellalin.android.poll.work.WorkSpec;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>class description: 单据模块-同步指定单据线程
 *
 */
public class SheetControlWorker extends SheetWorker {

    public SheetControlWorker(Context context,
                              WorkSpec workSpec) {
        super(context, workSpec);
    }

    @Override
    protected List<SheetEntity> createSyncData() {
        // Reads the ID passed in the work input data under the key SheetID.
        String sheetId = getInputData().getString("SheetID");
        SheetEntity entity = mPosSalDBService.getSheetEntity(sheetId);
        if (entity != null) {
            List<PosSheet> table1 = entity.getTable1();
            // Sync status is read from the first header row, and an entity with no header rows is
            // skipped.
            if (table1 != null && !table1.isEmpty()) {
                PosSheet sheet = table1.get(0);
                // 1 表示已同步成功
                if (sheet.getSyncStatus() != 1) {
                    List<SheetEntity> data = new ArrayList<>();
                    data.add(entity);
                    return data;
                }
            }
        }

        // Returning null leaves the queue empty, so doWork cancels this worker and posts event 56.
        return null;
    }

    @Override
    protected void cancelWorker() {
        // Cancels by this worker's own ID, which leaves the auto worker's name-based polling
        // untouched.
        PollManager.getInstance(getAppContext()).cancelWorkerById(getID());
    }
}
