/*
 * Reads DtbSheet rows for one creating user and one DtbType through the base Dao's ORM. Each
 * filtered query binds the type as its decimal string. Results come back as a list ascending by
 * ModifyDate, a count, the newest sheet, or one sheet by primary key.
 */
package com.ellalin.desktop.dao.dtb;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class DtbSheetDao extends Dao<DtbSheet> {

    public DtbSheetDao() {
        super(DtbSheet.class);
    }

    public List<DtbSheet> getByUserIDAsc(String userId, int dtbType) {
        return getOrm().query(
                new QueryBuilder(DtbSheet.class).where("CreateByUserID=? and DtbType=?",
                        userId, String.valueOf(dtbType)).orderBy("ModifyDate ASC"));
    }

    public DtbSheet getBySheetID(String sheetID) {
        return this.queryByID(sheetID);
    }

    public long getCount(String userID, int dtbType) {
        return super.getOrm().queryCount(new QueryBuilder(DtbSheet.class).where("CreateByUserID=? and DtbType=?",
                userID, String.valueOf(dtbType)));
    }

    /**
     * Sorts newest ModifyDate first and keeps one row; returns null when the user has no sheet of
     * that type.
     */
    public DtbSheet getLastSheet(int dtbType, String userID) {
        List<DtbSheet> dtbSheetList = super.getOrm().query(new QueryBuilder(DtbSheet.class).where("DtbType = ? and CreateByUserID = ?",
                String.valueOf(dtbType), userID).limit(0, 1).orderBy("ModifyDate DESC"));
        if (dtbSheetList != null && !dtbSheetList.isEmpty()) {
            return dtbSheetList.get(0);
        }
        return null;
    }

    public boolean existHangDtbSheet(String userID, int dtbType){
        // True only when two or more sheets match, so a user with exactly one sheet of the type
        // gets false.
        return getCount(userID, dtbType) > 1;
    }
}
