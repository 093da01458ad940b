/*
 * Downloads the list of payment accounts with PosSalApiService and saves it under an enterprise ID
 * through CommonDBService. Each step reports straight to the callback passed to startSync. A fetch
 * error is logged and ends the sync. A save error comes back without logging. Success is reported
 * only after the database write.
 */
package com.ellalin.desktop.module.common.syncservice;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.module.common.dbservice.CommonDBService;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.logger.Logger;

import java.util.List;

/**
 * 同步收款账号
 *
 **/

public class EntAccountSyncDataService extends SyncDataService {
    private static final String TAG = EntAccountSyncDataService.class.getSimpleName();

    /**
     * Not sent with the request; it only keys the saved rows, so the accounts are stored under
     * this ID whichever enterprise the server answered for.
     */
    private String entID;

    private PosSalApiService mPosSalApiService;
    private CommonDBService mCommonDBService;

    /**
     * Reads the enterprise from the global user at construction, so GlobalVariables must already
     * return a user here.
     */
    public EntAccountSyncDataService() {
        entID = GlobalVariables.share().getMyUser().getEntID();
        mPosSalApiService = new PosSalApiService();
        mCommonDBService = new CommonDBService();
    }

    /**
     *
     * @param entID 企业编号
     */
    public EntAccountSyncDataService(String entID) {
        this.entID = entID;
        mPosSalApiService = new PosSalApiService();
        mCommonDBService = new CommonDBService();
    }

    @Override
    public void startSync(OnSyncResultCallback syncResultCallback) {
        // Unlike the other sync services here, this one never calls setCurrentSyncCallback. The
        // result reaches only the captured parameter, which may be null.
        mPosSalApiService.requestFinAccountReadList(new OnResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> list) {
                // Chained inside the fetch callback, so a save starts only after the list arrives,
                // and a fetch error never reaches the database.
                mCommonDBService.saveFinAccountList(entID, list, new OnResponseListener() {
                    @Override
                    public void success(String data) {
                        if (syncResultCallback != null) syncResultCallback.onSuccess();
                    }

                    @Override
                    public void error(int errorCode, String errorDesc) {
                        if (syncResultCallback != null) syncResultCallback.onError(errorCode, errorDesc);
                    }
                });
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                Logger.t(TAG).e(errorDesc);
                if (syncResultCallback != null) syncResultCallback.onError(errorCode, errorDesc);
            }
        });

    }
}
