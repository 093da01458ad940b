/*
 * Drives the login screen. It resolves per-enterprise service addresses, performs credential or
 * employee-card login, and stores the logged-in user and device in GlobalVariables. When the
 * enterprise's system parameters are not cached it syncs basic archives, then applies the app
 * language and tells the view that login succeeded. For credential login the order is fixed: the
 * service address lookup finishes and reinstalls the application before the login request is sent.
 * An expiry notice from the server pauses the flow until the view calls readExpireTips.
 */
package com.ellalin.desktop.module.login.presenter;

import android.text.TextUtils;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.common.language.LanguageHelper;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.interfaces.OnResultListener;
import com.ellalin.desktop.module.common.syncservice.BasicArchivesSyncDataService;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.desktop.module.login.bean.AppInfo;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.dataentity.DeviceInfo;
import com.ellalin.desktop.module.login.dataentity.LoginEntity;
import com.ellalin.desktop.module.login.model.RLLoginRepository;
import com.ellalin.utils.android.AppUtils;

import java.util.HashMap;
import java.util.List;

public class RLLoginPresenter extends BasePresenter<RLLoginContract.View> implements RLLoginContract.Presenter {

    /**
     * Used only for the update check; every other request goes through mModel.
     */
    private LoginApiService mLoginApiService = new LoginApiService();
    private RLLoginContract.Model mModel;

    public RLLoginPresenter(RLLoginContract.View view) {
        super(view);
        // Each presenter creates its own repository, and so its own service instances.
        mModel = new RLLoginRepository();
    }

    @Override
    public void getConfig(String configAddress) {
        mModel.requestAppConfig(configAddress, new OnResponseCallback<ServiceParams>() {
            @Override
            public void success(ServiceParams params) {
                // A null result leaves the current service configuration untouched, and so does an
                // error. Otherwise the shared EnvVar is updated, stored globally and the
                // application is reinstalled with it.
                if (params != null) {
                    EnvVar envVar = EnvVar.share();
                    envVar.setService(params);
                    GlobalVariables.share().setEnvVar(envVar);
                    DesktopApplication.getInstance().installWithConfig();
                }
            }

            @Override
            public void error(int code, String errorMsg) {

            }
        });
    }

    /**
     * 检查更新
     */
    @Override
    public void getAppUpdate() {
        mLoginApiService.requestAppUpdateGet(new OnResponseCallback<AppInfo>() {
            @Override
            public void success(AppInfo data) {
                // The recorded version defaults to 1.0.0 when nothing is stored. It is overwritten
                // with the installed version name only when a non-null update result arrives and
                // the installed version compares as newer.
                String version = Remember.getString("version", "1.0.0");
                if (data != null && haveNewVersion(version)) {
                    Remember.putString("version", AppUtils.getAppVersionName(getMvpView().getContext()));
                }

            }

            @Override
            public void error(int code, String errorMsg) {

            }
        });
    }

    /**
     * Compares the installed version name with the given stored version, segment by segment as
     * integers, and returns true at the first segment where the installed one is larger. For
     * example, installed 1.2.0 against stored 1.1.5 ties at 1, then 2 > 1 gives true. Against
     * 1.3.0 the first difference is smaller and the loop stops with false, and equal versions also
     * give false.
     */
    private boolean haveNewVersion(String version) {
        boolean hasNewVersion = false;

        String oldAppVersion = AppUtils.getAppVersionName(getMvpView().getContext());
        String[] newVersionArray = oldAppVersion.split("\\.");
        String[] oldVersionArray = version.split("\\.");

        // Iterates over the installed version's segments; each compared segment must parse as a
        // decimal integer.
        for (int i = 0; i < newVersionArray.length; i++) {
            if (Integer.parseInt(newVersionArray[i]) > Integer.parseInt(oldVersionArray[i])) {
                hasNewVersion = true;
                break;
            }
            if (Integer.parseInt(newVersionArray[i]) < Integer.parseInt(oldVersionArray[i])) {
                break;
            }
        }
        return hasNewVersion;
    }

    @Override
    public void getLoginUser(String loginName, String password) {

        // Remote credential check: the matching users go to onLoginUser, and failures go to
        // onLoginFailed with the server's code and message.
        mModel.requestLoginGet(loginName, password, new OnResponseCallback<List<User>>() {
            @Override
            public void success(List<User> data) {
                getMvpView().onLoginUser(data);
            }

            @Override
            public void error(int code, String errorMsg) {
                getMvpView().onLoginFailed(code, errorMsg);
            }
        });
    }

    @Override
    public void getLastLoginUser() {
        mModel.getLastLoginUser(new OnResponseCallback<User>() {
            @Override
            public void success(User data) {
                getMvpView().onLastLoginUser(data);
            }

            @Override
            public void error(int code, String msg) {
                // A failed local read is reported to the view as no remembered user rather than as
                // an error.
                getMvpView().onLastLoginUser(null);
            }
        });
    }

    @Override
    public void getLoginUserList(String loginName) {
        mModel.getLoginUserList(loginName, new OnResponseCallback<List<User>>() {
            @Override
            public void success(List<User> data) {
                getMvpView().onLoginUserList(data);
            }

            @Override
            public void error(int code, String msg) {
                // Errors are reported as a null list, so the view must handle null as well as an
                // empty list.
                getMvpView().onLoginUserList(null);
            }
        });
    }

