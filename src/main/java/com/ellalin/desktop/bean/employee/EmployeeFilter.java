/*
 * Holds the criteria for filtering employees: a name to search for, a department ID and a status.
 * Status is a string, the same type as the EmployeeState codes.
 */
package com.ellalin.desktop.bean.employee;

/**
 * 员工筛选条件
 */
public class EmployeeFilter {

    /**
     * String codes "0" to "3" for the state part of the filter.
     */
    public interface EmployeeState {
        String NOT_STATE = "0";
        String NORMAL_STATE = "1";
        String STOP_STATE = "2";
        String DELETE_STATE = "3";
    }

    //搜索员工
    String SearchName;
    //部门员工
    String DepID;
    //状态
    String Status;

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String searchName) {
        SearchName = searchName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
