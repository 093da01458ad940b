/*
 * Carries the conditions for filtering and sorting a goods list: search text, class ID, sort
 * columns and order, a price ID, attribute values, brand, goods type, and the child count and
 * parent ID of a class. The object can cross Android components as a Parcelable: writeToParcel
 * flattens the fields, and CREATOR rebuilds them through the protected Parcel constructor. The
 * accessors only store and return values.
 */
package com.ellalin.desktop.module.sales.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条件筛选类
 */
public class Filter implements Parcelable {


    private String searchName;
    /**
     * Read and written through getClassID and setClassID. It is the last field in the parcel
     * order.
     */
    private String mClassID;
    private String columns;
    private String order;
    /**
     * Like goodsTypeId, this is an int that is 0 until it is set, and it is parcelled with
     * writeInt, not writeString.
     */
    private int DefPriceID;
    private String attributeValues;
    private String brandName;
    private int goodsTypeId;
    private String childCount; //栏目下级数量
    private String parentClassID; //上级栏目ID

    public Filter() {

    }

    public String getClassID() {
        return mClassID;
    }

    public void setClassID(String classID) {
        this.mClassID = classID;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getDefPriceID() {
        return DefPriceID;
    }

    public void setDefPriceID(int defPriceID) {
        DefPriceID = defPriceID;
    }

    public String getAttributeValues() {
        return attributeValues;
    }

    public void setAttributeValues(String attributeValues) {
        this.attributeValues = attributeValues;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getParentClassID() {
        return parentClassID;
    }

    public void setParentClassID(String parentClassID) {
        this.parentClassID = parentClassID;
    }

    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written in a fixed order that the Parcel constructor must mirror, with
     * mClassID placed last rather than in declaration order. A new field has to be added at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.searchName);
        dest.writeString(this.columns);
        dest.writeString(this.order);
        dest.writeInt(this.DefPriceID);
        dest.writeString(this.attributeValues);
        dest.writeString(this.brandName);
        dest.writeInt(this.goodsTypeId);
        dest.writeString(this.childCount);
        dest.writeString(this.parentClassID);
        dest.writeString(this.mClassID);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them, ending with mClassID.
     */
    protected Filter(Parcel in) {
        this.searchName = in.readString();
        this.columns = in.readString();
        this.order = in.readString();
        this.DefPriceID = in.readInt();
        this.attributeValues = in.readString();
        this.brandName = in.readString();
        this.goodsTypeId = in.readInt();
        this.childCount = in.readString();
        this.parentClassID =in.readString();
        this.mClassID = in.readString();
    }
}
