/*
 * Gives callers access to locally stored users, system parameters and function permissions through
 * DAOs, tied to the logged-in user held in GlobalVariables. Methods that take an
 * OnResponseCallback report failure with code -1 and a localized message from a string resource.
 * Most skip a null callback, but saveSysLimit and the callback form of getSysLimit call it
 * unconditionally, so those need a non-null one. Methods that read the current user need one set
 * in GlobalVariables, since they call its getters directly.
 */
package com.ellalin.desktop.module.common.localservice;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.dao.SysLimitDao;
import com.ellalin.desktop.dao.SysParamsDao;
import com.ellalin.desktop.dao.UserDao;
import com.ellalin.desktop.dbservice.LocalDataService;

import java.util.List;

public class CommonLocalService extends LocalDataService {

    /**
     * The current user is read from this shared object on each call rather than cached here.
     */
    private GlobalVariables mGlobalVariables = GlobalVariables.share();

    private UserDao mUserDao;
    private SysLimitDao mSysLimitDao;

    public CommonLocalService() {
        mUserDao = new UserDao();
        mSysLimitDao = new SysLimitDao();
    }

    private User getMyUser() {
        return mGlobalVariables.getMyUser();
    }

    public User getUserByID(String userID) {
        return mUserDao.queryByID(userID);
    }

    public User getUserByPhone(String phone) {
        List<User> loginUser = mUserDao.getLoginUser(phone);
        if (loginUser == null || loginUser.isEmpty()) {
            return null;
        }
        // When several rows match the phone, the first in the DAO's returned order is used; no
        // match gives null.
        return loginUser.get(0);
    }

    /**
     * 保存本地系统参数
     *
     * @param sysParamsList
     */
    public void saveSysParams(List<SysParams> sysParamsList) {
        SysParamsDao sysParamsDao = new SysParamsDao();
        sysParamsDao.save(sysParamsList);
    }

    /**
     * 获取企业相关的系统参数，来自本地
     *
     * @return 本企业相关的系统参数
     */
    public List<SysParams> getSysParamsByEntID() {
        SysParamsDao sysParamsDao = new SysParamsDao();
        String entID = getMyUser().getEntID();
        List<SysParams> sysParamsList = sysParamsDao.getByEntID(entID);
        return sysParamsList;
    }

    public void updateSysParams(SysParams sysParams, OnResponseCallback<SysParams> callback) {
        SysParamsDao sysParamsDao = new SysParamsDao();
        // The DAO's boolean result alone decides the branch; on success the same object is handed
        // back.
        boolean updateSuccess = sysParamsDao.update(sysParams);
        if (callback != null) {
            if (updateSuccess) {
                callback.success(sysParams);
            } else {
                String string = LanguageUtils.getString(R.string.update_system_params_failed);
                callback.error(-1, string);
            }
        }
    }

    public void updateSysParams(List<SysParams> sysParamsList, OnResponseCallback<List<SysParams>> callback) {
        // Replace semantics: every parameter of the current user's enterprise is deleted first,
        // then the given list is saved; the callback reflects only the save result.
        String entID = getMyUser().getEntID();
        SysParamsDao sysParamsDao = new SysParamsDao();
        sysParamsDao.deleteByEntID(entID);
        boolean updateSuccess = sysParamsDao.save(sysParamsList);
        if (callback != null) {
            if (updateSuccess) {
                callback.success(sysParamsList);
            } else {
                String string = LanguageUtils.getString(R.string.update_system_params_failed);
                callback.error(-1, string);
            }
        }
    }


    /**
     * 获取登录历史数据
     *
     * @param phone
     * @param callback
     */
    public void getLoginUserList(String phone, OnResponseCallback<List<User>> callback) {
        List<User> loginUser = mUserDao.getLoginUser(phone);
        if (callback != null) {
            // Here an empty history counts as failure, unlike getSysLimit, where only null is an
            // error.
            if (loginUser == null || loginUser.isEmpty()) {
                String string = LanguageUtils.getString(R.string.query_history_login_user_failed);
                callback.error(-1, string);
            } else {
                callback.success(loginUser);
            }
        }
    }

    /**
     * 更新用户头像
     *
     * @param headImg
     * @param callback
     */
    public void updateUserHeadImage(String headImg, OnResponseCallback<User> callback) {
        User user = getMyUser();
        // The avatar is set on the shared user object before saving, so the in-memory user carries
        // the new image even when the save fails and the error callback runs.
        user.setHeadImg(headImg);
        boolean updateSuccess = mUserDao.save(user);
        if (callback != null) {
            if (updateSuccess) {
                callback.success(user);
            } else {
                String string = LanguageUtils.getString(R.string.update_user_avatar_failed);
                callback.error(-1, string);
            }
        }
    }

    /**
     * 每个企业都会获取到最后的登录用户
     *
     * @param entID
     * @param callback
     */
    public void getLastLoginUser(String entID, OnResponseCallback<User> callback) {
        User lastLoginUser = mUserDao.getLastLoginUser(entID);
        if (callback != null) {
            if (lastLoginUser != null) {
                callback.success(lastLoginUser);
            } else {
                String string = LanguageUtils.getString(R.string.get_last_login_user_failed);
                callback.error(-1, string);
            }
        }
    }

    /**
     * 保存权限数据
     *
     * @param sysLimitList
     * @param callback
     */
    public void saveSysLimit(List<SysLimit> sysLimitList, OnResponseCallback<List<SysLimit>> callback) {
        boolean saveSuccess = mSysLimitDao.save(sysLimitList);
        if (saveSuccess) {
            callback.success(sysLimitList);
        } else {
            String string = LanguageUtils.getString(R.string.save_function_limit_failed);
            callback.error(-1, string);
        }
    }

    /**
     * 获取功能权限
     *
     * @param userID
     * @param callback
     */
    public void getSysLimit(String userID, OnResponseCallback<List<SysLimit>> callback) {
        List<SysLimit> sysLimit = getSysLimit(userID);
        // An empty list is a success; only a null result from the DAO reaches the error branch.
        if (sysLimit != null) {
            callback.success(sysLimit);
        } else {
            String string = LanguageUtils.getString(R.string.get_function_limit_failed);
            callback.error(-1, string);
        }
    }

    /**
     * 获取登录用户的功能权限。
     *
     * @return
     */
    public List<SysLimit> getSysLimit() {
        // Same query as getSysLimit(String), with the id taken from the current user.
        User user = getMyUser();
        List<SysLimit> sysLimitList = mSysLimitDao.getByUserID(user.getUserID());
        return sysLimitList;
    }

    /**
     * 根据用户获取功能权限
     *
     * @param userID
     * @return
     */
    public List<SysLimit> getSysLimit(String userID) {
        List<SysLimit> sysLimitList = mSysLimitDao.getByUserID(userID);
        return sysLimitList;
    }
}
