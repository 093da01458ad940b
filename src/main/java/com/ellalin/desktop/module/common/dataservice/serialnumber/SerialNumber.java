/*
 * Stores one issued serial number as a database row, tied to an enterprise, a prefix and the day
 * it was generated, and formats it as prefix, date and zero-padded number. SerialNumberDao and
 * SerialNumberService look rows up by day, so they use getDateIntervals to turn a generation time
 * into the bounds of that day.
 */
package com.ellalin.desktop.module.common.dataservice.serialnumber;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 序列号
 */

@Table("SerialNumber")
public class SerialNumber {

    /**
     * First number handed out in a day; SerialNumberDao.create starts from it and counts up from
     * it when it searches for gaps.
     */
    public static final int INDEX_FST = 1;
    /**
     * Pattern for the two-digit year, month and day that toNumberString places between the prefix
     * and the number.
     */
    public static final String FORMAT_GENERATE_DATE = "yyMMdd";
    private static final int SERIAL_NO_MIN_LENGTH = 4;

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    private String entId;
    private String prefix;

    /**
     * 生成日期
     */
    private long generateDate;

    /**
     * 序列号
     */
    private long serialNo;

    /**
     * 最后修改日期
     */
    private long lastModifyDate;

    public SerialNumber(String entId, String prefix, long generateDate, long serialNo) {
        this.entId = entId;
        this.prefix = prefix;
        this.generateDate = generateDate;
        this.serialNo = serialNo;
        // Set to the current time when the object is built, independent of generateDate.
        this.lastModifyDate = new Date().getTime();
    }

    /**
     * 生成号码字符串
     *
     * @return 序列号字符串
     */
    public String toNumberString() {
        // %04d pads to at least four digits and keeps longer numbers whole, e.g. prefix "A" and
        // serialNo 7 give "A" plus six date digits plus "0007", while 12345 stays "12345".
        String serialNoStr = String.format(Locale.CHINA, "%04d", getSerialNo());
        // The millisecond value is passed straight to format, which accepts a Number, and it is
        // rendered in the default time zone.
        String generateDateStr = new SimpleDateFormat(FORMAT_GENERATE_DATE, Locale.CHINA).format(getGenerateDate());
        return getPrefix() + generateDateStr + serialNoStr;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public long getGenerateDate() {
        return generateDate;
    }

    public void setGenerateDate(long generateDate) {
        this.generateDate = generateDate;
    }

    public long getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(long serialNo) {
        this.serialNo = serialNo;
    }

    public long getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(long lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    @Override
    public String toString() {
        return "SerialNumber{" +
                "id=" + id +
                ", entId='" + entId + '\'' +
                ", prefix='" + prefix + '\'' +
                ", generateDate=" + generateDate +
                ", serialNo=" + serialNo +
                ", lastModifyDate=" + lastModifyDate +
                '}';
    }

    /**
     * Returns {start, end}, where start is local midnight of the day that contains date and end is
     * the following midnight, both in milliseconds; adding a day through Calendar also rolls over
     * month and year ends.
     */
    public static long[] getDateIntervals(long date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(date));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long start = instance.getTimeInMillis();
        instance.add(Calendar.DAY_OF_YEAR, 1);
        long end = instance.getTimeInMillis();
        return new long[]{start, end};
    }
}
