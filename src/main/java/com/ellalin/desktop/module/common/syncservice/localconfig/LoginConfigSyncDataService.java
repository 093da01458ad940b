/*
 * Loads system parameters, user function limits and the ERP edition record after login, keeps them
 * in fields and applies them to global state and the local store. checkParamsAndSync is the entry
 * point: it checks whether usable configuration already exists locally, reports success at once if
 * it does, and still requests fresh data from the server. The response goes through sync, which
 * stores it in fields and starts a background SaveTask. saveToLocal applies those fields, and
 * saveDone reports the outcome unless success was already given. The shared flag mCheckLocalParams
 * stops the callback from firing twice.
 */
package com.ellalin.desktop.module.common.syncservice.localconfig;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.erp.ErpEnt;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.common.localservice.CommonLocalService;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class LoginConfigSyncDataService extends SyncDataService {

    private static final String TAG = LoginConfigSyncDataService.class.getSimpleName();

    /**
     * True when local configuration was found in checkParamsAndSync, which means the callback has
     * already received onSuccess; the error and saveDone paths then stay silent.
     */
    private boolean mCheckLocalParams = false;
    private List<SysParams> mSysParams;
    private List<SysLimit> mSysLimitList;

    private String mEntID;
    private String mUserID;
    private CommonLocalService mCommonLocalService;

    public LoginConfigSyncDataService() {
        this(GlobalVariables.share().getMyUser().getEntID(), GlobalVariables.share().getMyUser().getUserID());
    }

    public LoginConfigSyncDataService(String entID, String userID) {
        mEntID = entID;
        mUserID = userID;
        mCommonLocalService = new CommonLocalService();
    }

    private void requestLocalConfig(OnSyncResultCallback callback) {
        LoginApiService loginApiService = new LoginApiService();
        loginApiService.requestLocalConfig(new OnResponseCallback<DataEntity3<SysParams, SysLimit, ErpEnt>>() {
            @Override
            public void success(DataEntity3<SysParams, SysLimit, ErpEnt> entity) {
                List<SysParams> table1 = entity.getTable1();
                List<SysLimit> table2 = entity.getTable2();
                List<ErpEnt> table3 = entity.getTable3();
                sync(table1, table2, table3);
            }

            @Override
            public void error(int code, String message) {
                // Server errors are passed on only when no early success was sent; they are logged
                // in both cases.
                if (!mCheckLocalParams && getCurrentSyncCallback() != null) {
                    getCurrentSyncCallback().onError(code, message);
                }

                Logger.t(TAG).i("登录同步本地配置失败：" + message);
            }
        });
    }

    private ErpEnt mErpEnt;

    public void sync(List<SysParams> sysParams, List<SysLimit> sysLimitList, List<ErpEnt> entProList) {
        //保存系统参数
        mSysParams = sysParams;
        //保存用户功能配置
        mSysLimitList = sysLimitList;
        if (sysLimitList != null && !sysLimitList.isEmpty()) {

        }

        //保存ERP版本型号
        mErpEnt = new ErpEnt();
        mErpEnt.setEntID(mEntID);
        //默认正常可用
        mErpEnt.setStatus(0);
        if (entProList != null && !entProList.isEmpty()) {
            for (ErpEnt ent : entProList) {
                // Any entry whose product ID contains the fixed marker replaces the fallback; if
                // several match, the last one in the list wins.
                if (ent.getEntProID().contains("-ERPAPI-Kinggen-K8")) {
                    mErpEnt = ent;
                }
            }
        }

        //异步保存数据
        TaskScheduler.execute(new SaveTask());
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
    }

    @Override
    protected void saveToLocal() {
        super.saveToLocal();
        //保存系统设置参数
        if (mSysParams != null && !mSysParams.isEmpty()) {
            GlobalVariables.share().setSysParamsMap(mEntID, mSysParams);
        }

        GlobalVariables.share().addErpEnt(mEntID, mErpEnt);

        //保存用户功能列表
        mCommonLocalService.saveSysLimit(mSysLimitList, new OnResponseCallback<List<SysLimit>>() {
            @Override
            public void success(List<SysLimit> data) {
                //保存到全局权限列表
                Limiter.share().addLimit(data);

                Logger.t(TAG).i("同步用户功能权限成功");
            }

            @Override
            public void error(int code, String message) {
                Logger.t(TAG).i("同步用户功能权限失败：" + message);
            }
        });
    }

    @Override
    protected void saveDone() {
        super.saveDone();
        // Dropped after saving so the list is not held between syncs.
        mSysLimitList = null;
        if (!mCheckLocalParams) {
            // Re-reads the stored data rather than relying on the response, so success means both
            // parameters and limits are now present; otherwise the callback gets error -999.
            if (checkLocalParams(mUser)) {
                if (getCurrentSyncCallback() != null) {
                    getCurrentSyncCallback().onSuccess();
                }
            } else {
                if (getCurrentSyncCallback() != null) {
                    getCurrentSyncCallback().onError(-999, "同步本地配置数据失败");
                }
            }
        }
    }

    /**
     * 检测本地配置数据是否存在
     */
    private boolean checkLocalParams(User user) {
        CommonLocalService commonLocalService = new CommonLocalService();
        // A null user falls back to the IDs given to the constructor.
        HashMap<String, SysParams> sysParamsMap = GlobalVariables.share().getEntSysParams(user != null ? user.getEntID() : mEntID);
        List<SysLimit> sysLimitList = commonLocalService.getSysLimit(user != null ? user.getUserID() : mUserID);
        // Both the enterprise parameter map and the user's limit list must be non-empty.
        return !sysParamsMap.isEmpty() && !sysLimitList.isEmpty();
    }

    private User mUser;
    public void checkParamsAndSync(User user, OnSyncResultCallback callback) {
        mUser = user;
        mCheckLocalParams = checkLocalParams(user);
        setCurrentSyncCallback(callback);
        // Early success lets the caller go on with the cached configuration while the request
        // below refreshes it.
        if (mCheckLocalParams && getCurrentSyncCallback() != null) {
            getCurrentSyncCallback().onSuccess();
        }

        requestLocalConfig(callback);
    }

}
