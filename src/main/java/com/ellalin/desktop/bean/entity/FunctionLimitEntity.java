/*
 * Holds two lists of SysLimit entries, table1 and table2, behind plain getters and setters. Both
 * stay null until they are set.
 */
package com.ellalin.desktop.bean.entity;

import com.ellalin.desktop.bean.permission.SysLimit;

import java.util.List;

public class FunctionLimitEntity {

    private List<SysLimit> table1;

    private List<SysLimit> table2;

    public List<SysLimit> getTable1() {
        return table1;
    }

    public void setTable1(List<SysLimit> table1) {
        this.table1 = table1;
    }

    public List<SysLimit> getTable2() {
        return table2;
    }

    public void setTable2(List<SysLimit> table2) {
        this.table2 = table2;
    }
}
