/*
 * Models one node of a goods-class tree that can be expanded in a list adapter and passed between
 * Android components as a Parcelable. The server fields are all held as strings. isEnd() turns the
 * IsEnd string into a boolean, and level is what the adapter reads through getLevel().
 * writeToParcel and the Parcel constructor are a pair that must handle the same fields in the same
 * order. The subclasses shown call super first and then append their own fields, so the base
 * fields lead the stream. Three fields are marked @Ignore, so the ORM leaves them out and they
 * live only in memory and in parcels.
 */
package com.ellalin.desktop.bean.goods.clz;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.AbstractExpandableItem;
import com.litesuits.orm.db.annotation.Ignore;

import java.util.List;

public class BaseGoodsClass<T> extends AbstractExpandableItem<T> implements Parcelable {

    /**
     * Builds a plain BaseGoodsClass. Each subclass declares its own CREATOR that hides this one,
     * so a parcel written by a subclass must be read with that subclass's creator, or its extra
     * trailing fields are not consumed.
     */
    public static final Creator<BaseGoodsClass> CREATOR = new Creator<BaseGoodsClass>() {
        @Override
        public BaseGoodsClass createFromParcel(Parcel in) {
            return new BaseGoodsClass(in);
        }

        @Override
        public BaseGoodsClass[] newArray(int size) {
            return new BaseGoodsClass[size];
        }
    };

    private String EntID;
    private String ClassName;
    private String ClassNameEN;//商品分类名称EN
    private String ClassCode;
    private String ParentClassID;
    private String ParentClassCode;
    private String Sorted;
    private String ChildCount;//子节点数量
    private String ChildClassQua;//子分类数量
    private String ChildClassGoodsQua;//分类商品数量
    private String ClassGoodsQua;//商品数量
    private String IsEnd;//是否结点
    private String GoodsClassID;
    private String GoodsParentClassID;
    private String GoodsClassName;
    private String IsDelete;
    private String CreateName;
    

    @Ignore
    private boolean mIsTopLevel;
    @Ignore
    private List<String> SelectedClassNameList;
    /**
     * The entries are written with writeTypedList and read back through BaseGoodsClass.CREATOR, so
     * each one comes back as a BaseGoodsClass whatever subclass was written.
     */
    @Ignore
    private List<BaseGoodsClass> SelectedClassList;

