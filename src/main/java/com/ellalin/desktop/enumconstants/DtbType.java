/*
 * Int codes for Dtb sales, sales return, purchase and purchase return.
 */
package com.ellalin.desktop.enumconstants;

/**
 * 配销类型
 */

public @interface DtbType {
    int DTB_SAL = 0;
    int DTB_SAL_RETURN = 1;
    int DTB_PUR = 2;
    int DTB_PUR_RETURN = 3;
}
