package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

/**
 * Stand-in for LiteOrm's DataBaseConfig: the database file name, its version and the listener
 * told when the version goes up.
 */
public class DataBaseConfig {
    public Context context;
    public String dbName;
    public int dbVersion = 1;
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context, String dbName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.dbName = dbName;
    }
}
