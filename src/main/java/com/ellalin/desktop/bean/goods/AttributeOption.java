/*
 * Describes one selectable option of a goods attribute. It copies the attribute's ID, code, name
 * and type alongside the option's own ID, code, value, name and sort position, and holds a list of
 * child GoodsAttributeOption entries. Identity is the pair of AttributeID and OptionID: equals and
 * hashCode combine both, and equals requires both IDs on the receiving object to be non-null. The
 * whole object, including the child list, travels as a Parcelable, and the children are rebuilt
 * through GoodsAttributeOption's CREATOR.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttributeOption implements Parcelable{
    /**
     * 属性选项ID
     */
    private String OptionID;
    /**
     * 属性ID
     */
    private String AttributeID;
    /**
     * 属性编号
     */
    private String AttributeCode;
    /**
     * 属性名称
     */
    private String AttributeName;
    /**
     * 属性类别。0-普通属性 1-规格属性
     */
    private String AttributeType;
    /**
     * 属性选项编号
     */
    private String OptionCode;
    /**
     * 选项值
     */
    private String Value;
    /**
     * 排序
     */
    private int sort;
    /**
     * 1-唯一属性项 0-非唯一属性项
     */
    private String isEnd;

    /**
     * The children are written with writeTypedList and read back with createTypedArrayList, so
     * each one goes through GoodsAttributeOption's own Parcelable code.
     */
    private List<GoodsAttributeOption> childs;

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    private String OptionName; //规格选项名称

    public List<GoodsAttributeOption> getChilds() {
        return childs;
    }

    public void setChilds(List<GoodsAttributeOption> childs) {
        this.childs = childs;
    }

    public AttributeOption() {
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof AttributeOption))
            return false;

        AttributeOption attributeOption = (AttributeOption) obj;

        // If this option's AttributeID or OptionID is null, the check returns false before
        // comparing, so the option equals nothing but itself. A null ID on the other object also
        // fails, because equals(null) on a non-null string is false.
        if(getAttributeID() == null || !getAttributeID().equals(attributeOption.getAttributeID())){
            return false;
        }
        if(getOptionID() == null ||!getOptionID().equals(attributeOption.getOptionID())){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both IDs, with null counting as 0. For example, an option with a null
        // AttributeID and an OptionID whose hash is h gets 0 * 31 + h = h. Options that are equal
        // under equals have equal IDs and so equal hashes.
        int result = getAttributeID() != null ? getAttributeID().hashCode() : 0;
        int temp = getOptionID() != null ? getOptionID().hashCode() : 0;
        return result * 31 + temp;
    }
    public String getAttributeID() {
        return AttributeID;
    }

    public void setAttributeID(String attributeID) {
        AttributeID = attributeID;
    }

    public String getAttributeCode() {
        return AttributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        AttributeCode = attributeCode;
    }

    public String getAttributeType() {
        return AttributeType;
    }

    public void setAttributeType(String attributeType) {
        AttributeType = attributeType;
    }

    public String getOptionID() {
        return OptionID;
    }

    public void setOptionID(String optionID) {
        OptionID = optionID;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getOptionCode() {
        return OptionCode;
    }

    public void setOptionCode(String optionCode) {
        OptionCode = optionCode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAttributeName() {
        return AttributeName;
    }

    public void setAttributeName(String attributeName) {
        AttributeName = attributeName;
    }

    /**
     * Returns the raw flag string rather than a boolean. Use isEndStatus for the yes or no
     * reading.
     */
    public String isEnd() {
        return isEnd;
    }

    public void setEnd(String end) {
        isEnd = end;
    }

    /**
     * For example, isEnd "1" gives true, while "0" or null gives false.
     */
    public boolean isEndStatus() {
        return "1".equals(isEnd);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, including the int for sort.
        dest.writeString(this.OptionID);
        dest.writeString(this.AttributeID);
        dest.writeString(this.AttributeCode);
        dest.writeString(this.AttributeName);
        dest.writeString(this.AttributeType);
        dest.writeString(this.OptionCode);
        dest.writeString(this.Value);
        dest.writeInt(this.sort);
        dest.writeString(this.isEnd);
        dest.writeString(this.OptionName);
        dest.writeTypedList(this.childs);
    }

    protected AttributeOption(Parcel in) {
        this.OptionID = in.readString();
        this.AttributeID = in.readString();
        this.AttributeCode = in.readString();
        this.AttributeName = in.readString();
        this.AttributeType = in.readString();
        this.OptionCode = in.readString();
        this.Value = in.readString();
        this.sort = in.readInt();
        this.isEnd = in.readString();
        this.OptionName = in.readString();
        // If writeTypedList was given a null list, createTypedArrayList returns null, so a null
        // childs stays null after the round trip instead of becoming an empty list.
        this.childs = in.createTypedArrayList(GoodsAttributeOption.CREATOR);
    }

    public static final Creator<AttributeOption> CREATOR = new Creator<AttributeOption>() {
        @Override
        public AttributeOption createFromParcel(Parcel source) {
            return new AttributeOption(source);
        }

        @Override
        public AttributeOption[] newArray(int size) {
            return new AttributeOption[size];
        }
    };
}