    /**
     * Package-private, so only code in this package, such as the subclasses, can create an empty
     * instance.
     */
    BaseGoodsClass() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method but not the other shifts every later read. A null list written by writeStringList
     * or writeTypedList reads back as null.
     */
    BaseGoodsClass(Parcel in) {
        EntID = in.readString();
        ClassName = in.readString();
        ClassNameEN = in.readString();
        ClassCode = in.readString();
        ParentClassID = in.readString();
        ParentClassCode = in.readString();
        Sorted = in.readString();
        ChildCount = in.readString();
        ChildClassQua = in.readString();
        ChildClassGoodsQua = in.readString();
        ClassGoodsQua = in.readString();
        IsEnd = in.readString();
        GoodsClassID = in.readString();
        GoodsParentClassID = in.readString();
        GoodsClassName = in.readString();
        IsDelete = in.readString();
        CreateName = in.readString();
        // Any nonzero byte means true. writeToParcel only ever writes 1 or 0.
        mIsTopLevel = in.readByte() != 0;
        SelectedClassNameList = in.createStringArrayList();
        SelectedClassList = in.createTypedArrayList(BaseGoodsClass.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EntID);
        dest.writeString(ClassName);
        dest.writeString(ClassNameEN);
        dest.writeString(ClassCode);
        dest.writeString(ParentClassID);
        dest.writeString(ParentClassCode);
        dest.writeString(Sorted);
        dest.writeString(ChildCount);
        dest.writeString(ChildClassQua);
        dest.writeString(ChildClassGoodsQua);
        dest.writeString(ClassGoodsQua);
        dest.writeString(IsEnd);
        dest.writeString(GoodsClassID);
        dest.writeString(GoodsParentClassID);
        dest.writeString(GoodsClassName);
        dest.writeString(IsDelete);
        dest.writeString(CreateName);
        // Written as a byte: true becomes 1 and false becomes 0, which matches the != 0 test in
        // the Parcel constructor.
        dest.writeByte((byte) (mIsTopLevel ? 1 : 0));
        dest.writeStringList(SelectedClassNameList);
        dest.writeTypedList(SelectedClassList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassNameEN() {
        return ClassNameEN;
    }

    public void setClassNameEN(String classNameEN) {
        ClassNameEN = classNameEN;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getParentClassID() {
        return ParentClassID;
    }

    public void setParentClassID(String parentClassID) {
        ParentClassID = parentClassID;
    }

    public String getParentClassCode() {
        return ParentClassCode;
    }

    public void setParentClassCode(String parentClassCode) {
        ParentClassCode = parentClassCode;
    }

    public String getSorted() {
        return Sorted;
    }

    public void setSorted(String sorted) {
        Sorted = sorted;
    }

    public String getChildCount() {
        return ChildCount;
    }

    public void setChildCount(String childCount) {
        ChildCount = childCount;
    }

    public String getChildClassQua() {
        return ChildClassQua;
    }

    public void setChildClassQua(String childClassQua) {
        ChildClassQua = childClassQua;
    }

    public String getChildClassGoodsQua() {
        return ChildClassGoodsQua;
    }

    public void setChildClassGoodsQua(String childClassGoodsQua) {
        ChildClassGoodsQua = childClassGoodsQua;
    }

    public String getClassGoodsQua() {
        return ClassGoodsQua;
    }

    public void setClassGoodsQua(String classGoodsQua) {
        ClassGoodsQua = classGoodsQua;
    }

    public String getIsEnd() {
        return IsEnd;
    }

    public void setIsEnd(String isEnd) {
        IsEnd = isEnd;
    }

    /**
     * True only when IsEnd is exactly the string "1". A null or "0" gives false, and calling
     * equals on the literal keeps a null IsEnd from throwing.
     */
    public boolean isEnd() {
        return "1".equals(getIsEnd());
    }

    public String getGoodsClassID() {
        return GoodsClassID;
    }

    public void setGoodsClassID(String goodsClassID) {
        GoodsClassID = goodsClassID;
    }

    public String getGoodsParentClassID() {
        return GoodsParentClassID;
    }

    public void setGoodsParentClassID(String goodsParentClassID) {
        GoodsParentClassID = goodsParentClassID;
    }

    public String getGoodsClassName() {
        return GoodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        GoodsClassName = goodsClassName;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String isDelete) {
        IsDelete = isDelete;
    }

    public String getCreateName() {
        return CreateName;
    }

    public void setCreateName(String createName) {
        CreateName = createName;
    }

    public boolean isTopLevel() {
        return mIsTopLevel;
    }

    public void setTopLevel(boolean topLevel) {
        mIsTopLevel = topLevel;
    }

    public List<String> getSelectedClassNameList() {
        return SelectedClassNameList;
    }

    public void setSelectedClassNameList(List<String> selectedClassNameList) {
        SelectedClassNameList = selectedClassNameList;
    }

    public List<BaseGoodsClass> getSelectedClassList() {
        return SelectedClassList;
    }

    public void setSelectedClassList(List<BaseGoodsClass> selectedClassList) {
        SelectedClassList = selectedClassList;
    }

    /**
     * The value getLevel() reports to the expandable adapter. It is not written to the parcel, so
     * an instance rebuilt from a Parcel reports 0 until setLevel is called.
     */
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns whatever setLevel last stored, or 0 if it was never called.
     */
    @Override
    public int getLevel() {
        return level;
    }
}
