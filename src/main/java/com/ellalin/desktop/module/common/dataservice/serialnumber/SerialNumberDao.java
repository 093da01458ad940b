/*
 * Stores and queries SerialNumber rows through the ORM of the Dao base class, filtering each time
 * by enterprise, prefix and a condition on generateDate. create is the main entry: within
 * callInTxNonExclusive it counts the day's rows, reads the maximum, scans the sorted numbers for
 * the lowest gap, and saves a new row with the chosen number. The delete methods remove either a
 * single number or every row older than a cutoff, and a deleted number can then be picked up again
 * by the gap search in a later create.
 */
package com.ellalin.desktop.module.common.dataservice.serialnumber;

import com.ellalin.android.common.dao.Dao;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列号数据层
 */

public class SerialNumberDao extends Dao<SerialNumber> {

    public SerialNumberDao() {
        super(SerialNumber.class);
    }

    /**
     * 根据条件查询信息个数
     *
     * @param entId       企业号
     * @param prefix      前缀
     * @param startDate   生成起始日期
     * @param invalidDate 生成终止日期
     * @return 信息个数
     */
    public long queryCount(String entId, String prefix, long startDate, long invalidDate) {
        QueryBuilder<SerialNumber> builder = new QueryBuilder<>(SerialNumber.class);
        // BETWEEN includes both bounds, and the millisecond dates are bound as strings of their
        // numeric values.
        builder.where("entId = ?" +
                " AND prefix = ?" +
                " AND generateDate BETWEEN ? AND ? ", new String[]{entId, prefix, String.valueOf(startDate), String.valueOf(invalidDate)});
        return getOrm().queryCount(builder);
    }

    /**
     * 信息查询
     *
     * @param entId       企业号
     * @param prefix      前缀
     * @param startDate   生成起始日期
     * @param invalidDate 生成终止日期
     * @param serialNo    序列号
     * @return 信息
     */
    public SerialNumber queryByKeyInfo(String entId, String prefix, long startDate, long invalidDate, long serialNo) {
        QueryBuilder<SerialNumber> builder = new QueryBuilder<>(SerialNumber.class);
        builder.where("entId = ?" +
                " AND prefix = ?" +
                " AND serialNo = ?" +
                " AND generateDate BETWEEN ? AND ?", new String[]{entId, prefix, String.valueOf(serialNo), String.valueOf(startDate), String.valueOf(invalidDate)});
        List<SerialNumber> datas = getOrm().query(builder);
        // Returns the first match, or null when there is none.
        if (datas == null || datas.isEmpty()) {
            return null;
        }
        return datas.get(0);
    }

    /**
     * 查询最大序列号码信息
     *
     * @param entId       企业号
     * @param prefix      前缀
     * @param startDate   生成起始日期
     * @param invalidDate 生成终止日期
     * @return 序列号码信息
     */
    public SerialNumber queryMaxSerialNumber(String entId, String prefix, long startDate, long invalidDate) {
        // SQLite fills the plain columns of a MAX query from the row that holds the maximum, so
        // the returned object is that row; without GROUP BY the query yields one row even when
        // nothing matches, which is why create checks queryCount first.
        List<SerialNumber> datas = getOrm().createSQLStatement("SELECT *, MAX(serialNo)" +
                " FROM SerialNumber " +
                "WHERE entId = ?" +
                " AND prefix = ?" +
                " AND generateDate BETWEEN ? AND ?", new String[]{entId, prefix, String.valueOf(startDate), String.valueOf(invalidDate)})
                .query(getReadableDatabase(), SerialNumber.class);
        if (datas == null || datas.isEmpty()) return null;
        return datas.get(0);
    }

    /**
     * 查询所有序列号信息 ， 只查询id，序列号排序
     *
     * @param entId       企业号
     * @param prefix      前缀
     * @param startDate   生成起始日期
     * @param invalidDate 生成终止日期
     * @return 序列号信息
     */
    public List<SerialNumber> queryAllSerialNo(String entId, String prefix, long startDate, long invalidDate) {
        // Only id and serialNo are selected, so the other fields keep their defaults; GROUP BY
        // collapses repeated numbers and ORDER BY sorts them ascending, which the gap scan in
        // create depends on.
        List<SerialNumber> query = getOrm().createSQLStatement("SELECT id, serialNo FROM SerialNumber WHERE entId = ?" +
                " AND prefix = ?" +
                " AND generateDate BETWEEN ? AND ?" + " GROUP BY serialNo ORDER BY serialNo", new String[]{entId, prefix, String.valueOf(startDate), String.valueOf(invalidDate)})
                .query(getReadableDatabase(), SerialNumber.class);
        if (query == null || query.isEmpty()) {
            // Returns an empty list rather than null, so callers can iterate over the result
            // directly.
            return new ArrayList<>();
        }
        return query;
    }

