/*
 * Holds one selectable entry for a list or filter: a display name, a value of any type, a checked
 * flag, a format string and an ID. Equality and hashing depend on ID alone, so two entries with
 * different names or values but the same ID count as equal in sets and maps.
 */
package com.ellalin.desktop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Item<T> implements Parcelable {

    // 待发货

    public static final String VALUE_MOV_STATUS_WAIT_SEND = "1";
    public static final String NAME_MOV_STATUS_WAIT_SEND_STR = "待发货";

    public final static String NAME_SHEET_STATUS_ALL = "全部";

    private String Name;
    private T Value;
    private boolean isChecked;
    private String FormatType;
    private String ID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public T getValue() {
        return Value;
    }

    public void setValue(T value) {
        Value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFormatType() {
        return FormatType;
    }

    public void setFormatType(String formatType) {
        FormatType = formatType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Item<?> item = (Item<?>) o;
        // Two distinct items whose IDs are both null are never equal. An item with a null ID
        // equals only itself.
        return ID != null && ID.equals(item.ID);
    }

    @Override
    public int hashCode() {
        // Uses the same ID as equals, and 0 for a null ID, so items that are equal always share a
        // hash.
        return ID != null ? ID.hashCode() : 0;
    }

    public Item() {
    }

    public Item(String ID) {
        this.ID = ID;
    }

    public Item(String Name, String value, String formatType) {
        this.Name = Name;
        // The String is stored as T through an unchecked cast. A mismatch is noticed only where
        // getValue's result is used as some other type.
        this.Value = (T) value;
        FormatType = formatType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the name, the checked flag as a single byte (1 or 0), the format and the ID. The
     * Parcel constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Name);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.FormatType);
        dest.writeString(this.ID);
    }

    protected Item(Parcel in) {
        this.Name = in.readString();
        this.isChecked = in.readByte() != 0;
        this.FormatType = in.readString();
        this.ID = in.readString();
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
