/*
 * Reads and writes the locally stored archive tables (collection accounts, employees, shops,
 * warehouses, enterprises, enterprise parameters and function permissions) through one DAO per
 * table and reports each outcome to a callback or listener. The public save methods for single
 * tables delete a key's old rows, then save the new list. Some hand this work to
 * callInTxNonExclusiveAsync, and others run it directly on the caller's thread. saveBasicArchives
 * writes all seven tables from one DataEntity7 bundle, using the user and enterprise IDs of the
 * user object fetched in the constructor.
 */
package com.ellalin.desktop.module.common.dbservice;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dbservice.DBService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Enterprise;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.permission.SysLimit;
import com.ellalin.desktop.dao.BaseDao;
import com.ellalin.desktop.dao.EmployeeDao;
import com.ellalin.desktop.dao.EntAccountDao;
import com.ellalin.desktop.dao.EnterpriseDao;
import com.ellalin.desktop.dao.ShopDao;
import com.ellalin.desktop.dao.SysLimitDao;
import com.ellalin.desktop.dao.SysParamsDao;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.logger.Logger;

import java.util.Collections;
import java.util.List;

public class CommonDBService extends DBService {


    private EntAccountDao mEntAccountDao;

    private ShopDao mShopDao;

    private BaseDao mBaseDao;

    private EnterpriseDao mEntDao;

    private EmployeeDao mEmployeeDao;

    private SysParamsDao mSysParamsDao;

    private SysLimitDao mSysLimitDao;

    /**
     * User fetched once in the constructor; getSysLimit() and saveBasicArchives take the user ID
     * and enterprise ID from it.
     */
    private User mMyUser;

    /**
     * Each DAO is created here and used for the object's whole life. The current user is read here
     * once, not again on each call.
     */
    public CommonDBService() {
        mEntAccountDao = new EntAccountDao();
        mShopDao = new ShopDao();
        mBaseDao = new BaseDao();
        mEntDao = new EnterpriseDao();
        mEmployeeDao = new EmployeeDao();
        mSysParamsDao = new SysParamsDao();
        mSysLimitDao = new SysLimitDao();

        mMyUser = GlobalVariables.share().getMyUser();
    }

    /**
     * Failure to read gives error code -3. The DAO lookup goes into a Task handed to
     * TaskScheduler, and onSuccess handles what that lookup returns.
     */
    public void getFinAccountList(String userId, OnResponseCallback<List<EntAccount>> onResponseCallback) {
        TaskScheduler.execute(new Task<List<EntAccount>>() {

            @Override
            public List<EntAccount> doInBackground() {
                return mEntAccountDao.getByLinkUserID(userId);
            }

            @Override
            public void onSuccess(List<EntAccount> result) {
                // A null result is the only failure case. An empty list still counts as success
                // and is passed on after sorting.
                if (result != null) {
                    // The list is sorted in place by EntAccount's natural ordering before the
                    // callback gets it.
                    Collections.sort(result);
                    onResponseCallback.success(result);
                } else {
                    onResponseCallback.error(-3, "获取收款账户失败");
                }
            }
        });

    }

    /**
     * Delete and save share one callable passed to callInTxNonExclusiveAsync. The second lambda
     * receives either the callable's Boolean result or the exception it raised.
     */
    public void saveFinAccountList(String userID, List<EntAccount> list, OnResponseListener listener) {
        mEntAccountDao.callInTxNonExclusiveAsync(() -> {
            // The old rows are deleted first, so the saved list replaces them instead of being
            // added next to them.
            mEntAccountDao.deleteByEntID(userID);
            return mEntAccountDao.save(list);
        }, (result, ex) -> {
            if (ex != null) {
                listener.error(-1, ex.getMessage());
            } else {
                // Checking for null before unboxing means a missing Boolean is treated as failure
                // (-1) instead of throwing.
                if (result != null && result) {
                    listener.success("保存收款账户成功");
                } else {
                    listener.error(-1, "保存收款账户失败");
                }
            }
        });

    }

