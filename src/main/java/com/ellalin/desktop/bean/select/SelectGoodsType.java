/*
 * Holds one goods category as a node in a tree: each node keeps its own ID, its parent's ID, a
 * level and a sort value, and may own a list of child nodes of the same type. Identity comes from
 * ClassID alone, so equals and hashCode ignore the name, the level and the children. A whole
 * subtree can pass through an Android Parcel, because writing a node also writes its child list
 * and reading rebuilds that list through the same CREATOR.
 */
package com.ellalin.desktop.bean.select;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelectGoodsType implements Parcelable {

    /**
     * String fields start empty and IsEnd starts as "0", so a freshly built node returns false
     * from isEnd and, with Level still 0, true from isRoot.
     */
    private String EntID = "";
    private String ClassID = "";
    private String ClassName = "";
    private String ParentClassID = "";
    private int Sorted;
    private int Level;

    private String GoodsQua = "";
    private String IsEnd = "0";

    /**
     * Stays null until it is set or read from a Parcel, so code walking the tree must check for
     * null as well as for an empty list.
     */
    private List<SelectGoodsType> childs;

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getParentClassID() {
        return ParentClassID;
    }

    public void setParentClassID(String parentClassID) {
        ParentClassID = parentClassID;
    }

    public int getSorted() {
        return Sorted;
    }

    public void setSorted(int sorted) {
        Sorted = sorted;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    /**
     * Only Level decides this; ParentClassID is not consulted.
     */
    public boolean isRoot() {
        return getLevel() == 0;
    }

    public String getGoodsQua() {
        return GoodsQua;
    }

    public void setGoodsQua(String goodsQua) {
        GoodsQua = goodsQua;
    }

    public String getIsEnd() {
        return IsEnd;
    }

    /**
     * Only the exact string "1" marks an end node; "0", null or any other text returns false.
     */
    public boolean isEnd() {
        return "1".equals(getIsEnd());
    }

    public void setIsEnd(String isEnd) {
        IsEnd = isEnd;
    }

    public List<SelectGoodsType> getChilds() {
        return childs;
    }

    public void setChilds(List<SelectGoodsType> childs) {
        this.childs = childs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectGoodsType type = (SelectGoodsType) o;

        // a type without ClassID only equals itself
        return ClassID != null && ClassID.equals(type.ClassID);

    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal nodes share a hash and work
        // as HashMap or HashSet keys.
        return ClassID != null ? ClassID.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.ClassID);
        dest.writeString(this.ClassName);
        dest.writeString(this.ParentClassID);
        dest.writeInt(this.Sorted);
        dest.writeInt(this.Level);
        dest.writeString(this.GoodsQua);
        dest.writeString(this.IsEnd);
        // Writes a count and then each child through its own writeToParcel, so the call recurses
        // down the subtree; a null list is written as a marker that createTypedArrayList turns
        // back into null.
        dest.writeTypedList(this.childs);
    }

    public SelectGoodsType() {
    }

    protected SelectGoodsType(Parcel in) {
        this.EntID = in.readString();
        this.ClassID = in.readString();
        this.ClassName = in.readString();
        this.ParentClassID = in.readString();
        this.Sorted = in.readInt();
        this.Level = in.readInt();
        this.GoodsQua = in.readString();
        this.IsEnd = in.readString();
        // Must stay last to match the write order; each child is rebuilt through this class's
        // CREATOR, recursing in the same way.
        this.childs = in.createTypedArrayList(SelectGoodsType.CREATOR);
    }

    public static final Parcelable.Creator<SelectGoodsType> CREATOR = new Parcelable.Creator<SelectGoodsType>() {
        @Override
        public SelectGoodsType createFromParcel(Parcel source) {
            return new SelectGoodsType(source);
        }

        @Override
        public SelectGoodsType[] newArray(int size) {
            return new SelectGoodsType[size];
        }
    };
}
