/*
 * Numbers the three print editions 1 to 3, as plain ints that callers pass and compare.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PrintVersion {
    int V1 = 1;//标准版
    int V2 = 2;//专业版
    int V3 = 3;//旗舰版
}
