/*
 * Represents one selectable filter option: its own ID and name, the group it belongs to, the
 * group's sort position, and whether that group allows several options at once. Identity rests on
 * ID alone, and the option can cross Android components in a Parcel.
 */
package com.ellalin.desktop.bean.vip;

import android.os.Parcel;
import android.os.Parcelable;

public class VipFilter implements Parcelable {

    /**
     * A public int constant of 1; the same type as IsMultiple.
     */
    public static final int CAN_MULTIPLE = 1;
    private String ID;
    private String Name;
    private String Type;
    private String TypeName;
    private int TypeSortBy;
    private int IsMultiple;

    public VipFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four strings come first and then the two ints; the Parcel constructor must read with the
     * same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.Name);
        dest.writeString(this.Type);
        dest.writeString(this.TypeName);
        dest.writeInt(this.TypeSortBy);
        dest.writeInt(this.IsMultiple);
    }

    protected VipFilter(Parcel in) {
        this.ID = in.readString();
        this.Name = in.readString();
        this.Type = in.readString();
        this.TypeName = in.readString();
        this.TypeSortBy = in.readInt();
        this.IsMultiple = in.readInt();
    }

    public static final Parcelable.Creator<VipFilter> CREATOR = new Parcelable.Creator<VipFilter>() {
        @Override
        public VipFilter createFromParcel(Parcel source) {
            return new VipFilter(source);
        }

        @Override
        public VipFilter[] newArray(int size) {
            return new VipFilter[size];
        }
    };

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getTypeSortBy() {
        return TypeSortBy;
    }

    public void setTypeSortBy(int typeSortBy) {
        TypeSortBy = typeSortBy;
    }

    public int getIsMultiple() {
        return IsMultiple;
    }

    public void setIsMultiple(int isMultiple) {
        IsMultiple = isMultiple;
    }

    /**
     * Uses instanceof instead of a class check, so a subclass instance can compare equal, while
     * null or any other type returns false.
     */
    @Override
    public boolean equals(Object obj) {
        VipFilter filter = null ;
        if (obj instanceof VipFilter) {
            filter = (VipFilter) obj;
        }
        if (filter == null) {
            return false;
        }
        // Compares IDs in a null-safe way: two null IDs are equal, and a null ID never matches a
        // set one.
        return filter.getID() == null ? getID() == null : filter.getID().equals(getID());
    }

    @Override
    public int hashCode() {
        // Derived from the same ID as equals, returning 0 for null, so equal filters hash alike in
        // sets and maps.
        return ID != null ? ID.hashCode() : 0;
    }

}
