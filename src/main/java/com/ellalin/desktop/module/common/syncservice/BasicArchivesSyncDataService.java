/*
 * Fetches one bundle of seven tables (Employee, EntAccount, Shop, Base, Enterprise, SysParams,
 * SysLimit) through SyncApiService, keeps it in mDataEntity and then schedules a SaveTask on
 * TaskScheduler. saveToLocal writes the bundle through CommonDBService. Only after that write
 * succeeds does it load the SysLimit table into Limiter and the SysParams table into
 * GlobalVariables. Results from both the fetch and the save go to the callback stored by
 * setCurrentSyncCallback, so startSync must run before saveToLocal.
 */
package com.ellalin.desktop.module.common.syncservice;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Enterprise;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.common.apiservice.SyncApiService;
import com.ellalin.desktop.module.common.dbservice.CommonDBService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.logger.Logger;

import java.util.List;

/**
 *
 * 基础资料数据同步
 * */
public class BasicArchivesSyncDataService extends SyncDataService {
    private final static String TAG = "BasicArchivesSyncDataService";

    private SyncApiService mSyncApiService;
    private CommonDBService mCommonDBService;
    /**
     * Captured once in the constructor, so saveToLocal files the system parameters under the
     * enterprise of the user who was logged in when this service was built.
     */
    private User mUser;

    /**
     * Set only by a successful fetch; saveToLocal reads it without a null check, so it must not
     * run before that.
     */
    private DataEntity7<Employee,EntAccount,Shop, Base,
            Enterprise,SysParams,SysLimit> mDataEntity;

    public BasicArchivesSyncDataService(){
        mSyncApiService = new SyncApiService();
        mCommonDBService = new CommonDBService();
        mUser = GlobalVariables.share().getMyUser();
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
        // Stored on the base class rather than passed along, because saveToLocal runs later and
        // fetches it again through getCurrentSyncCallback.
        setCurrentSyncCallback(callback);

        mSyncApiService.requestBasicArchivesGet(new OnResponseCallback<DataEntity7<Employee, EntAccount, Shop,
                Base, Enterprise, SysParams, SysLimit>>() {
            @Override
            public void success(DataEntity7<Employee, EntAccount, Shop, Base, Enterprise, SysParams, SysLimit> data) {
                // The bundle must be stored before the task is scheduled, since the save path
                // reads this field rather than taking a parameter.
                mDataEntity = data;
                TaskScheduler.execute(new SaveTask());
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                Logger.t(TAG).e(errorDesc);
                // A failed fetch ends the sync here; nothing is scheduled, and mDataEntity keeps
                // whatever an earlier run left in it.
                if (getCurrentSyncCallback() != null) getCurrentSyncCallback().onError(errorCode, errorDesc);
            }
        });
    }

    @Override
    protected void saveToLocal() {
        super.saveToLocal();
        mCommonDBService.saveBasicArchives(mDataEntity, new OnResponseListener() {
            @Override
            public void success(String data) {
                // Tables six and seven match the sixth and seventh type parameters, SysParams and
                // SysLimit. Permissions go in before parameters, and the callback fires last, so a
                // listener sees both already applied.
                List<SysParams> table6 = mDataEntity.getTable6();
                List<SysLimit> table7 = mDataEntity.getTable7();

                //系统权限
                Limiter.share().addLimit(table7);

                //系统参数
                GlobalVariables.share().setSysParamsMap(mUser.getEntID(),table6);
                //同步成功，将结果返回
                if (getCurrentSyncCallback() != null) getCurrentSyncCallback().onSuccess();
            }

            // A failed database write skips the Limiter and GlobalVariables updates, leaving the
            // permissions and parameters held in memory as they were.
            @Override
            public void error(int errorCode, String errorDesc) {
                //同步失败，将结果返回
                if (getCurrentSyncCallback() != null) getCurrentSyncCallback().onError(errorCode, errorDesc);
            }
        });
    }

}
