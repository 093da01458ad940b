/*
 * Polling sync worker that reloads sheets from the local database, for the current user's
 * enterprise, whenever the SheetWorker queue is empty. It stops itself by the unique name the
 * polling setup registers it under.
 */
package com.ellalin.desktop.module.sales.worker;

import android.content.Context;

import com.ellalin.android.poll.PollManager;
import com.ellalin.android.poll.work.WorkSpec;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;

import java.util.List;

/**
 * <p>class description: 单据模块-自动同步单据线程
 *
 */
public class SheetAutoWorker extends SheetWorker {

    /**
     * 定时同步线程的唯一标识
     */
    public static final String UNIQUE = "SheetAutoWorkerUnique";

    public SheetAutoWorker(Context context,
                           WorkSpec workSpec) {
        super(context, workSpec);
    }

    @Override
    protected List<SheetEntity> createSyncData() {
        User user = GlobalVariables.share().getMyUser();
        // Requires a logged-in user, since the result of getMyUser is dereferenced directly. The
        // arguments 2 and 0 are passed unchanged.
        List<SheetEntity> data = mPosSalDBService.getSheetEntityList(user.getEntID(),
                2, 0);
        return data;
    }

    @Override
    protected void cancelWorker() {
        // Cancels by name rather than by ID, so the repeating work registered under UNIQUE stops.
        PollManager.getInstance(getAppContext()).cancelWorkerByUniqueName(UNIQUE);
    }
}
