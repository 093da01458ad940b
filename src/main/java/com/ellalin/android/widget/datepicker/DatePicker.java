/*
 * Holds a picked date as three plain integers; neither the constructor nor the setters check
 * ranges, so callers must keep the month one-based and the day valid for it.
 */
package com.ellalin.android.widget.datepicker;

/**
 * The date picked: year, one-based month and day of month.
 */
public class DatePicker {
    private int mYears;
    private int mMonth;
    private int mDay;

    public DatePicker(int years, int month, int day) {
        mYears = years;
        mMonth = month;
        mDay = day;
    }

    public int getYears() {
        return mYears;
    }

    public void setYears(int years) {
        mYears = years;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }
}
