/*
 * Gives ErpEnt rows the Dao helper's generic operations, adding no queries.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.erp.ErpEnt;

/**
 * 档口相关数据库操作
 */

public class ErpEntDao extends Dao<ErpEnt> {

    public ErpEntDao() {
        super(ErpEnt.class);
    }

}
