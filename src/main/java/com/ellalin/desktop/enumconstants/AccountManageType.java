/*
 * Source-retained int constants separating wholesale management (0) from POS management (1).
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 账户管理类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface AccountManageType {

    /**
     * 批发管理
     */
    int WholesaleType = 0;

    int PosType = 1;
}
