/*
 * Implements the login model by forwarding each request either to a remote login API service or to
 * a local user database service. Results come back through the caller's callback unchanged. Remote
 * calls cover app configuration, credential login, employee-card login and per-enterprise service
 * addresses, while local calls read and save remembered users. Nothing is cached or transformed,
 * so the repository keeps no state beyond its two service instances and does no thread switching
 * of its own.
 */
package com.ellalin.desktop.module.login.model;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.module.common.dataservice.PublicDataService;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.dataentity.LoginEntity;
import com.ellalin.desktop.module.login.dbservice.UserDBService;

import java.util.List;

public class RLLoginRepository extends BaseRepository implements RLLoginContract.Model {

    /**
     * Instance used for the remote requests below; employee-card login goes through a static call
     * instead.
     */
    private LoginApiService mApiService = new LoginApiService();
    /**
     * Local store of remembered login users, shared by the read and save methods.
     */
    private UserDBService mDBService = new UserDBService();

    @Override
    public void requestAppConfig(String ClientID, OnResponseCallback<ServiceParams> callback) {
        // The client ID and the callback are handed over directly, without the wrapping the other
        // methods use.
        mApiService.requestAppConfig(ClientID, callback);
    }

    @Override
    public void requestLoginGet(String loginName, String password,
                                OnResponseCallback<List<User>> onResponseCallback) {
        // Wraps the caller's callback one-to-one: the list of users, or the error code and
        // message, is passed on untouched.
        mApiService.requestLoginGet(loginName, password, new OnResponseCallback<List<User>>() {
            @Override
            public void success(List<User> data) {
                onResponseCallback.success(data);
            }

            @Override
            public void error(int code, String msg) {
                onResponseCallback.error(code, msg);
            }
        });
    }

    @Override
    public void requestLogin(User user, OnResponseCallback<LoginEntity> onResponseCallback) {
        // Splits the User into phone, password, area number, enterprise ID and user ID, so user
        // must be non-null and already carry these fields.
        mApiService.requestLogin(user.getPhone(), user.getPWD(), user.getAreaNo(),
                user.getEntID(), user.getUserID(), new OnResponseCallback<LoginEntity>() {
                    @Override
                    public void success(LoginEntity data) {
                        onResponseCallback.success(data);
                    }

                    @Override
                    public void error(int code, String msg) {
                        onResponseCallback.error(code, msg);
                    }
                });
    }


    @Override
    public void getLastLoginUser(OnResponseCallback<User> onResponseCallback) {
        // Reads the most recently logged-in user from the local database; an error is forwarded
        // as-is, and the caller decides whether it means no remembered user.
        mDBService.getLastLoginUser(new OnResponseCallback<User>() {
            @Override
            public void success(User data) {
                onResponseCallback.success(data);
            }

            @Override
            public void error(int code, String msg) {
                onResponseCallback.error(code, msg);
            }
        });
    }

    @Override
    public void getLoginUser(String loginName, OnResponseCallback<User> onResponseCallback) {
        // Looks up a single stored user by login name through the database service's overload that
        // takes a name.
        mDBService.getLastLoginUser(loginName, new OnResponseCallback<User>() {
            @Override
            public void success(User data) {
                onResponseCallback.success(data);
            }

            @Override
            public void error(int code, String msg) {
                onResponseCallback.error(code, msg);
            }
        });
    }

    @Override
    public void saveLoginUser(User user, OnResponseListener onResponseListener) {
        // The listener receives the ID string that the database service reports for the saved
        // record.
        mDBService.saveLoginUser(user, new OnResponseListener() {
            @Override
            public void success(String id) {
                onResponseListener.success(id);
            }

            @Override
            public void error(int code, String msg) {
                onResponseListener.error(code, msg);
            }
        });
    }

    @Override
    public void getLoginUserList(String loginName, OnResponseCallback<List<User>> onResponseCallback) {
        // Queries stored users by phone using the login name, so the login name is treated as a
        // phone number here; all matches come back as a list.
        mDBService.getUserByPhone(loginName, new OnResponseCallback<List<User>>() {
            @Override
            public void success(List<User> data) {
                onResponseCallback.success(data);
            }

            @Override
            public void error(int code, String msg) {
                onResponseCallback.error(code, msg);
            }
        });
    }

    @Override
    public void loginByEmployeeCard(EmployeeCard card, OnResponseCallback<LoginEntity> onResponseCallback) {
        // Uses the static card login call rather than mApiService, and sends the card object as
        // given.
        LoginApiService.loginByNfc(card, new OnResponseCallback<LoginEntity>() {
            @Override
            public void success(LoginEntity data) {
                onResponseCallback.success(data);
            }

            @Override
            public void error(int code, String msg) {
                onResponseCallback.error(code, msg);
            }
        });
    }

    @Override
    public void requestAPIServiceByEntID(User user, OnResponseCallback<ServiceParams> callback) {
        // Only the user's enterprise ID is sent; the callback receives the service parameters for
        // that enterprise.
        PublicDataService.requestApiServiceByEntID(user.getEntID(), callback);
    }
}
