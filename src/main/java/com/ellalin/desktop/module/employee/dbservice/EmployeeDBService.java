/*
 * Loads the current user's employee list from the local database in a background task and reports
 * it through a callback. A null or empty result is treated as an error with code -3.
 */
package com.ellalin.desktop.module.employee.dbservice;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dbservice.DBService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.dao.EmployeeDao;

import java.util.List;

/**
 * 员工管理数据库服务类
 */
public class EmployeeDBService extends DBService {

    private EmployeeDao mEmployeeDao = new EmployeeDao();
    /**
     * The user is read once, when this service is constructed, so later queries use that user's ID
     * even if the global user changes.
     */
    private User mUser = GlobalVariables.share().getMyUser();

    public Task getEmployeeList(final OnResponseCallback<List<Employee>> onResponseCallback) {

        Task<List<Employee>> task = new Task<List<Employee>>() {
            @Override
            public List<Employee> doInBackground() {
                return mEmployeeDao.getByLinkUserID(mUser.getUserID(),1);
            }

            @Override
            public void onSuccess(List<Employee> employees) {
                if (employees == null || employees.isEmpty()) {
                    onResponseCallback.error(-3,"营业员列表为空");
                } else {
                    onResponseCallback.success(employees);
                }
            }
        };
        TaskScheduler.execute(task);
        // The task is returned after scheduling so the caller can keep a handle to it.
        return task;
    }



}
