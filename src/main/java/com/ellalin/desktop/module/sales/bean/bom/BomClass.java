/*
 * Holds one BOM class, a named group of BomGoodsSkuItems with a quantity, price and select mode,
 * as a LiteOrm table row and as an Android Parcelable. Twelve scalar fields are stored as columns
 * and parceled. The full item list and the selected item list stay in memory only. writeToParcel
 * and the Parcel constructor read and write those twelve fields by position in the same order. A
 * copy rebuilt from a parcel therefore starts with both lists null until setters or the add
 * methods fill them.
 */
package com.ellalin.desktop.module.sales.bean.bom;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@Table("BomClass")
public class BomClass implements Parcelable {
    /**
     * Constants for SelectType, kept only in source: 0 means the user must pick from this class, 1
     * means the class may be left empty. The int field itself does not carry this annotation, so
     * any int can still be stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode{
        int MUST_SELECT = 0;//必须选
        int CAN_SELECT = 1;//可以不选
    }
    private String GoodsID;
    /**
     * Primary key assigned by the caller rather than by LiteOrm, so it must be set before the row
     * is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String BOMClassID;
    private String BOMClassName;
    private String Qua;
    private String Price;
    private int SelectType;//选择模式 0：必须选  1：可以不选
    /**
     * Kept as a separate int. No method here updates it when bomGoodsList changes, so it can
     * differ from the list's size.
     */
    private int bomGoodsCount;

    private String bomClassItemImage;
    /**
     * Neither list is a database column or part of the parcel. Both are null until first set or
     * added to, and the getters return the stored reference directly.
     */
    @Ignore
    private List<BomGoodsSkuItems> bomGoodsList;//BOM商品子项列表
    @Ignore
    private List<BomGoodsSkuItems> selectBomGoodsList;
    private String EntID;

    private String AutoID;
    private String BOMClassQua;
    private String BOMGoodsID;

    public BomClass() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcels are positional, so
     * inserting or reordering one read shifts every later field.
     */
    protected BomClass(Parcel in) {
        GoodsID = in.readString();
        BOMClassID = in.readString();
        BOMClassName = in.readString();
        Qua = in.readString();
        Price = in.readString();
        SelectType = in.readInt();
        bomGoodsCount = in.readInt();
        bomClassItemImage = in.readString();
        EntID = in.readString();
        AutoID = in.readString();
        BOMClassQua = in.readString();
        BOMGoodsID = in.readString();
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getBOMClassID() {
        return BOMClassID;
    }

    public void setBOMClassID(String BOMClassID) {
        this.BOMClassID = BOMClassID;
    }

    public String getBOMClassName() {
        return BOMClassName;
    }

    public void setBOMClassName(String BOMClassName) {
        this.BOMClassName = BOMClassName;
    }

    public String getQua() {
        return Qua;
    }

    public void setQua(String qua) {
        Qua = qua;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public List<BomGoodsSkuItems> getBomGoodsList() {
        return bomGoodsList;
    }

    public void setBomGoodsList(List<BomGoodsSkuItems> bomGoods) {
        this.bomGoodsList = bomGoods;
    }

    public int getSelectType() {
        return SelectType;
    }

    public void setSelectType(int selectType) {
        SelectType = selectType;
    }

    public int getBomGoodsCount() {
        return bomGoodsCount;
    }

    public void setBomGoodsCount(int bomGoodsCount) {
        this.bomGoodsCount = bomGoodsCount;
    }

    /**
     * Creates the list on first use and appends without checking for duplicates. The item's
     * BOMClassID is not set here.
     */
    public void addBomGoods(BomGoodsSkuItems bomGoods){
        if (null == bomGoodsList)
            bomGoodsList = new ArrayList<>();
        bomGoodsList.add(bomGoods);
    }

    public String getBomClassItemImage() {
        return bomClassItemImage;
    }

    public void setBomClassItemImage(String bomClassItemImage) {
        this.bomClassItemImage = bomClassItemImage;
    }

    public List<BomGoodsSkuItems> getSelectBomGoodsList() {
        return selectBomGoodsList;
    }

    public void setSelectBomGoodsList(List<BomGoodsSkuItems> selectBomGoodsList) {
        this.selectBomGoodsList = selectBomGoodsList;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getAutoID() {
        return AutoID;
    }

    public void setAutoID(String autoID) {
        AutoID = autoID;
    }

    public String getBOMClassQua() {
        return BOMClassQua;
    }

    public void setBOMClassQua(String BOMClassQua) {
        this.BOMClassQua = BOMClassQua;
    }

    public String getBOMGoodsID() {
        return BOMGoodsID;
    }

    public void setBOMGoodsID(String BOMGoodsID) {
        this.BOMGoodsID = BOMGoodsID;
    }

    /**
     * Same lazy creation as addBomGoods, but for the selected subset. Callers keep the two lists
     * consistent, since adding here does not touch bomGoodsList.
     */
    public void addSelectBomGoods(BomGoodsSkuItems bomGoods){
        if (null == selectBomGoodsList)
            selectBomGoodsList = new ArrayList<>();
        selectBomGoodsList.add(bomGoods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GoodsID);
        dest.writeString(BOMClassID);
        dest.writeString(BOMClassName);
        dest.writeString(Qua);
        dest.writeString(Price);
        dest.writeInt(SelectType);
        dest.writeInt(bomGoodsCount);
        dest.writeString(bomClassItemImage);
        dest.writeString(EntID);
        dest.writeString(AutoID);
        dest.writeString(BOMClassQua);
        dest.writeString(BOMGoodsID);
    }

    /**
     * Android locates this static field by name when unparceling BomClass, including inside typed
     * lists and arrays.
     */
    public static final Parcelable.Creator<BomClass> CREATOR = new Parcelable.Creator<BomClass>() {
        @Override
        public BomClass createFromParcel(Parcel source) {
            return new BomClass(source);
        }

        @Override
        public BomClass[] newArray(int size) {
            return new BomClass[size];
        }
    };
}
