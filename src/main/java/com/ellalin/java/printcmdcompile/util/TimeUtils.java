/*
 * Converts between date-time text and Date. strToDateLong picks a parse pattern from the text's
 * length and its separator, format(String, String) parses and then re-formats with a given
 * pattern, and it returns null when parsing fails. A new SimpleDateFormat is built on every call,
 * so no formatter instance is shared between threads.
 */
package com.ellalin.java.printcmdcompile.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  时间格式化
 *
 */

public class TimeUtils {
    public static final String YMD = "yyyy-MM-dd";
    public static final String HM = "HH:mm";
    public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String YMDHMSS = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String YMDHMS_SEVER = "yyyy/MM/dd HH:mm:ss";
    public static final String DD = "dd";
    public static final String MM = "MM";
    public static final String YYYY = "yyyy";
    public static final String MD = "MM-dd";
    public static final String YMD_CH = "yyyy年MM月dd日";
    public static final String YMDHM = "yyyy-MM-dd HH:mm";

    /**
     * Ten characters is the length of a date-only value such as the yyyy-MM-dd pattern; longer
     * text is treated as a date with a time.
     */
    private static final int DateLong = 10;


    public static String format(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }


    public static String format(String format, String datetime) {
        Date date = strToDateLong(datetime);
        return date != null ? format(format, date) : null;
    }


    /**
     * datetime must not be null. Parsing with a ParsePosition returns null instead of throwing on
     * failure, and text after a successfully parsed prefix is ignored.
     */
    public static Date strToDateLong(String datetime) {
        String format = "";
        if (datetime.length() > DateLong) {
            if (datetime.contains("/")) {
                format = YMDHMS_SEVER;
            } else if (datetime.contains("-")) {
                format = YMDHMS;
            }
        } else {
            if (datetime.contains("/")) {
                format = "yyyy/MM/dd";
            } else if (datetime.contains("-")) {
                format = YMD;
            }
        }
        // Unlike format, this uses the default locale rather than Locale.CHINA.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(datetime, new ParsePosition(0));
    }

}
