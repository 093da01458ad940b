package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for LiteOrm's WhereBuilder: a WHERE clause with '?' placeholders and the values bound
 * to them. where/in start the clause, and/andIn add to it with AND; a condition given as a bare
 * column name with one value means "column = ?". A single array value (as Kotlin passes
 * arrayOf(...) to varargs) is taken as the value list.
 */
public class WhereBuilder {
    private final Class<?> mTableClass;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        mTableClass = tableClass;
    }

    public WhereBuilder(Class<?> tableClass, String where, Object[] whereArgs) {
        this(tableClass);
        where(where, whereArgs);
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        mWhere.setLength(0);
        mArgs.clear();
        return append(null, where, whereArgs);
    }

    public WhereBuilder and(String where, Object... whereArgs) {
        return append(" AND ", where, whereArgs);
    }

    public WhereBuilder in(String column, Object... values) {
        mWhere.setLength(0);
        mArgs.clear();
        return append(null, inClause(column, values), values);
    }

    public WhereBuilder andIn(String column, Object... values) {
        return append(" AND ", inClause(column, values), values);
    }

    public Class<?> getTableClass() {
        return mTableClass;
    }

    /**
     * " WHERE ..." or "" when there is no condition.
     */
    public String createWhereString() {
        return mWhere.length() == 0 ? "" : " WHERE " + mWhere;
    }

    public Object[] getArgs() {
        return mArgs.toArray();
    }

    WhereBuilder append(String connector, String clause, Object[] args) {
        args = flatten(args);
        if (connector != null && mWhere.length() > 0) {
            mWhere.append(connector);
        }
        if (clause != null) {
            mWhere.append(clause);
            if (args.length == 1 && clause.indexOf('?') < 0) {
                mWhere.append(" = ?");
            }
        }
        Collections.addAll(mArgs, args);
        return this;
    }

    static String inClause(String column, Object[] values) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        Object[] list = flatten(values);
        for (int i = 0; i < list.length; i++) {
            sb.append(i > 0 ? ",?" : "?");
        }
        return sb.append(")").toString();
    }

    private static Object[] flatten(Object[] args) {
        if (args == null) {
            return new Object[0];
        }
        if (args.length == 1 && args[0] instanceof Object[]) {
            return (Object[]) args[0];
        }
        return args;
    }
}
