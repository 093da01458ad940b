package com.litesuits.orm.db.assit;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.TableManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for LiteOrm's SQLStatement: one SQL text with its values, bound by type as parameters.
 * A query fills beans of the given class from the columns named like their fields; when a join
 * repeats a column name, the later column wins unless it is NULL. A table that does not exist yet
 * reads as empty.
 */
public class SQLStatement {
    private final String mSql;
    private final Object[] mBindArgs;

    public SQLStatement(String sql, Object[] bindArgs) {
        mSql = sql;
        mBindArgs = bindArgs;
    }

    public <T> ArrayList<T> query(SQLiteDatabase db, Class<T> claxx) {
        ArrayList<T> list = new ArrayList<>();
        TableManager.EntityTable table = TableManager.getTable(claxx);
        Cursor cursor;
        try {
            cursor = rawQuery(db);
        } catch (SQLiteException e) {
            return ignoreMissingTable(e, list);
        }
        try {
            String[] names = cursor.getColumnNames();
            Field[] fields = new Field[names.length];
            boolean[] repeated = new boolean[names.length];
            Set<String> seen = new HashSet<>();
            for (int i = 0; i < names.length; i++) {
                String name = names[i].toLowerCase(Locale.ROOT);
                fields[i] = table.byColumn.get(name);
                repeated[i] = !seen.add(name);
            }
            while (cursor.moveToNext()) {
                T bean = TableManager.newInstance(claxx);
                for (int i = 0; i < names.length; i++) {
                    if (fields[i] != null && !(repeated[i] && cursor.isNull(i))) {
                        TableManager.readField(bean, fields[i], cursor, i);
                    }
                }
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first column of the first row as a number, 0 when there is none.
     */
    public long queryForLong(SQLiteDatabase db) {
        Cursor cursor;
        try {
            cursor = rawQuery(db);
        } catch (SQLiteException e) {
            return ignoreMissingTable(e, 0L);
        }
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs an INSERT and returns the new row id, -1 when nothing was inserted.
     */
    public long execInsert(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(mSql);
        try {
            bindAll(statement);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs an UPDATE or DELETE and returns the number of rows it changed.
     */
    public int execUpdateOrDelete(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(mSql);
        try {
            bindAll(statement);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public String getSql() {
        return mSql;
    }

    private Cursor rawQuery(SQLiteDatabase db) {
        return db.rawQueryWithFactory((database, driver, editTable, query) -> {
            bindAll(query);
            return new SQLiteCursor(driver, editTable, query);
        }, mSql, null, null);
    }

    private void bindAll(SQLiteProgram program) {
        if (mBindArgs == null) {
            return;
        }
        for (int i = 0; i < mBindArgs.length; i++) {
            Object v = TableManager.toSqlValue(mBindArgs[i]);
            if (v == null) {
                program.bindNull(i + 1);
            } else if (v instanceof Double || v instanceof Float) {
                program.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                program.bindLong(i + 1, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) v);
            } else {
                program.bindString(i + 1, v.toString());
            }
        }
    }

    private static <R> R ignoreMissingTable(SQLiteException e, R empty) {
        String message = e.getMessage();
        if (message != null && message.contains("no such table")) {
            return empty;
        }
        throw e;
    }
}
