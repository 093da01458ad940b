/*
 * Gives Enterprise rows the Dao helper's generic operations, adding no queries of its own.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.Enterprise;

/**
 * 企业数据库操作
 */

public class EnterpriseDao extends Dao<Enterprise> {

    public EnterpriseDao() {
        super(Enterprise.class);
    }

}
