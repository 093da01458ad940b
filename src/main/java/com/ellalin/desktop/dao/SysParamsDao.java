/*
 * Stores configuration parameters for each enterprise, each identified by the pair EntID and
 * ParmID. getByID finds one row by that pair. update replaces a row by deleting the stored one and
 * saving the new one, so it succeeds only for a pair that is already stored.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.config.SysParams;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * 配置参数数据库操作
 */

public class SysParamsDao extends Dao<SysParams> {

    public SysParamsDao() {
        super(SysParams.class);
    }

    public List<SysParams> getByEntID(String entID) {
        return getQueryByWhere("EntID", entID);
    }

    public SysParams getByID(String entID, String parmID) {
        // The two arguments bind to the placeholders in order; if several rows share the pair, the
        // first one returned wins.
        List<SysParams> paramList = getOrm().query(new QueryBuilder<>(SysParams.class).where("EntID = ? and ParmID = ? ", entID, parmID));
        return paramList != null && !paramList.isEmpty() ? paramList.get(0) : null;
    }

    @Override
    public boolean update(SysParams params) {
        boolean result = false;
        if (params != null) {
            String entID = params.getEntID();
            String parmID = params.getParmID();
            // A null EntID or ParmID cannot identify a stored row, so update returns false without
            // touching the database.
            if (entID != null && parmID != null) {
                SysParams oldParams = getByID(entID, parmID);
                if (oldParams != null) {
                    // Because && short-circuits, save runs only if delete removed at least one
                    // row; the result is true only when both calls report a positive count.
                    if (getOrm().delete(oldParams) > 0 && getOrm().save(params) > 0) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public boolean deleteByEntID(String entID) {
        // Returns true only when at least one row was deleted, so an enterprise with no stored
        // parameters yields false.
        long count = getOrm().delete(new WhereBuilder(SysParams.class).where("EntID = ?", entID));
        return count > 0;
    }

    public long getCount(String entID) {
        return getOrm().queryCount(new QueryBuilder<>(SysParams.class).where("EntID = ?", entID));
    }
}
