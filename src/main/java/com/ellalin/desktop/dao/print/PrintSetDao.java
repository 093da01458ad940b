/*
 * Reads and deletes the print setting rows that belong to one user, matching only on the UserID
 * column through the shared Dao query and delete helpers.
 */
package com.ellalin.desktop.dao.print;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.print.bean.PrintSet;

import java.util.List;

public class PrintSetDao extends Dao<PrintSet> {
    public PrintSetDao() {
        super(PrintSet.class);
    }

    public List<PrintSet> getByUserID(String userID) {
        return super.getQueryByWhere("UserID = ?", new String[]{userID});
    }

    public boolean deleteByUserID(String userID) {
        return super.deleteByWhere("UserID = ?", new String[]{userID});
    }
}
