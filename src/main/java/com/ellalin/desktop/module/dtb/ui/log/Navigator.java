/*
 * Holds shared string key constants for subclasses; the class declares no methods.
 */
package com.ellalin.desktop.module.dtb.ui.log;

public abstract class Navigator {

    /** 通用常量 */
    protected static final String DATA = "data";
    protected static final String DATA_1 = "data1";
    protected static final String DATA_2 = "data2";
    protected static final String RESULT_DATA = "resultData";

}
