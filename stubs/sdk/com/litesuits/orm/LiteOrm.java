/*
 * Every statement this stub builds names its columns after the Java fields. LiteOrm takes the
 * column name from a field's @Column annotation, so a bean whose @Column name differs from its
 * field name reads and writes a different column here.
 */
package com.litesuits.orm;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for LiteOrm: the app's local database over Android's SQLite. Beans are stored in the
 * tables their @Table names (made on first use), keyed by their @PrimaryKey field; values are
 * bound as parameters. Instances opened on the same database file share one SQLiteHelper. The
 * app's beans declare no relations, so a cascade instance stores them as a single one does.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private static final Map<String, LiteOrm> OPENED = new HashMap<>();

    private final DataBaseConfig mConfig;
    private final SQLiteHelper mHelper;
    private final TableManager mTableManager;
    private final boolean mCascade;
    private boolean mDebugged;

    private LiteOrm(DataBaseConfig config, SQLiteHelper helper, TableManager tableManager, boolean cascade) {
        mConfig = config;
        mHelper = helper;
        mTableManager = tableManager;
        mCascade = cascade;
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return open(config, false);
    }

    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return open(config, true);
    }

    private static synchronized LiteOrm open(DataBaseConfig config, boolean cascade) {
        String path = config.dbName == null ? null : config.context.getDatabasePath(config.dbName).getAbsolutePath();
        LiteOrm opened = path == null ? null : OPENED.get(path);
        LiteOrm orm = opened != null
                ? new LiteOrm(config, opened.mHelper, opened.mTableManager, cascade)
                : new LiteOrm(config, new SQLiteHelper(config.context, config.dbName, config.dbVersion,
                config.onUpdateListener), new TableManager(), cascade);
        if (path != null && opened == null) {
            OPENED.put(path, orm);
        }
        return orm;
    }

    /**
     * The single (non-cascading) instance on the same database.
     */
    public LiteOrm single() {
        return mCascade ? new LiteOrm(mConfig, mHelper, mTableManager, false) : this;
    }

    public void setDebugged(boolean debugged) {
        mDebugged = debugged;
    }

    public SQLiteHelper getSQLiteHelper() {
        return mHelper;
    }

    public SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    public TableManager getTableManager() {
        return mTableManager;
    }

    public SQLStatement createSQLStatement(String sql, Object[] bindArgs) {
        log(sql);
        return new SQLStatement(sql, bindArgs);
    }

    /**
     * Inserts the bean; returns its row id, or -1 when a row with its key exists.
     */
    public long insert(Object entity) {
        try {
            return write(entity, "INSERT");
        } catch (SQLiteConstraintException e) {
            log(e.getMessage());
            return -1;
        }
    }

    public <T> int insert(Collection<T> collection) {
        int count = 0;
        SQLiteDatabase db = begin();
        try {
            for (T t : collection) {
                count += insert(t) > 0 ? 1 : 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Inserts the bean or replaces the row with its key; returns its row id.
     */
    public long save(Object entity) {
        return write(entity, "INSERT OR REPLACE");
    }

    public <T> int save(Collection<T> collection) {
        int count = 0;
        SQLiteDatabase db = begin();
        try {
            for (T t : collection) {
                count += save(t) > 0 ? 1 : 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Updates every column of the row with the bean's key; returns the rows changed.
     */
    public int update(Object entity) {
        TableManager.EntityTable table = table(entity.getClass());
        StringBuilder sql = new StringBuilder("UPDATE ").append(TableManager.quote(table.name)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (Field f : table.columns) {
            if (f != table.key) {
                sql.append(args.isEmpty() ? "" : ", ").append(TableManager.quote(f.getName())).append(" = ?");
                args.add(TableManager.getValue(entity, f));
            }
        }
        sql.append(" WHERE ").append(TableManager.quote(table.key.getName())).append(" = ?");
        args.add(TableManager.getValue(entity, table.key));
        return exec(sql.toString(), args.toArray());
    }

    public <T> int update(Collection<T> collection) {
        int count = 0;
        SQLiteDatabase db = begin();
        try {
            for (T t : collection) {
                count += update(t);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes the row with the bean's key.
     */
    public int delete(Object entity) {
        TableManager.EntityTable table = table(entity.getClass());
        return exec("DELETE FROM " + TableManager.quote(table.name) + " WHERE "
                + TableManager.quote(table.key.getName()) + " = ?", new Object[]{TableManager.getValue(entity, table.key)});
    }

    public <T> int delete(Collection<T> collection) {
        int count = 0;
        SQLiteDatabase db = begin();
        try {
            for (T t : collection) {
                count += delete(t);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Deletes every row of the class's table.
     */
    public <T> int delete(Class<T> claxx) {
        return exec("DELETE FROM " + TableManager.quote(table(claxx).name), null);
    }

    public int delete(WhereBuilder where) {
        return exec("DELETE FROM " + TableManager.quote(table(where.getTableClass()).name) + where.createWhereString(),
                where.getArgs());
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        table(qb.getQueryClass());
        SQLStatement statement = qb.createStatement();
        log(statement.getSql());
        return statement.query(getReadableDatabase(), qb.getQueryClass());
    }

    public <T> T queryById(long id, Class<T> claxx) {
        return queryById(String.valueOf(id), claxx);
    }

    public <T> T queryById(String id, Class<T> claxx) {
        TableManager.EntityTable table = table(claxx);
        ArrayList<T> list = query(new QueryBuilder<>(claxx).where(table.key.getName() + " = ?", id).limit(0, 1));
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount(QueryBuilder<?> qb) {
        table(qb.getQueryClass());
        SQLStatement statement = qb.createStatementForCount();
        log(statement.getSql());
        return statement.queryForLong(getReadableDatabase());
    }

    private long write(Object entity, String verb) {
        TableManager.EntityTable table = table(entity.getClass());
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Field f : table.columns) {
            Object value = TableManager.getValue(entity, f);
            if (f == table.key && table.autoKey && (value == null || ((Number) value).longValue() <= 0)) {
                continue;
            }
            columns.append(args.isEmpty() ? "" : ", ").append(TableManager.quote(f.getName()));
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(value);
        }
        String sql = verb + " INTO " + TableManager.quote(table.name) + " (" + columns + ") VALUES (" + marks + ")";
        log(sql);
        long rowId = new SQLStatement(sql, args.toArray()).execInsert(getWritableDatabase());
        if (rowId > 0 && table.autoKey) {
            try {
                Class<?> type = table.key.getType();
                table.key.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return rowId;
    }

    private int exec(String sql, Object[] args) {
        log(sql);
        return new SQLStatement(sql, args).execUpdateOrDelete(getWritableDatabase());
    }

    private SQLiteDatabase begin() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransactionNonExclusive();
        return db;
    }

    private TableManager.EntityTable table(Class<?> claxx) {
        mTableManager.checkOrCreateTable(getWritableDatabase(), claxx);
        return TableManager.getTable(claxx);
    }

    private void log(String message) {
        if (mDebugged) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
