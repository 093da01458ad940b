/*
 * Links a member to one tag by holding four identifier and name strings. It implements Android
 * Parcelable so instances can be passed in Intents or Bundles. writeToParcel writes the four
 * fields in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.ellalin.desktop.bean.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class VipTag implements Parcelable {
    private String EntID;
    private String VipID;
    private String TagID;
    private String TagName;

    public VipTag() {
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them, which is EntID,
     * VipID, TagID, TagName. Reordering either side without the other would put values into the
     * wrong fields.
     */
    protected VipTag(Parcel in) {
        EntID = in.readString();
        VipID = in.readString();
        TagID = in.readString();
        TagName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild VipTag objects and arrays from a
     * Parcel.
     */
    public static final Creator<VipTag> CREATOR = new Creator<VipTag>() {
        @Override
        public VipTag createFromParcel(Parcel in) {
            return new VipTag(in);
        }

        @Override
        public VipTag[] newArray(int size) {
            return new VipTag[size];
        }
    };

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getTagID() {
        return TagID;
    }

    public void setTagID(String tagID) {
        TagID = tagID;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null.
        dest.writeString(EntID);
        dest.writeString(VipID);
        dest.writeString(TagID);
        dest.writeString(TagName);
    }
}
