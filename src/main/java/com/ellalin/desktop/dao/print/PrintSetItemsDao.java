/*
 * Reads print setting items by user and print sheet type, optionally narrowed to one printer type,
 * and deletes every item of a user in one call.
 */
package com.ellalin.desktop.dao.print;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class PrintSetItemsDao extends Dao<PrintSetItems> {
    public PrintSetItemsDao() {
        super(PrintSetItems.class);
    }

    /**
     * Despite its name, this matches all three columns, so a row must agree on user, sheet type
     * and printer type to be returned.
     */
    public List<PrintSetItems> getByUserID(String userID, String printSheetTypeID, String printerTypeID) {
        return super.getQueryByWhere("UserID = ? and PrintSheetTypeID = ? and PrinterTypeID = ?", new String[]{userID, printSheetTypeID, printerTypeID});
    }


    public List<PrintSetItems> getBySheetType(String userID, String printSheetTypeID) {
        QueryBuilder<PrintSetItems> qb = new QueryBuilder<>(PrintSetItems.class);
        qb.where("UserID = ? ", new String[]{userID});
        qb.whereAnd("PrintSheetTypeID = ? ", new String[]{printSheetTypeID});

        // The ORM result is cast to ArrayList, and a null result becomes an empty list, so callers
        // can iterate without a null check.
        ArrayList<PrintSetItems> list = (ArrayList<PrintSetItems>) getOrm().query(qb);
        return list != null ? list : new ArrayList<PrintSetItems>();
    }

    public boolean deleteByUserID(String userID) {
        return super.deleteByWhere("UserID = ?", new String[]{userID});
    }

}
