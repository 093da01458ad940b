/*
 * Reads and deletes Base rows through the shared Dao helper. Rows are selected by the BaseID,
 * EntID or LinkUserID column, passed to the helper as a plain column name.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.Base;

import java.util.List;

/**
 * Base表数据库操作类
 */

public class BaseDao extends Dao<Base> {
    public BaseDao() {
        super(Base.class);
    }

    public Base getByBaseID(String baseID) {
        List<Base> bases = getQueryByWhere("BaseID", baseID);
        // Returns the first match, or null when the helper returns null or an empty list; any
        // further rows with the same BaseID are ignored.
        return bases != null && !bases.isEmpty() ? bases.get(0) : null;
    }

    public boolean deleteByEntID(String entID) {
        return deleteByWhere("EntID", entID);
    }

    public List<Base> getByLinkUserID(String userID) {
        return getQueryByWhere("LinkUserID", userID);
    }

    public boolean deleteByLinkUserID(String userID) {
        return deleteByWhere("LinkUserID", userID);
    }
}
