/*
 * Gathers the user's identity and the app and device details into one UserInfoConfig, then sends
 * it as a login or logout record. uploadUserInfo fills the shared mUserInfoConfig and then chooses
 * the request by uploadStype. uploadWriteLogin and uploadLogout are public but send whatever the
 * config holds, so calling them before uploadUserInfo passes a null config. Replies from both
 * requests are ignored.
 */
package com.ellalin.desktop.module.login.manager;

import android.content.Context;

import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.login.apiservice.LoginApiService;
import com.ellalin.desktop.module.login.bean.UserInfoConfig;
import com.ellalin.utils.android.AppUtils;
import com.ellalin.utils.android.DeviceUtils;

public class UploadUserInfoManager {
    private static final String APP_NAME = "HBB_AndroidPosD2";
    public static final String UPLOAD_STYPE_LOGIN = "upload_login";
    public static final String UPLOAD_STYPE_LOGOUT = "upload_logout";
    private LoginApiService mLoginApiService;
    /**
     * Created on the first upload and reused after that. Each call overwrites the fields it sets,
     * and fields it never sets, such as the GPS ones, stay null.
     */
    private UserInfoConfig mUserInfoConfig;
    public UploadUserInfoManager() {
        mLoginApiService = new LoginApiService();
    }

    /**
     *
     * @param context
     * @param uploadStype 上传方式："upload_login"、"upload_logout"
     */
    public void uploadUserInfo(Context context, String uploadStype,User user) {
        // Lazy creation lets a single config serve every later upload instead of allocating a new
        // one per call.
        if(mUserInfoConfig==null)mUserInfoConfig =new UserInfoConfig();
        //---------User------------
        mUserInfoConfig.setEntID(user.getEntID());
        mUserInfoConfig.setEntName(user.getEntName());
        mUserInfoConfig.setUserID(user.getUserID());
        mUserInfoConfig.setUserName(user.getUserName());

        //---------app and phone 信息----------
        mUserInfoConfig.setAppName(APP_NAME);
        // The version text comes from AppUtils, and the device values from DeviceUtils are stored
        // exactly as returned.
        mUserInfoConfig.setAppVersion(String.valueOf(AppUtils.getAppVersionName(context)));
        mUserInfoConfig.setMobileManufacturer(DeviceUtils.getManufacturer());
        mUserInfoConfig.setMobileModel(DeviceUtils.getModel());
        mUserInfoConfig.setMobileDevice(DeviceUtils.getDevice());
        mUserInfoConfig.setMobileVersion(DeviceUtils.getAndroidVersion());
        mUserInfoConfig.setPhone(user.getPhone());
        mUserInfoConfig.setMobileToken(DeviceUtils.getAndroidID(context));

        mUserInfoConfig.setIMEI(DeviceUtils.getIMEI(context));
        mUserInfoConfig.setSerialNumber(DeviceUtils.getSerialNumber(context));
        // Dispatch happens only after every field is set, so the chosen request sends this call's
        // values.
        uploadUser(uploadStype);
    }

    /**
     * Any uploadStype other than the two constants sends nothing. For example, "upload_logout"
     * leads to uploadLogout. The value must be non-null because equals is called on it.
     */
    private void uploadUser(String uploadStype) {
        if (uploadStype.equals(UPLOAD_STYPE_LOGOUT)) {
            uploadLogout();
        } else if (uploadStype.equals(UPLOAD_STYPE_LOGIN)) {//登陆
            uploadWriteLogin();
        }
    }

    public void uploadWriteLogin() {
        // Both handlers are empty, so success and failure are dropped and callers never learn the
        // outcome.
        mLoginApiService.requestWriteLogin(mUserInfoConfig, new OnResponseListener() {
            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void success(String result) {

            }
        });
    }

    public void uploadLogout() {
        mLoginApiService.requestLogout(mUserInfoConfig, new OnResponseListener() {
            @Override
            public void error(int code, String msg) {

            }

            @Override
            public void success(String result) {

            }
        });
    }

}
