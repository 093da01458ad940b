/*
 * Paper type names. TSPLPageCommandCompiler_V3 compares the page's paper type against BlackLine,
 * Gap and Continue, and any other value, ESC_P included, leads to paper auto detection.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintPaperType {

    /**
     * 打印机纸张类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PaperType {
        /**
         * 无间隙标签纸
         */
        String TYPE_CONTINUE = "Continue";
        /**
         * 预置间隙标签纸
         */
        String TYPE_GAP = "Gap";
        /**
         * 预置黑线标签纸
         */
        String TYPE_BLACK_LINE = "BlackLine";
        /**
         * ESC/P 点阵打印纸张
         */
        String TYPE_ESC_P = "ESC_P";
    }
}
