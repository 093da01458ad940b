/*
 * Reads and deletes SysLimit rows for one user through the Dao helper's single-column where calls.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.permission.SysLimit;

import java.util.List;

/**
 * 权限相关——数据库操作
 */
public class SysLimitDao extends Dao<SysLimit> {

    public SysLimitDao() {
        super(SysLimit.class);
    }

    public boolean deleteByUserID(String userID) {
        // The super prefix calls Dao's version directly, even if this class later overrides
        // deleteByWhere.
        return super.deleteByWhere("UserID", userID);
    }

    public List<SysLimit> getByUserID(String userID) {
        return super.getQueryByWhere("UserID", userID);
    }
}
