package com.litesuits.orm.db.assit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for LiteOrm's SQLiteHelper: opens the database file; tables are made on first use
 * by the TableManager, so creating the file makes none, and an upgrade only tells the listener.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public interface OnUpdateListener {
        void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final OnUpdateListener mOnUpdateListener;

    public SQLiteHelper(Context context, String name, int version, OnUpdateListener onUpdateListener) {
        // SQLite needs a version of at least 1; an unset versionCode reads as 0.
        super(context, name, null, Math.max(1, version));
        mOnUpdateListener = onUpdateListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mOnUpdateListener != null) {
            mOnUpdateListener.onUpdate(db, oldVersion, newVersion);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An older build opening a newer file keeps its rows; missing columns are added on use.
    }
}
