/*
 * Carries the one serial number string that requestSerialNumber takes from the first Table1 row,
 * and makes it Parcelable by writing and reading that single string.
 */
package com.ellalin.desktop.module.partner.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerSerialNumber implements Parcelable {
    public String getSerialNumber()
    {
        return SerialNumber;
    }

    public void setSerialNumber(String value)
    {
        this.SerialNumber = value;
    }

    /**
     * The field is protected rather than private, so subclasses can read it directly.
     */
    protected String SerialNumber;

    public PartnerSerialNumber() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SerialNumber);
    }

    /**
     * Reads the single string that writeToParcel wrote; a null serial comes back as null.
     */
    protected PartnerSerialNumber(Parcel in) {
        this.SerialNumber = in.readString();
    }

    public static final Parcelable.Creator<PartnerSerialNumber> CREATOR = new Parcelable.Creator<PartnerSerialNumber>() {
        @Override
        public PartnerSerialNumber createFromParcel(Parcel source) {
            return new PartnerSerialNumber(source);
        }

        @Override
        public PartnerSerialNumber[] newArray(int size) {
            return new PartnerSerialNumber[size];
        }
    };
}
