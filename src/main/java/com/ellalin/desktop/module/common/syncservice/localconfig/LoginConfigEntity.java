/*
 * Holds the two lists of a login configuration response, system parameters in table1 and user
 * function limits in table2, through plain getters and setters.
 */
package com.ellalin.desktop.module.common.syncservice.localconfig;

import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.permission.SysLimit;

import java.util.List;

/**
 * 登录获取ERP配置，本地配置集合
 */
public class LoginConfigEntity {
    private List<SysParams> table1;
    private List<SysLimit> table2;

    public List<SysParams> getTable1() {
        return table1;
    }

    public void setTable1(List<SysParams> table1) {
        this.table1 = table1;
    }

    public List<SysLimit> getTable2() {
        return table2;
    }

    public void setTable2(List<SysLimit> table2) {
        this.table2 = table2;
    }
}
