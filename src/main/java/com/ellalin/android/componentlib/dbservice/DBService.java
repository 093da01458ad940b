/*
 * Base for database services, giving a shared log tag and return codes: 0 for success, -1 for
 * error.
 */
package com.ellalin.android.componentlib.dbservice;

/**
 * 数据库操作基类
 */
public abstract class DBService {

    protected static final String TAG = DBService.class.getSimpleName();

    //返回值
    protected static final int SUCCESS_CODE = 0;
    protected static final int ERROR_CODE = -1;
}
