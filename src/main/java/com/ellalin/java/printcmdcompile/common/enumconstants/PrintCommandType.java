package com.ellalin.java.printcmdcompile.common.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Command set codes are the strings "1" to "6" and must match exactly. Types 1 and 4 are receipt
 * formats.
 */
public class PrintCommandType {

    /**
     * 打印机指令集类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandType {
        /**
         * 小票指令 ESC/POS 类型
         */
        String TYPE_ESC_POS = "1";
        /**
         * 标签指令 TSPL 类型
         */
        String TYPE_TSPL = "2";
        /**
         * 标签指令 ZPL 类型
         */
        String TYPE_ZPL = "3";
        /**
         * 小票指令 TSPL2(ESC/POS + TSPL) 类型
         */
        String TYPE_TSPL2 = "4";
        /**
         * 标签指令 CPCL 类型
         */
        String TYPE_CPCL = "5";
        /**
         * 点阵指令 ESC/P (24针) 类型
         */
        String TYPE_ESC_P_24 = "6";
    }
}
