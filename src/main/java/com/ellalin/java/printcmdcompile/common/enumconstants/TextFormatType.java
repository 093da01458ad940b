/*
 * Groups format codes by text kind as annotation types nested in an interface. Num holds "#"-style
 * number patterns plus "N", Date holds names of date layouts, and Text declares nothing. The
 * nested fields are implicitly public static final strings.
 */
package com.ellalin.java.printcmdcompile.common.enumconstants;

public interface TextFormatType {

    /**
     * 文本格式类型
     */

    @interface Text {

    }

    @interface Num {
        /** 整型数值格式 */
        String INT = "###";
        /** 带一位浮点型数值格式 */
        String FLOAT_1 = "###.#";
        /** 带两位浮点型数值格式 */
        String FLOAT_2 = "###.##";
        /** 带三位浮点型数值格式 */
        String FLOAT_3 = "###.###";
        /** 带一位浮点型数值格式(不包含整数为空时的0值) */
        String NULL_FLOAT_1 = "###0.#";
        /** 带两位浮点型数值格式(不包含整数为空时的0值) */
        String NULL_FLOAT_2 = "###0.##";
        /** 带三位浮点型数值格式(不包含整数为空时的0值) */
        String NULL_FLOAT_3 = "###0.###";
        /** 带货币符号的数值格式 */
        String N = "N";
    }

    @interface Date {
        /** 年月日格式时间 */
        String YMD = "YMD";
        /** 年月日时分格式时间 */
        String YMDHM = "YMDHM";
        /** 年月日时分秒格式时间 */
        String YMDHMS = "YMDHMS";
        /** 中文年月日格式时间 */
        String YMD_C = "YMD_C";
    }
}
