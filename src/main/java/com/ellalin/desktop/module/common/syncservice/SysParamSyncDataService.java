/*
 * Fetches the system parameters for one enterprise through CommonDataService and stores them in
 * GlobalVariables on a background task. The callback passed to startSync gets the result. A null
 * or empty answer counts as success and changes nothing. A non-empty list is applied first, and
 * success is reported only after the background task finishes.
 */
package com.ellalin.desktop.module.common.syncservice;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.module.common.dataservice.CommonDataService;
import com.ellalin.logger.Logger;

import java.util.List;

/**
 * 系统参数
 * */
public class SysParamSyncDataService extends SyncDataService {
    private static final String TAG = SysParamSyncDataService.class.getSimpleName();

    /**
     * Both the request and the GlobalVariables map use this key, so the parameters are filed under
     * the enterprise they were fetched for.
     */
    private String entID;

    /**
     * Needs GlobalVariables to return a user at construction time.
     */
    public SysParamSyncDataService() {
        entID = GlobalVariables.share().getMyUser().getEntID();
    }

    /**
     * @param entID 企业编号
     * */
    public SysParamSyncDataService(String entID) {
        this.entID = entID;
    }

    @Override
    public void startSync(OnSyncResultCallback onSyncResultCallback) {
        CommonDataService.requestSysEntParams(entID, new OnResponseCallback<List<SysParams>>() {
            @Override
            public void success(final List<SysParams> sysParamList) {
                // Skipping an empty result keeps the parameters already held instead of replacing
                // them with nothing.
                if (sysParamList == null || sysParamList.isEmpty()) {
                    if (onSyncResultCallback != null) onSyncResultCallback.onSuccess();
                    return;
                }

                // The map is updated on the background side of the task, and the callback fires
                // from onSuccess after doInBackground returns.
                TaskScheduler.execute(new Task<Void>() {
                    @Override
                    public Void doInBackground() {
                        GlobalVariables.share().setSysParamsMap(entID,sysParamList);
                        return null;
                    }

                    @Override
                    public void onSuccess(Void data) {
                        Logger.t(TAG).i("同步系统参数成功！");
                        if (onSyncResultCallback != null) onSyncResultCallback.onSuccess();
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                Logger.t(TAG).e(errorDesc);
                if (onSyncResultCallback != null) onSyncResultCallback.onError(errorCode, errorDesc);
            }
        });

    }
}
