package com.ellalin.desktop.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具。Dates handed around the app are "yyyy-MM-dd" text; dates from the server may come
 * as "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mm:ss.SSS" or a bare date, and
 * {@link #parse(String)} reads any of them. The period helpers (this week, last season, ...)
 * return "yyyy-MM-dd" text; weeks start on Monday.
 */
public class TimeUtils {
    public static final String YMD = "yyyy-MM-dd";
    public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String format(String format, Date date) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * Reads a date or date-time in any of the server's forms.
     */
    public static Date parse(String date) throws ParseException {
        if (TextUtils.isEmpty(date)) {
            throw new ParseException("empty date", 0);
        }
        String text = date.trim().replace('/', '-').replace('T', ' ');
        int dot = text.indexOf('.');
        if (dot > 0) {
            text = text.substring(0, dot);
        }
        String pattern;
        if (text.length() <= 10) {
            pattern = YMD;
        } else if (text.split(":").length == 2) {
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            pattern = YMDHMS;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    private static Date parse(String date, String pattern) throws ParseException {
        if (TextUtils.isEmpty(pattern)) {
            return parse(date);
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /**
     * Rewrites a server date in the given format. Empty input gives "", text that is no date comes
     * back unchanged.
     */
    public static String subDate(String date, String format) {
        return subHm(date, null, format);
    }

    public static String subDate(String date) {
        return subDate(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Reads date with inFormat (any server form when null) and writes it with outFormat.
     */
    public static String subHm(String date, String inFormat, String outFormat) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return format(outFormat, parse(date, inFormat));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A calendar set to the given date; today when the text is no date.
     */
    public static Calendar getCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(parse(date));
        } catch (ParseException e) {
            // keeps now
        }
        return calendar;
    }

    private static String ymd(Calendar calendar) {
        return format(YMD, calendar.getTime());
    }

    private static Calendar dayOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    public static String today() {
        return ymd(Calendar.getInstance());
    }

    public static String yesterday() {
        return ymd(dayOffset(-1));
    }

    /**
     * The date the given number of days from today (negative for the past), "yyyy-MM-dd".
     */
    public static String getOldDate(int days) {
        return ymd(dayOffset(days));
    }

    /**
     * {seven days ago counting today, today}.
     */
    public static String[] lastSevenDays() {
        return new String[]{ymd(dayOffset(-6)), today()};
    }

    public static String[] lastThirtyDays() {
        return new String[]{ymd(dayOffset(-29)), today()};
    }

    private static Calendar monday(int weeksBack) {
        Calendar calendar = Calendar.getInstance();
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday - 7 * weeksBack);
        return calendar;
    }

    private static String[] week(int weeksBack) {
        Calendar start = monday(weeksBack);
        String begin = ymd(start);
        start.add(Calendar.DAY_OF_MONTH, 6);
        return new String[]{begin, ymd(start)};
    }

    public static String[] thisWeekDate() {
        return week(0);
    }

    public static String[] lastWeekDate() throws ParseException {
        return week(1);
    }

    /**
     * First (end false) or last (end true) day of the period of the given length in months that
     * lies monthsBack periods before the current one.
     */
    private static String period(int months, int back, boolean end) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.MONTH, month - month % months - back * months);
        if (end) {
            calendar.add(Calendar.MONTH, months);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return ymd(calendar);
    }

    public static String thisMonth() {
        return period(1, 0, false);
    }

    public static String thisMonthEnd() {
        return period(1, 0, true);
    }

    public static String lastMonth() {
        return period(1, 1, false);
    }

    public static String lastMonthEnd() {
        return period(1, 1, true);
    }

    public static String thisSeason() {
        return period(3, 0, false);
    }

    public static String thisSeasonEnd() {
        return period(3, 0, true);
    }

    public static String lastSeason() {
        return period(3, 1, false);
    }

    public static String lastSeasonEnd() {
        return period(3, 1, true);
    }

    public static String thisYear() {
        return period(12, 0, false);
    }

    public static String thisYearEnd() {
        return period(12, 0, true);
    }

    public static String lastYear() {
        return period(12, 1, false);
    }

    public static String lastYearEnd() {
        return period(12, 1, true);
    }

    private static boolean isSameRange(String start, String end, String rangeStart, String rangeEnd) {
        return subDate(start, YMD).equals(rangeStart) && subDate(end, YMD).equals(rangeEnd);
    }

    public static boolean isEqualToaday(String date) {
        return subDate(date, YMD).equals(today());
    }

    public static boolean isEqualYesterday(String date) {
        return subDate(date, YMD).equals(yesterday());
    }

    public static boolean isEqualThisWeek(String start, String end) {
        String[] week = thisWeekDate();
        return isSameRange(start, end, week[0], week[1]);
    }

    public static boolean isEqualLastWeek(String start, String end) throws ParseException {
        String[] week = lastWeekDate();
        return isSameRange(start, end, week[0], week[1]);
    }

    public static boolean isEqualLastSevenDays(String start, String end) {
        String[] days = lastSevenDays();
        return isSameRange(start, end, days[0], days[1]);
    }

    public static boolean isEqualLastThirtyDays(String start, String end) {
        String[] days = lastThirtyDays();
        return isSameRange(start, end, days[0], days[1]);
    }

    public static boolean isEqualThisMonth(String start, String end) {
        return isSameRange(start, end, thisMonth(), thisMonthEnd());
    }

    public static boolean isEqualLastMonth(String start, String end) {
        return isSameRange(start, end, lastMonth(), lastMonthEnd());
    }

    public static boolean isEqualThisSeason(String start, String end) {
        return isSameRange(start, end, thisSeason(), thisSeasonEnd());
    }

    public static boolean isEqualLastSeason(String start, String end) {
        return isSameRange(start, end, lastSeason(), lastSeasonEnd());
    }

    public static boolean isEqualThisYear(String start, String end) {
        return isSameRange(start, end, thisYear(), thisYearEnd());
    }

    public static boolean isEqualLastYear(String start, String end) {
        return isSameRange(start, end, lastYear(), lastYearEnd());
    }

    /**
     * Whole days from start to end by calendar date; negative when end lies before start.
     */
    public static int daysBetween(String start, String end) throws ParseException {
        long from = parse(subDate(start, YMD)).getTime();
        long to = parse(subDate(end, YMD)).getTime();
        return (int) Math.round((to - from) / (double) DAY_MS);
    }

    /**
     * Milliseconds from date to otherDate.
     */
    public static long calOtherDate2Ms(String date, String otherDate) throws ParseException {
        return parse(otherDate).getTime() - parse(date).getTime();
    }

    /**
     * Milliseconds from now to end; negative once end has passed.
     */
    public static long calDate2Ms(String now, String end) throws ParseException {
        return parse(end).getTime() - parse(now).getTime();
    }

    public static long calDateToMs(String now, String end) throws ParseException {
        return calDate2Ms(now, end);
    }

    /**
     * Splits a span in milliseconds into {days, hours, minutes, seconds}; all parts carry the
     * span's sign.
     */
    public static long[] tranMs2DayHourSecond(long ms) {
        long seconds = ms / 1000;
        return new long[]{seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /**
     * Adds days to a date read with inFormat and writes the result with outFormat; "" when the
     * date cannot be read.
     */
    public static String addCurrentDate(String date, String inFormat, String outFormat, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse(date, inFormat));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format(outFormat, calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * A time relative to now: 刚刚, n分钟前, n小时前 within today, 昨天 HH:mm, else the date.
     */
    public static String getFriendlyTimeSpanByNow(String date, String pattern) {
        Date time;
        try {
            time = parse(date, pattern);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
        long span = System.currentTimeMillis() - time.getTime();
        String day = format(YMD, time);
        if (span >= 0 && span < 60 * 1000) {
            return "刚刚";
        } else if (span >= 0 && span < 60 * 60 * 1000) {
            return span / (60 * 1000) + "分钟前";
        } else if (day.equals(today()) && span >= 0) {
            return span / (60 * 60 * 1000) + "小时前";
        } else if (day.equals(yesterday())) {
            return "昨天 " + format("HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * The settlement date of a purchase from a supplier. Without credit it is today; with credit
     * it is today plus the settlement period in days when one is given, else the next occurrence
     * of the settlement day of the month, else today.
     */
    public static String calculateSettlementDate(String isAllowCredit, String settlement,
                                                 String settleDate, String settlePeriod) {
        Calendar calendar = Calendar.getInstance();
        if ("1".equals(isAllowCredit) && !TextUtils.isEmpty(settlement)) {
            if (!TextUtils.isEmpty(settlePeriod) && TextUtils.isDigitsOnly(settlePeriod)) {
                calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(settlePeriod));
            } else if (!TextUtils.isEmpty(settleDate) && TextUtils.isDigitsOnly(settleDate)) {
                int day = Integer.parseInt(settleDate);
                if (calendar.get(Calendar.DAY_OF_MONTH) > day) {
                    calendar.add(Calendar.MONTH, 1);
                }
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
        }
        return ymd(calendar);
    }
}
