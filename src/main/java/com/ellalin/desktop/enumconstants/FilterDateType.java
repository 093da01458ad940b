/*
 * Source-retained choice of which date a filter uses: creation date 0, sheet date 1.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FilterDateType {

    // 单据日期
    int Sheet = 1;

    // 创建日期
    int Create = 0;
}
