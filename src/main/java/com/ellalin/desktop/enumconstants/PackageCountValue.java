/*
 * Int packaging counts: none 0, single 1, double 2.
 */
package com.ellalin.desktop.enumconstants;

public @interface PackageCountValue {
    /** 单包装*/
    int SINGLE_PACKAGE = 1;
    /** 不含包装 */
    int NO_PACKAGE = 0;
    /** 双包装 */
    int DOUBLE_PACKAGE = 2;
}
