package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;

/**
 * Stand-in for LiteOrm's QueryBuilder: SELECT * from a bean's table with a WhereBuilder clause,
 * ORDER BY and LIMIT; values stay bound parameters.
 */
public class QueryBuilder<T> {
    private final Class<T> mQueryClass;
    private WhereBuilder mWhereBuilder;
    private String mOrderBy;
    private String mLimit;

    public QueryBuilder(Class<T> queryClass) {
        mQueryClass = queryClass;
        mWhereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    public QueryBuilder<T> where(WhereBuilder builder) {
        mWhereBuilder = builder;
        return this;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        mWhereBuilder.where(where, whereArgs);
        return this;
    }

    public QueryBuilder<T> whereAnd(String where, Object... whereArgs) {
        mWhereBuilder.and(where, whereArgs);
        return this;
    }

    /**
     * Adds " AND " for the condition that follows, e.g. whereIn.
     */
    public QueryBuilder<T> whereAppendAnd() {
        mWhereBuilder.append(" AND ", null, null);
        return this;
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        mWhereBuilder.append(null, WhereBuilder.inClause(column, values), values);
        return this;
    }

    public QueryBuilder<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrderBy(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrderBy(column + " DESC");
    }

    private QueryBuilder<T> appendOrderBy(String term) {
        mOrderBy = (mOrderBy == null || mOrderBy.isEmpty() ? "" : mOrderBy + ", ") + term;
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        mLimit = start + "," + length;
        return this;
    }

    public QueryBuilder<T> limit(String limit) {
        mLimit = limit;
        return this;
    }

    public Class<T> getQueryClass() {
        return mQueryClass;
    }

    public SQLStatement createStatement() {
        // This always selects every column, because the stub has none of the columns, distinct,
        // groupBy or having settings that LiteOrm's QueryBuilder offers.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tableName()).append(mWhereBuilder.createWhereString());
        if (mOrderBy != null && !mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null && !mLimit.isEmpty()) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return new SQLStatement(sql.toString(), mWhereBuilder.getArgs());
    }

    public SQLStatement createStatementForCount() {
        return new SQLStatement("SELECT COUNT(*) FROM " + tableName() + mWhereBuilder.createWhereString(),
                mWhereBuilder.getArgs());
    }

    private String tableName() {
        return TableManager.quote(TableManager.getTable(mQueryClass).name);
    }
}
