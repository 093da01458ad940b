/*
 * Holds one Wi-Fi configuration entry (enable flag, mode, password, encryption code, BSSID, SSID
 * and signal quality) as a mutable bean that can be passed between Android components inside a
 * Parcel. writeToParcel writes the fields and the Parcel constructor, reached through CREATOR,
 * reads them back, so both must keep the same field order.
 */
package com.ellalin.desktop.module.print.bean.yunbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云盒 Wifi 实体类
 */

public class YunBoxWifi implements Parcelable {
    /**
     * These are the values the enabled field is meant to hold, but setEnabled takes any int
     * without checking.
     */
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;

    /**
     * Codes for the encryption field run from 0 for an open network up to 3 for WPA2, and nothing
     * here rejects other values.
     */
    public static final int SAFETY_NONE = 0;
    public static final int SAFETY_WEP = 1;
    public static final int SAFETY_WPA = 2;
    public static final int SAFETY_WPA2 = 3;
    /**
     * The text form of WPA2 sits beside its numeric code SAFETY_WPA2, and this class does not map
     * between the two.
     */
    public static final String SAFETY_WPA2_NAME = "WPA2";

    //AP模式
    public static final String MODE_AP = "ap";
    //STA模式
    public static final String MODE_STA = "sta";

    /**
     * 是否启用
     * 0  表示未启用、
     * 1  表示启用
     */
    private int enabled;

    //WIFI 模式
    private String mode;
    //WIFI 密码
    private String password;
    //是否加密\加密方式
    private int encryption;
    //WIFI MAC 地址
    private String bssid;
    //WIFI 名称
    private String ssid;
    //WIFI信号强度
    private int quality;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getEncryption() {
        return encryption;
    }

    public void setEncryption(int encryption) {
        this.encryption = encryption;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so no special contents flag is needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order: enabled, mode, password, encryption, bssid, ssid,
        // quality. The Parcel constructor reads them back in exactly this order, so adding or
        // moving a field means changing both places, or every later value shifts.
        dest.writeInt(this.enabled);
        dest.writeString(this.mode);
        dest.writeString(this.password);
        dest.writeInt(this.encryption);
        dest.writeString(this.bssid);
        dest.writeString(this.ssid);
        dest.writeInt(this.quality);
    }

    /**
     * Builds an empty entry for the setters to fill, with every int field at 0 and every string at
     * null.
     */
    public YunBoxWifi() {
    }

    /**
     * Rebuilds an entry from a parcel in the order writeToParcel used; a string written as null
     * comes back as null.
     */
    protected YunBoxWifi(Parcel in) {
        this.enabled = in.readInt();
        this.mode = in.readString();
        this.password = in.readString();
        this.encryption = in.readInt();
        this.bssid = in.readString();
        this.ssid = in.readString();
        this.quality = in.readInt();
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays when unparcelling.
     */
    public static final Parcelable.Creator<YunBoxWifi> CREATOR = new Parcelable.Creator<YunBoxWifi>() {
        @Override
        public YunBoxWifi createFromParcel(Parcel source) {
            return new YunBoxWifi(source);
        }

        @Override
        public YunBoxWifi[] newArray(int size) {
            // Array slots start as null until the framework fills them.
            return new YunBoxWifi[size];
        }
    };
}