    @Override
    public void login(User user) {
        // The login request waits in this listener until the enterprise's service address has been
        // fetched and installed. The user becomes the global current user before the request, so
        // later steps can read its enterprise ID.
        OnResultListener listener = () -> {
            GlobalVariables.share().setMyUser(user);
            mModel.requestLogin(user, new OnResponseCallback<LoginEntity>() {
                @Override
                public void success(LoginEntity data) {
                    // An empty or missing Table1 has no expiry description.
                    List<User> table1 = data.getTable1();
                    String expireDescribe = table1 != null && !table1.isEmpty()
                            ? table1.get(0).getExpireDescribe() : null;

                    // A non-empty expiry notice stops the flow here; the view shows it and must
                    // call readExpireTips to continue. Without a notice, config runs at once.
                    if (!TextUtils.isEmpty(expireDescribe)) {
                        getMvpView().showExpireTips(expireDescribe, data);
                    } else {
                        config(data);
                    }

                }

                @Override
                public void error(int code, String errorMsg) {
                    // The view may have detached while the request was in flight, so a failure is
                    // reported only when the view is still present.
                    if (getMvpView() != null) {
                        getMvpView().onLoginFailed(code, errorMsg);
                    }
                }
            });
        };

        requestAPIServiceByEntID(user, listener);
    }

    @Override
    public void readExpireTips(LoginEntity data) {
        // Resumes the login flow paused by the expiry notice, using the same LoginEntity.
        config(data);
    }

    /**
     * install must run first: it replaces the global current user from Table1, and syncSysParams
     * then uses that user's enterprise ID to look up cached parameters.
     */
    final void config(LoginEntity data) {
        install(data);
        syncSysParams();
    }

    private void requestAPIServiceByEntID(User user, OnResultListener listener) {
        // On success the enterprise's service address is written to both EnvVar and
        // GlobalVariables, and the application is reinstalled before the deferred login runs. On
        // error the login is abandoned and reported as failed.
        mModel.requestAPIServiceByEntID(user, new OnLiveResponseCallback<ServiceParams>() {
            @Override
            public void onSuccess(ServiceParams data) {

                // 保存网络地址配置
                EnvVar.share().setService(data);
                GlobalVariables.share().setService(data);

                DesktopApplication.getInstance().installWithConfig();

                listener.invoke();
            }

            @Override
            public void onError(int code, String msg) {
                getMvpView().onLoginFailed(code, msg);
            }
        });
    }

    private void syncSysParams() {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        HashMap<String, SysParams> entSysParams = GlobalVariables.share().getEntSysParams(entID);
        // Missing or empty cached parameters for this enterprise trigger a basic-archives sync
        // first; otherwise the language is applied and success is reported straight away.
        if (entSysParams == null || entSysParams.isEmpty()) {
            OnSyncResultCallback callback = new OnSyncResultCallback() {
                @Override
                public void onSuccess() {
                    // 配置APP界面语言
                    installLanguage();
                    if (getMvpView() != null) {
                        getMvpView().onLoginSuccess();
                    }
                }

                @Override
                public void onProgress(int progress) {

                }

                // A failed sync still completes the login, but the language is not applied.
                @Override
                public void onError(int code, String errorMessage) {
                    if (getMvpView() != null) {
                        getMvpView().onLoginSuccess();
                    }

                }
            };

            // 同步基础档案
            BasicArchivesSyncDataService sync = new BasicArchivesSyncDataService();
            sync.startSync(callback);
        } else {
            installLanguage();
            if (getMvpView() != null) {
                getMvpView().onLoginSuccess();
            }
        }
    }

    /**
     * 设置语言
     */
    private void installLanguage() {
        // The language type is saved even when no view is attached; only applying it to a context
        // needs the view.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AppLanguage);
        LanguageHelper.saveType(sysParams.getParmValue());
        if (isViewAttached()) {
            LanguageHelper.setupLanguage(getMvpView().getContext());
        }
    }

    private void install(LoginEntity data) {
        // Only the first row of Table1 is used, and it sets the login flag, the API parameters and
        // the current user. With no rows, all three stay as they were.
        List<User> users = data.getTable1();
        if (users != null && ! users.isEmpty()) {
            User user = users.get(0);
            GlobalVariables.share().setLogin(true);
            GlobalVariables.share().setApiParams(user);
            GlobalVariables.share().setMyUser(user);
        }

        // The device ID comes from the first row of Table4, independently of whether Table1 had
        // rows.
        List<DeviceInfo> deviceInfos = data.getTable4();
        if (deviceInfos != null && !deviceInfos.isEmpty()) {
            DeviceInfo deviceInfo = deviceInfos.get(0);
            GlobalVariables.share().setDeviceId(deviceInfo.getDeviceID());
        }
    }

    @Override
    public void getLoginUser(String loginName) {
        // Looks up one remembered user by login name and reports it through the same view callback
        // as the last-login lookup, with null on error.
        mModel.getLoginUser(loginName, new OnResponseCallback<User>() {
            @Override
            public void success(User data) {
                getMvpView().onLastLoginUser(data);
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().onLastLoginUser(null);
            }
        });
    }

    /**
     * 工牌登录
     *
     * @param employeeCardStr employee card data as JSON
     */
    public void loginByEmployeeCard(String employeeCardStr) {
        // The JSON is parsed into an EmployeeCard. Only cards whose source type is HBBEmployeeCard
        // are sent; any other type returns without notifying the view.
        EmployeeCard card = GsonUtils.fromJson(employeeCardStr, EmployeeCard.class);

        if ("HBBEmployeeCard".equals(card.getSourceType())) {
            mModel.loginByEmployeeCard(card, new OnResponseCallback<LoginEntity>() {
                @Override
                public void success(LoginEntity data) {
                    // Card login goes straight to config, with no service address lookup and no
                    // expiry notice check, unlike credential login.
                    config(data);
                }

                @Override
                public void error(int code, String msg) {
                    if (getMvpView() != null) {
                        getMvpView().onLoginFailed(code, msg);
                    }
                }
            });

        }
    }
}
