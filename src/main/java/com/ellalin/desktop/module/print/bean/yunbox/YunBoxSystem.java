/*
 * Carries four strings about the box system, hw, uptime, hostname and fw, through an Android
 * Parcel. The constructor reads them in the order writeToParcel writes them. No value is parsed or
 * checked.
 */
package com.ellalin.desktop.module.print.bean.yunbox;

import android.os.Parcel;
import android.os.Parcelable;

public class YunBoxSystem implements Parcelable {
    private String hw;
    private String uptime;
    private String hostname;
    private String fw;

    /**
     * Reads hw, uptime, hostname and fw in that order, matching writeToParcel. uptime stays a
     * string.
     */
    protected YunBoxSystem(Parcel in) {
        hw = in.readString();
        uptime = in.readString();
        hostname = in.readString();
        fw = in.readString();
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getFw() {
        return fw;
    }

    public void setFw(String fw) {
        this.fw = fw;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor, or the four strings are swapped on the way back.
        dest.writeString(this.hw);
        dest.writeString(this.uptime);
        dest.writeString(this.hostname);
        dest.writeString(this.fw);
    }

    public static final Creator<YunBoxSystem> CREATOR = new Creator<YunBoxSystem>() {
        @Override
        public YunBoxSystem createFromParcel(Parcel in) {
            return new YunBoxSystem(in);
        }

        @Override
        public YunBoxSystem[] newArray(int size) {
            return new YunBoxSystem[size];
        }
    };
}
