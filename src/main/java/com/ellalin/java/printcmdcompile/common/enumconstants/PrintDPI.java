/*
 * Printer resolutions "203" and "300" as strings, declared inside a source-retention annotation
 * type so they can be read as constants.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintDPI {

    /**
     * DPI类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DPIType {
        /**
         * 打印机DPI -- 203
         */
        String DPI_203 = "203";
        /**
         * 打印机DPI -- 300
         */
        String DPI_300 = "300";
    }
}
