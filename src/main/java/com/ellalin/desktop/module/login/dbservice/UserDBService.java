/*
 * Wraps UserDao reads and writes of stored login users, turning plain query results into success
 * or error callbacks. Each callback method runs its query at once on the calling thread and
 * reports before it returns.
 */
package com.ellalin.desktop.module.login.dbservice;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dbservice.DBService;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.dao.UserDao;

import java.util.List;

public class UserDBService extends DBService {
    private UserDao mUserDao = new UserDao();
    public User getUserByID(String userID){
       return mUserDao.queryByID(userID);
    }
    public List<User> getUserByPhone(String phone){
        return mUserDao.getLoginUser(phone);
    }
    /**
     * Treats an empty list the same as null: both end in error(-1, ...), so success always
     * receives at least one user. With a null callback the query still runs, but nothing is
     * reported.
     */
    public void getUserByPhone(String phone, OnResponseCallback<List<User>> callback){
        List<User> user = getUserByPhone(phone);
        if(callback!=null){
            if(user!=null && !user.isEmpty()){
                callback.success(user);
            }else{
                callback.error(-1,"查询历史登录用户失败");
            }
        }
    }

    public void getLastLoginUser(OnResponseCallback<User> callback){
        User lastLoginUser = mUserDao.getLastLoginUser();
        if(callback!=null){
            if(lastLoginUser!=null){
                callback.success(lastLoginUser);
            }else{
                callback.error(-1,"获取最后一次登录用户失败");
            }
        }
    }
    /**
     * Works like the no-argument version but is narrowed to one phone. A null result from the DAO
     * becomes error(-1, ...).
     */
    public void getLastLoginUser(String phone, OnResponseCallback<User> callback){
        User lastLoginUser = mUserDao.getLastLoginUser(phone);
        if(callback!=null){
            if(lastLoginUser!=null){
                callback.success(lastLoginUser);
            }else{
                callback.error(-1,"获取最后一次登录用户失败");
            }
        }
    }

    /**
     * The callback is used without a null check, so callers must pass one. A false return from
     * save maps to error code -1.
     */
    public void saveLoginUser(User user, OnResponseListener callback){
        boolean result = mUserDao.save(user);
        if(result){
            callback.success("保存登陆用户成功");
        }else{
            callback.error(-1,"获取最后一次登录用户失败");
        }
    }
}