    /**
     * 数据删除
     *
     * @param entId       企业号
     * @param prefix      前缀
     * @param startDate   生成起始日期
     * @param invalidDate 生成终止日期
     * @param serialNo    序列号
     * @return 是否成功
     */
    public boolean delete(String entId, String prefix, long startDate, long invalidDate, long serialNo) {
        // True when at least one row was removed, false when no row matched that number within the
        // given range.
        return getOrm().delete(new WhereBuilder(SerialNumber.class, "entId = ?" +
                " AND prefix = ?" +
                " AND serialNo = ?" +
                " AND generateDate BETWEEN ? AND ? ", new String[]{entId, prefix, String.valueOf(serialNo), String.valueOf(startDate), String.valueOf(invalidDate)})) > 0;
    }

    /**
     * 数据删除
     *
     * @param entId       企业号
     * @param prefix      前缀
     * @param invalidDate 过期日期
     */
    public void delete(String entId, String prefix, long invalidDate) {
        // The comparison is strict, so a row generated exactly at invalidDate is kept.
        getOrm().delete(new WhereBuilder(SerialNumber.class, "entId = ?" +
                " AND prefix = ?" +
                " AND generateDate < ?", new String[]{entId, prefix, String.valueOf(invalidDate)}));
    }


    /**
     * 创建序列号信息、同时数据落库
     *
     * @param entId        企业号
     * @param prefix       前缀
     * @param generateDate 生成日期
     * @return 序列号信息
     */
    public SerialNumber create(String entId, String prefix, long generateDate) {
        // Every lookup for the new number is limited to the calendar day that contains
        // generateDate.
        long[] intervals = SerialNumber.getDateIntervals(generateDate);
        long startDate = intervals[0];
        long invalidDate = intervals[1];
        try {
            return callInTxNonExclusive(() -> {
                SerialNumber maxSequenceNumber = null;
                // Reads the maximum only when the day already has rows; with none, the number
                // stays INDEX_FST.
                if (queryCount(entId, prefix, startDate, invalidDate) > 0) {
                    maxSequenceNumber = queryMaxSerialNumber(entId, prefix, startDate, invalidDate);
                }
                long serialNo = SerialNumber.INDEX_FST;
                if (null != maxSequenceNumber) {
                    // 优先使用最小的空缺序号，没有空缺时取最大序号加一
                    long maxSerialNo = maxSequenceNumber.getSerialNo();
                    // The scan walks the sorted numbers expecting 1, 2, 3 and so on, and the first
                    // mismatch is the lowest free number; e.g. stored 1, 2, 4 gives 3, while
                    // stored 1, 2, 3 has no gap, so the maximum 3 plus one gives 4.
                    long freeSeq = -1;
                    long currentSeq = SerialNumber.INDEX_FST;
                    for (SerialNumber sequenceNumber : queryAllSerialNo(entId, prefix, startDate, invalidDate)) {
                        if (currentSeq != sequenceNumber.getSerialNo()) {
                            freeSeq = currentSeq;
                            break;
                        } else {
                            currentSeq++;
                        }
                    }

                    if (freeSeq == -1) {
                        serialNo = maxSerialNo + 1;
                    } else {
                        serialNo = freeSeq;
                    }
                }
                SerialNumber serialNumber = new SerialNumber(entId, prefix, generateDate, serialNo);
                // The row is saved in the same callInTxNonExclusive call as the lookups, so the
                // chosen number is written before create returns it.
                save(serialNumber);
                return serialNumber;
            });
        } catch (Exception e) {
            // Any exception from the lookups or the save is printed and create returns null, so
            // callers must handle null.
            e.printStackTrace();
        }
        return null;
    }
}