    public void saveEmployeeArchives(String userId, List<Employee> list, OnResponseListener listener) {
        mEmployeeDao.callInTxNonExclusiveAsync(() -> {
            mEmployeeDao.deleteByEntID(userId);
            return mEmployeeDao.save(list);
        }, (result, ex) -> {
            if (ex != null) {
                listener.error(-1, ex.getMessage());
            } else {
                if (result != null && result) {
                    listener.success("保存员工档案成功");
                } else {
                    listener.error(-1, "保存员工档案失败");
                }
            }
        });

    }

    /**
     * Runs synchronously on the caller's thread. A null list from the DAO gives error -3, and an
     * empty list is passed on as success.
     */
    public void getEmployeeList(String userID, String entID, OnResponseCallback<List<Employee>> callback) {
        List<Employee> list = mEmployeeDao.getByEntID(userID);
        if (list != null) {
            callback.success(list);
        } else {
            callback.error(-3, "获取员工档案失败");
        }
    }

    /**
     * Same delete-then-save pattern as saveFinAccountList, applied to shops, with the same -1
     * error code on failure or exception.
     */
    public void saveShopList(String userId, List<Shop> list, OnResponseListener listener) {
        mShopDao.callInTxNonExclusiveAsync(() -> {
            mShopDao.deleteByEntID(userId);
            return mShopDao.save(list);
        }, (result, ex) -> {
            if (ex != null) {
                listener.error(-1, ex.getMessage());
            } else {
                if (result != null && result) {
                    listener.success("保存店铺档案成功");
                } else {
                    listener.error(-1, "保存店铺档案失败");
                }
            }
        });

    }

    /**
     * Same delete-then-save pattern as saveFinAccountList, applied to warehouses.
     */
    public void saveBaseList(String userId, List<Base> list, OnResponseListener listener) {
        mBaseDao.callInTxNonExclusiveAsync(() -> {
            mBaseDao.deleteByEntID(userId);
            return mBaseDao.save(list);
        }, (result, ex) -> {
            if (ex != null) {
                listener.error(-1, ex.getMessage());
            } else {
                if (result != null && result) {
                    listener.success("保存仓库档案成功");
                } else {
                    listener.error(-1, "保存仓库档案失败");
                }
            }
        });
    }

    /**
     * Unlike the other async saves, no rows are deleted first; the enterprise list goes straight
     * to save.
     */
    public void saveEntList(List<Enterprise> list, OnResponseListener listener) {
        mEntDao.callInTxNonExclusiveAsync(() -> mEntDao.save(list),
                (result, ex) -> {
                    if (ex != null) {
                        listener.error(-1, ex.getMessage());
                    } else {
                        if (result != null && result) {
                            listener.success("保存企业档案成功");
                        } else {
                            listener.error(-1, "保存企业档案失败");
                        }
                    }
                });
    }

    /**
     * Runs synchronously. The delete result is ignored, so only the save result decides which
     * listener method is called.
     */
    public void saveSysLimit(String userId, List<SysLimit> list, OnResponseListener listener) {
        mSysLimitDao.deleteByUserID(userId);
        if (mSysLimitDao.save(list)) {
            listener.success("保存用户功能权限成功");
        } else {
            listener.error(-1, LanguageUtils.getString(R.string.save_function_limit_failed));
        }
    }

    /**
     * Delegates to getSysLimit(String). Only a null list counts as failure and gives -1.
     */
    public void getSysLimit(String userId, OnResponseCallback<List<SysLimit>> callback) {
        List<SysLimit> list = getSysLimit(userId);
        if (list != null) {
            callback.success(list);
        } else {
            callback.error(-1, LanguageUtils.getString(R.string.get_function_limit_failed));
        }
    }

    /**
     * Uses the user ID of the user object captured at construction.
     */
    public List<SysLimit> getSysLimit() {
        String userID = mMyUser.getUserID();
        return mSysLimitDao.getByUserID(userID);
    }

    public List<SysLimit> getSysLimit(String userId) {
        return mSysLimitDao.getByUserID(userId);
    }

