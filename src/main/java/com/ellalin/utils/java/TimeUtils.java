/*
 * Formats and parses date-time text in the default locale, with a new SimpleDateFormat built on
 * every call. The millis and "now" helpers turn their value into a Date and pass it to
 * date2String. The one-argument parse and now-string forms fill in DEFAULT_PATTERN. Since no
 * formatter is kept between calls, no formatter state is shared between threads.
 */
package com.ellalin.utils.java;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the device's time zone. The default pattern is "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String date2String(Date date, String pattern) {
        // A pattern with letters SimpleDateFormat does not know throws IllegalArgumentException
        // here instead of returning text.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String millis2String(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    public static Date string2Date(String time) {
        return string2Date(time, DEFAULT_PATTERN);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date string2Date(String time, String pattern) {
        try {
            // The format is lenient by default, so "2024-13-01 00:00:00" rolls over into January
            // of the next year. Parsing starts at the text's beginning and need not use all of it,
            // so trailing characters after a match are ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }
}
