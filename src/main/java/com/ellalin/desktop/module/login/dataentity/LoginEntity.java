/*
 * Groups a login reply into four typed lists: users, communication configs, service parameters and
 * device info, named table1 to table4. It only stores what is set, so any list may be null or
 * empty, and readers must check before indexing.
 */
package com.ellalin.desktop.module.login.dataentity;

import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.config.CommunicationsConfig;

import java.util.List;

public class LoginEntity{

    /**
     * All four lists start null and stay null until their setters run.
     */
    private List<User> table1;
    private List<CommunicationsConfig> table2;
    private List<ServiceParams> table3;
    private List<DeviceInfo> table4;

    public List<User> getTable1() {
        return table1;
    }

    public void setTable1(List<User> table1) {
        this.table1 = table1;
    }

    public List<CommunicationsConfig> getTable2() {
        return table2;
    }

    public void setTable2(List<CommunicationsConfig> table2) {
        this.table2 = table2;
    }

    public List<ServiceParams> getTable3() {
        return table3;
    }

    public void setTable3(List<ServiceParams> table3) {
        this.table3 = table3;
    }

    public List<DeviceInfo> getTable4() {
        return table4;
    }

    public void setTable4(List<DeviceInfo> table4) {
        this.table4 = table4;
    }
}
