/*
 * Unchecked database failure; it builds on Android's SQLException, so callers need not declare it.
 */
package com.ellalin.android.common.dao;

import android.database.SQLException;

/**
 * 数据库操作失败
 */
public class DaoException extends SQLException {

    public DaoException(String error) {
        super(error);
    }
}
