/*
 * Splits the login screen into three roles: a View that receives results, a Presenter that takes
 * user actions and is bound to the View through IPresenter, and a Model that fetches or stores
 * data. Model methods answer through OnResponseCallback with a typed result, or through
 * OnResponseListener with a message string. The presenter turns those replies into the matching
 * View calls, such as onLoginSuccess or onLoginFailed with a code and message.
 */
package com.ellalin.desktop.module.login.contract;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.module.login.dataentity.LoginEntity;

import java.util.List;

public interface RLLoginContract {

    interface View extends ViewFeature {
        void onLoginSuccess();

        void onLoginFailed(int code, String message);

        void onLoginUser(List<User> data);

        void onLoginUserList(List<User> data);

        void onLastLoginUser(User user);

        /**
         * Receives the same LoginEntity type that Presenter.readExpireTips accepts, so the view
         * can hand the login result back after showing the message.
         */
        void showExpireTips(String msg,LoginEntity loginEntity);
    }

    interface Presenter extends IPresenter<View> {
        void getAppUpdate();

        void login(User loginUser);

        void getLoginUser(String phone);
        void getLoginUser(String phone,String password);

        void getLoginUserList(String phone);

        void getLastLoginUser();

        void getConfig(String entID);

        void readExpireTips(LoginEntity loginEntity);
    }

    interface Model extends BaseDataSource {
        void requestLogin(User user, OnResponseCallback<LoginEntity> callback);

        /**
         * The card stands in for a User here, but the reply is the same LoginEntity that
         * requestLogin returns.
         */
        void loginByEmployeeCard(EmployeeCard employeeCard, OnResponseCallback<LoginEntity> requestCallback);

        void getLoginUser(String userId, OnResponseCallback<User> callback);

        void getLoginUserList(String phone, OnResponseCallback<List<User>> callback);

        /**
         * Unlike requestLogin, this takes the phone and password directly and replies with a list
         * of users instead of a LoginEntity.
         */
        void requestLoginGet(String phone, String pwd, OnResponseCallback<List<User>> requestCallback);

        void getLastLoginUser(OnResponseCallback<User> callback);

        /**
         * Reports through OnResponseListener, which carries a message string instead of a typed
         * result.
         */
        void saveLoginUser(User entity, OnResponseListener callback);

        /**
         * Both this method and requestAppConfig yield ServiceParams: this one starts from a User,
         * and requestAppConfig starts from an entId string.
         */
        void requestAPIServiceByEntID(User user, OnResponseCallback<ServiceParams> callback);

        void requestAppConfig(String entId, OnResponseCallback<ServiceParams> callback);
    }
}
