/*
 * Counts, lists and deletes POS sheets of one EntID by Status and SyncStatus, and searches them
 * with optional filters and paging. The search overloads share createSearchWhere, which always
 * restricts to EntID and adds one AND condition for each non-empty filter. Lists are ordered by
 * CreatedDate descending, newest first, except the date cutoff read, which sets no order.
 */
package com.ellalin.desktop.dao.sheet;

import android.text.TextUtils;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class PosSheetDao extends Dao<PosSheet> {
    public PosSheetDao() {
        super(PosSheet.class);
    }

    public long getCountByStatus(String entID, int status) {
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and Status = ?", new Object[]{entID, status});
        return getOrm().queryCount(qb);
    }

    public long getCountByStatus(String entID, int status, int syncStatus) {
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and Status = ? and SyncStatus = ?", new Object[]{entID, status, syncStatus});
        return getOrm().queryCount(qb);
    }

    public long getCountByNeedSync(String entID, int status) {
        // This counts SyncStatus 0, 2 and 3, while getNeedSyncSheetList returns only 0 and 2, so
        // this count can be larger than that list's size.
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and Status = ? and (SyncStatus = 0 or SyncStatus = 2 or SyncStatus = 3)", new Object[]{entID, status});
        return getOrm().queryCount(qb);
    }

    public List<PosSheet> getNeedSyncSheetList(String entID, int status) {
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and Status = ? and (SyncStatus = 0 or SyncStatus = 2)", new Object[]{entID, status}).orderBy("CreatedDate DESC");
        return getOrm().query(qb);
    }

    /**
     * Returns the number of rows deleted, not a boolean. Status is bound as a string here, while
     * the read methods bind it as an int.
     */
    public int deleteByStatus(String entID, int status) {
        WhereBuilder wb = new WhereBuilder(PosSheet.class);
        wb.where("EntID = ? and Status = ?", new String[]{entID, String.valueOf(status)});
        return getOrm().delete(wb);
    }

    public List<PosSheet> getByStatus(String entID, int status) {
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and Status = ?", new Object[]{entID, status}).orderBy("CreatedDate DESC");
        return getOrm().query(qb);
    }

    public List<PosSheet> getByStatus(String entID, int status, int syncStatus) {
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and Status = ? and SyncStatus = ?", new Object[]{entID, status, syncStatus}).orderBy("CreatedDate DESC");
        return getOrm().query(qb);
    }

    /**
     * The argument order differs from the paged overload below, for example recUserID comes before
     * the dates here. Both pass their values by name into createSearchWhere.
     */
    public List<PosSheet> getByWhere(String entID, String status, String sheetId, String salesManID, String recUserID,
                                     String startDate, String endDate, String vipID, String systemBaseID, int dateType) {
        WhereBuilder where = createSearchWhere(entID, sheetId, salesManID, startDate, endDate, recUserID, vipID, systemBaseID, status, dateType);
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where(where).orderBy("CreatedDate DESC");
        return getOrm().query(qb);
    }

    /**
     * @param page       页数
     * @param pageLimit  大小
     * @param dateType     0 创建日期，其他 单据日期
     */
    public List<PosSheet> getByWhere(int page, int pageLimit, String entID, String sheetId, String salesManID,
                                     String startDate, String endDate, String recUserID, String vipID, String systemBaseID,
                                     String status, int dateType) {
        WhereBuilder where = createSearchWhere(entID, sheetId, salesManID, startDate, endDate, recUserID, vipID, systemBaseID, status, dateType);
        // page starts at 1. The offset is (page - 1) * pageLimit, so page 3 with pageLimit 20
        // skips 40 rows and returns up to 20.
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where(where)
                .orderBy("CreatedDate DESC")
                .limit((page - 1) * pageLimit, pageLimit);
        return getOrm().query(qb);
    }

    private WhereBuilder createSearchWhere(String entID, String sheetId, String salesManID,
                                           String startDate, String endDate, String recUserID, String vipID, String systemBaseID, String status, int dateType) {
        WhereBuilder where = new WhereBuilder(PosSheet.class);
        where.where("EntID = ?", new Object[]{entID});
        // The sheet ID filter is a substring match, so typing part of an ID finds every sheet
        // whose ID contains it.
        if (!TextUtils.isEmpty(sheetId)) {
            where.and("SheetID LIKE ?", new Object[]{"%" + sheetId + "%"});
        }

        if (!TextUtils.isEmpty(salesManID)) {
            where.and("SalesManID = ?", new Object[]{salesManID});
        }

        if (!TextUtils.isEmpty(recUserID)) {
            where.and("RecUserID = ?", new Object[]{recUserID});
        }

        if (!TextUtils.isEmpty(systemBaseID)) {
            where.and("BaseID = ?", new Object[]{systemBaseID});
        }

        if (!TextUtils.isEmpty(vipID)) {
            where.and("VipID = ?", new Object[]{vipID});
        }

        if (!TextUtils.isEmpty(status)) {
            where.and("Status = ?", new Object[]{status});
        }
        // The date range is applied only when both start and end are given, and one bound alone is
        // ignored. date() reduces the stored value to YYYY-MM-DD, and BETWEEN includes both ends,
        // so whole days from start to end match when the inputs use that same format. dateType 0
        // filters on CreatedDate, and any other value filters on SheetDate.
        if(dateType == 0){
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                where.and("date(CreatedDate) Between ? and ?", new Object[]{startDate,endDate});
            }
        }else{
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                where.and("date(SheetDate) Between ? and ?", new Object[]{startDate,endDate});
            }
        }
        return where;
    }

    public PosSheet getLastDoSheetByEntID(String entID, String baseID, String user) {
        // Returns the most recently modified sheet with Status -1 for this EntID, user and BaseID,
        // or null when there is none.
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ?", new String[]{entID})
                .whereAnd("UserID = ?", new String[]{user})
                .whereAnd("BaseID = ?", new String[]{baseID})
                .whereAnd("Status = ?", new Object[]{Integer.valueOf(-1)})
                .limit(0, 1)
                .orderBy("ModifyDate DESC");
        List<PosSheet> list = super.getOrm().query(qb);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public List<PosSheet> getByDateBefore(String entID, String date) {
        // The cutoff is inclusive, and comparing date(CreatedDate) ignores the time of day, so
        // every sheet created on the given day is included.
        QueryBuilder<PosSheet> qb = new QueryBuilder<>(PosSheet.class)
                .where("EntID = ? and date(CreatedDate) <= ?", new Object[]{entID, date});
        return getOrm().query(qb);
    }

}