    /**
     * Runs synchronously. The old parameters for entId are removed, and only the result of save
     * chooses success or error.
     */
    public void saveSysParams(String entId, List<SysParams> list, OnResponseListener listener) {
        mSysParamsDao.deleteByEntID(entId);
        if (mSysParamsDao.save(list)) {
            listener.success("保存企业参数成功");
        } else {
            listener.error(-1, LanguageUtils.getString(R.string.save_function_limit_failed));
        }
    }

    /**
     * Delegates to getSysParams(String), which passes its argument to getByEntID. A null list
     * gives error -1.
     */
    public void getSysParams(String userId, OnResponseCallback<List<SysParams>> callback) {
        List<SysParams> list = getSysParams(userId);
        if (list != null) {
            callback.success(list);
        } else {
            callback.error(-1, "获取企业参数失败");
        }
    }

    public List<SysParams> getSysParams(String entId) {
        return mSysParamsDao.getByEntID(entId);
    }

    /**
     * Runs synchronously and reports one combined result: success, or error -2 if any of the seven
     * table writes fails. Every table list except the shop list is iterated or has isEmpty called
     * on it, so those lists must be non-null.
     */
    public void saveBasicArchives(DataEntity7<Employee, EntAccount, Shop, Base, Enterprise, SysParams, SysLimit> data,
                                  OnResponseListener listener) {
        List<Employee> employeeList = data.getTable1();
        List<EntAccount> accList = data.getTable2();
        List<Shop> shopList = data.getTable3();
        List<Base> baseList = data.getTable4();
        List<Enterprise> entList = data.getTable5();
        List<SysParams> sysParamsList = data.getTable6();
        List<SysLimit> sysLimitList = data.getTable7();

        // Employees, accounts, warehouses and permissions are keyed by the user ID, and parameters
        // by the enterprise ID. Shops and enterprises get no ID here.
        String userID = mMyUser.getUserID();
        String entID = mMyUser.getEntID();

        // Stamping the owner ID before saving lets the later delete by link user ID find these
        // rows on the next save.
        for (Employee employee : employeeList) {
            employee.setLinkUserID(userID);
        }

        for (EntAccount entAccount : accList) {
            entAccount.setLinkUserID(userID);
        }

        for (Base base : baseList) {
            base.setLinkUserID(userID);
        }

        for (SysLimit sysLimit : sysLimitList) {
            sysLimit.setUserID(userID);
        }

        // All seven calls run before their results are combined, so one failing table does not
        // stop the others from being written.
        boolean b1 = saveEmployeeArchives(userID, employeeList);
        boolean b2 = saveEntAccountArchives(userID, accList);
        boolean b3 = saveShopArchives(shopList);
        boolean b4 = saveBaseArchives(userID, baseList);
        boolean b5 = saveEnterpriseArchives(entList);
        boolean b6 = saveSysParamsArchives(entID, sysParamsList);
        boolean b7 = saveSysLimitArchives(userID, sysLimitList);

        // Example: if only the shop save returns false, the other six tables are still replaced,
        // and the listener gets error -2.
        boolean success = b1 && b2 && b3 && b4 && b5 && b6 && b7;
        if (success) {
            listener.success("保存基本档案成功");
        } else {
            listener.error(-2, "保存基本档案失败");
        }
    }

    private boolean saveSysLimitArchives(String userID, List<SysLimit> list) {
        // 先删除旧档案
        if (mSysLimitDao.deleteByUserID(userID)) {
            Logger.t(TAG).i("删除功能权限档案成功");
        } else {
            Logger.t(TAG).i("删除功能权限档案失败或没有旧数据");
        }

        // The delete result is only logged. A false from the delete, which may just mean there
        // were no old rows, does not make the method fail.
        boolean success = true;
        // 再保存新档案
        if (!list.isEmpty()) {
            // An empty list skips the insert, so success stays true. The table is then left
            // cleared for this user.
            success = mSysLimitDao.insert(list);
        }

        if (success) {
            Logger.t(TAG).i("保存功能权限档案成功");
        } else {
            Logger.t(TAG).i("保存功能权限档案失败");
        }

        return success;
    }

