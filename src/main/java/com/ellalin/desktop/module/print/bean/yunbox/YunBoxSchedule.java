package com.ellalin.desktop.module.print.bean.yunbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The box's schedule section of its property report. Nothing of it is read by the app; it only
 * travels with the property.
 */
public class YunBoxSchedule implements Parcelable {

    public YunBoxSchedule() {
    }

    protected YunBoxSchedule(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YunBoxSchedule> CREATOR = new Creator<YunBoxSchedule>() {
        @Override
        public YunBoxSchedule createFromParcel(Parcel in) {
            return new YunBoxSchedule(in);
        }

        @Override
        public YunBoxSchedule[] newArray(int size) {
            return new YunBoxSchedule[size];
        }
    };
}
