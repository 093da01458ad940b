/*
 * Describes one folder node in the cloud file tree, usable as an expandable adapter item whose
 * children are also OssFileClass. A node's identity is the pair of ClassID and ParentClassID. The
 * node supplies its own level and item type to the adapter, and it can be passed between
 * components as a Parcel.
 */
package com.ellalin.android.componentlib.bean.oss;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.AbstractExpandableItem;
import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;

public class OssFileClass extends AbstractExpandableItem<OssFileClass> implements MultiItemEntity, Parcelable {

    //根节点ID
    public static final String CLASS_ID_ROOT_NODE = "0";
    //商品分类节点ID
    public static final String CLASS_ID_GOODS = "Goods";

    private String EntID;
    private String ClassID;
    private String ParentClassID;
    private String ClassName;
    /**
     * IsEnd is kept as the raw int the server or caller provides, with no conversion.
     */
    private int IsEnd;
    private int Level;
    private String SumSize;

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

    public String getParentClassID() {
        return ParentClassID;
    }

    public void setParentClassID(String parentClassID) {
        ParentClassID = parentClassID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getIsEnd() {
        return IsEnd;
    }

    public void setIsEnd(int isEnd) {
        IsEnd = isEnd;
    }

    /**
     * This returns the stored Level from the server or setLevel, not a depth computed by walking
     * the tree.
     */
    @Override
    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getSumSize() {
        return SumSize;
    }

    public void setSumSize(String sumSize) {
        SumSize = sumSize;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OssFileClass that = (OssFileClass) o;

        if (ClassID != null ? !ClassID.equals(that.ClassID) : that.ClassID != null) return false;
        return ParentClassID != null ? ParentClassID.equals(that.ParentClassID) : that.ParentClassID == null;

    }

    @Override
    public int hashCode() {
        // The hash is 31 times the ClassID hash plus the ParentClassID hash, with null counted as
        // 0. Both IDs null gives 0, matching equals.
        int result = ClassID != null ? ClassID.hashCode() : 0;
        result = 31 * result + (ParentClassID != null ? ParentClassID.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.ClassID);
        dest.writeString(this.ParentClassID);
        dest.writeString(this.ClassName);
        dest.writeInt(this.IsEnd);
        dest.writeInt(this.Level);
        dest.writeString(this.SumSize);
    }

    public OssFileClass() {
    }

    /**
     * The field order mirrors writeToParcel: string, string, string, string, int, int, string.
     */
    protected OssFileClass(Parcel in) {
        this.EntID = in.readString();
        this.ClassID = in.readString();
        this.ParentClassID = in.readString();
        this.ClassName = in.readString();
        this.IsEnd = in.readInt();
        this.Level = in.readInt();
        this.SumSize = in.readString();
    }

    public static final Creator<OssFileClass> CREATOR = new Creator<OssFileClass>() {
        @Override
        public OssFileClass createFromParcel(Parcel source) {
            return new OssFileClass(source);
        }

        @Override
        public OssFileClass[] newArray(int size) {
            return new OssFileClass[size];
        }
    };
}