    private boolean saveSysParamsArchives(String entID, List<SysParams> list) {
        // 先删除旧档案
        if (mSysParamsDao.deleteByEntID(entID)) {
            Logger.t(TAG).i("删除企业参数档案成功");
        } else {
            Logger.t(TAG).i("删除企业参数档案失败或没有旧数据");
        }

        boolean success = true;
        // 再保存新档案
        if (!list.isEmpty()) {
            success = mSysParamsDao.insert(list);
        }

        if (success) {
            Logger.t(TAG).i("保存企业参数档案成功");
        } else {
            Logger.t(TAG).i("保存企业参数档案失败");
        }

        return success;
    }

    /**
     * Enterprises are never deleted here. Rows in the list are saved alongside whatever is already
     * stored.
     */
    private boolean saveEnterpriseArchives(List<Enterprise> list) {
        // 不删除旧档案，直接保存
        boolean success = true;
        // An empty list is reported as success without calling the DAO.
        if (!list.isEmpty()) {
            success = mEntDao.save(list);
        }

        if (success) {
            Logger.t(TAG).i("保存企业档案成功");
        } else {
            Logger.t(TAG).i("保存企业档案失败");
        }

        return success;
    }

    private boolean saveBaseArchives(String userID, List<Base> list) {
        // 先删除旧档案
        if (mBaseDao.deleteByLinkUserID(userID)) {
            Logger.t(TAG).i("删除仓库数据范围权限档案成功");
        } else {
            Logger.t(TAG).i("删除仓库数据范围权限档案失败或没有旧数据");
        }

        boolean success = true;
        // 再保存新档案
        if (!list.isEmpty()) {
            success = mBaseDao.insert(list);
        }

        if (success) {
            Logger.t(TAG).i("保存仓库数据范围权限档案成功");
        } else {
            Logger.t(TAG).i("保存仓库数据范围权限档案失败");
        }

        return success;
    }

    /**
     * Unlike the other helpers, there is no empty-list check, so the DAO's save result decides
     * success even for an empty list.
     */
    private boolean saveShopArchives(List<Shop> list) {
        // 不删除旧档案，直接保存
        boolean success = mShopDao.save(list);

        if (success) {
            Logger.t(TAG).i("保存店铺档案成功");
        } else {
            Logger.t(TAG).i("保存店铺档案失败");
        }

        return success;
    }

    /**
     * Deletes by link user ID and inserts, following the same delete-then-insert and empty-list
     * rules as saveSysLimitArchives.
     */
    private boolean saveEntAccountArchives(String userID, List<EntAccount> list) {
        // 先删除旧档案
        if (mEntAccountDao.deleteByLinkUserID(userID)) {
            Logger.t(TAG).i("删除收款账户数据范围权限档案成功");
        } else {
            Logger.t(TAG).i("删除收款账户范围权限档案失败或没有旧数据");
        }

        boolean success = true;
        // 再保存新档案
        if (!list.isEmpty()) {
            success = mEntAccountDao.insert(list);
        }

        if (success) {
            Logger.t(TAG).i("保存收款账户数据范围权限档案成功");
        } else {
            Logger.t(TAG).i("保存收款账户数据范围权限档案失败");
        }

        return success;
    }

    /**
     * Same delete-then-insert rules as saveSysLimitArchives, keyed by link user ID for employees.
     */
    private boolean saveEmployeeArchives(String userID, List<Employee> list) {
        // 先删除旧档案
        if (mEmployeeDao.deleteByLinkUserID(userID)) {
            Logger.t(TAG).i("删除员工数据范围权限档案成功");
        } else {
            Logger.t(TAG).i("删除员工数据范围权限档案失败或没有旧数据");
        }

        boolean success = true;
        // 再保存新档案
        if (!list.isEmpty()) {
            success = mEmployeeDao.insert(list);
        }

        if (success) {
            Logger.t(TAG).i("保存员工数据范围权限档案成功");
        } else {
            Logger.t(TAG).i("保存员工数据范围权限档案失败");
        }

        return success;
    }
}
