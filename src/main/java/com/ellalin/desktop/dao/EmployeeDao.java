/*
 * Reads and deletes Employee rows by enterprise or by linked user, through the Dao helper.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.employee.Employee;

import java.util.List;

/**
 * 员工数据库操作
 */
public class EmployeeDao extends Dao<Employee> {

    public EmployeeDao() {
        super(Employee.class);
    }

    public List<Employee> getByEntID(String entID) {
        return getQueryByWhere("EntID", entID);
    }

    public boolean deleteByEntID(String entID) {
        return deleteByWhere("EntID", entID);
    }

    public List<Employee> getByLinkUserID(String linkUserID, int status) {
        // Unlike the single-column calls, this passes a full where clause with two placeholders.
        // Status is turned into text so both bound arguments are strings; for example, status 1
        // binds as "1".
        return getQueryByWhere("LinkUserID=? and Status=?", new String[]{linkUserID, String.valueOf(status)});
    }

    public boolean deleteByLinkUserID(String userID) {
        return deleteByWhere("LinkUserID", userID);
    }
}
