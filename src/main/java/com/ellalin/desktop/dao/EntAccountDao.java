/*
 * Reads, deletes and counts EntAccount rows by enterprise or by linked user, using both the Dao
 * helper and raw SQL run through the ORM.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class EntAccountDao extends Dao<EntAccount> {

    public EntAccountDao() {
        super(EntAccount.class);
    }

    public List<EntAccount> getByEntID(String entID) {
        return getQueryByWhere("EntID", entID);
    }

    public boolean deleteByEntID(String entID) {
        return deleteByWhere("EntID", entID);
    }

    public List<EntAccount> getByLinkUserID(String linkUserID) {
        // GROUP BY AcctId returns one row per account ID, so a user linked to the same account
        // more than once gets it only once.
        String sql = "SELECT EntAccount.* From EntAccount WHERE EntAccount.LinkUserID = ? GROUP BY EntAccount.AcctId";
        // The single argument binds to the one placeholder, and the query runs on the writable
        // database handle.
        return getOrm().createSQLStatement(sql, new Object[]{linkUserID}).query(getWritableDatabase(), EntAccount.class);
    }

    public boolean deleteByLinkUserID(String linkUserID) {
        return deleteByWhere("LinkUserID", linkUserID);
    }

    // 根据企业ID获取账户数量
    public long getCount(String entID) {
        // Counts matching rows in the database without loading any of them.
        return getOrm().queryCount(new QueryBuilder<>(EntAccount.class).where("EntID = ?", entID));
    }
}
