/*
 * Describes one goods attribute, either a common attribute or a specification attribute, along
 * with its value, and passes it between Android components as a Parcelable. Identity is the
 * AttributeID alone. equals and hashCode ignore the name, code, type, sort order and value, so two
 * instances with the same ID but different values count as one entry in sets and maps. The Parcel
 * constructor and writeToParcel move the six string fields in one fixed order.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribute implements Parcelable {
    /**
     * 普通属性
     */
    public static final String ATTRIBUTE_TYPE_COMMON = "0";
    /**
     * 规格属性
     */
    public static final String ATTRIBUTE_TYPE_SPEC = "1";

    /**
     * 属性ID
     */
    private String AttributeID;
    /**
     * 属性类别。0-普通属性 1-规格属性
     * {@link #ATTRIBUTE_TYPE_COMMON},{@link #ATTRIBUTE_TYPE_SPEC}
     */
    private String AttributeType;
    /**
     * 名称
     */
    private String AttributeName;
    /**
     * 编号
     */
    private String AttributeCode;
    /**
     * 排序
     */
    private String SortBy;
    /**
     * 属性值
     */
    private String Value;

    public Attribute() {
    }


    /**
     * Returns true at once for the same instance and false for anything that is not an Attribute,
     * including null. Otherwise it compares the two IDs by string equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof Attribute))
            return false;

        Attribute attribute = (Attribute) obj;

        return getAttributeID().equals(attribute.getAttributeID());
    }

    /**
     * Uses only the ID's hash, matching equals, so equal attributes always produce equal hashes.
     */
    @Override
    public int hashCode() {
        return getAttributeID().hashCode();
    }

    public String getAttributeID() {
        return AttributeID;
    }

    public void setAttributeID(String attributeID) {
        AttributeID = attributeID;
    }

    public String getAttributeType() {
        return AttributeType;
    }

    public void setAttributeType(String attributeType) {
        AttributeType = attributeType;
    }

    public String getAttributeName() {
        return AttributeName;
    }

    public void setAttributeName(String attributeName) {
        AttributeName = attributeName;
    }

    public String getAttributeCode() {
        return AttributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        AttributeCode = attributeCode;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the six strings in this same order. Reordering only one
        // side silently swaps field values, because every field is a string.
        dest.writeString(this.AttributeID);
        dest.writeString(this.AttributeType);
        dest.writeString(this.AttributeName);
        dest.writeString(this.AttributeCode);
        dest.writeString(this.SortBy);
        dest.writeString(this.Value);
    }

    protected Attribute(Parcel in) {
        this.AttributeID = in.readString();
        this.AttributeType = in.readString();
        this.AttributeName = in.readString();
        this.AttributeCode = in.readString();
        this.SortBy = in.readString();
        this.Value = in.readString();
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel source) {
            return new Attribute(source);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
