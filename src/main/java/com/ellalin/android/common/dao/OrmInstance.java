/*
 * Holds a lazily created process-wide instance that owns two LiteOrm databases over the same file,
 * one single and one cascade. Both are configured from the arguments given to init. init must run
 * first, because createConfig dereferences the stored context, and the getters only rebuild
 * instances from that saved state.
 */
package com.ellalin.android.common.dao;

import android.content.Context;
import android.content.pm.PackageManager;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;

public class OrmInstance {

    private static OrmInstance INSTANCE = null;
    private LiteOrm mSingleLiteOrm;
    private Context mContext;


    public static OrmInstance share() {
        if (INSTANCE == null) {
            INSTANCE = new OrmInstance();
        }
        return INSTANCE;
    }

    private OrmInstance() {
    }

    private LiteOrm mCascadeLiteOrm;

    private static String DB_NAME;
    private static int DB_VERSION;

    private SQLiteHelper.OnUpdateListener mOnUpdateListener;

    //初始化，需传入 context 等参数
    public void init(Context context, String dbName, int dbVersion, SQLiteHelper.OnUpdateListener onUpdateListener) {
        DB_NAME = dbName;
        DB_VERSION = dbVersion;
        mOnUpdateListener = onUpdateListener;
        // Keeps the application context rather than the caller's, so a passed Activity is not
        // retained by this long-lived holder.
        mContext = context.getApplicationContext();
        mSingleLiteOrm = createSingeOrm();
        mCascadeLiteOrm = createCascadeOrm();
    }

    private DataBaseConfig createConfig(Context context) {
        DataBaseConfig config;
        config = new DataBaseConfig(context, DB_NAME);
        try {
            // The installed app's versionCode replaces the dbVersion given to init, so the
            // database version follows the app version; the passed value remains only when the
            // package lookup throws.
            DB_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        config.dbVersion = DB_VERSION;
        config.onUpdateListener = mOnUpdateListener;
        return config;
    }

    public LiteOrm single() {
        if (mSingleLiteOrm == null) {
            mSingleLiteOrm = createSingeOrm();
        }

        return mSingleLiteOrm;
    }

    private LiteOrm createSingeOrm() {
        LiteOrm orm = LiteOrm.newSingleInstance(createConfig(mContext));
        // Write-ahead logging is switched on only for the single instance, not the cascade one.
        orm.getWritableDatabase().enableWriteAheadLogging();
        orm.setDebugged(true);
        return orm;
    }

    public LiteOrm cascade() {
        if (mCascadeLiteOrm == null) {
            mCascadeLiteOrm = createCascadeOrm();
        }

        return mCascadeLiteOrm;
    }

    private LiteOrm createCascadeOrm() {
        LiteOrm orm = LiteOrm.newCascadeInstance(createConfig(mContext));
        orm.setDebugged(true);
        return orm;
    }
}
