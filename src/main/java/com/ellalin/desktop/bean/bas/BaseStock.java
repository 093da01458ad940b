/*
 * Stock balance record for one goods item held in a warehouse, mapped to the "BaseStock" table
 * through LiteOrm annotations and passed between Android components as a Parcelable. Identity for
 * equals and hashCode rests on GoodsID alone, compared without regard to case, so two records for
 * the same goods in different warehouses count as equal and collapse into one entry in hash-based
 * sets or maps. The balance is held as a string in BalQua, and AllCount is a separate long.
 */
package com.ellalin.desktop.bean.bas;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("BaseStock")
public class BaseStock implements Parcelable {

    /**
     * Assigned by the database through auto-increment; a freshly constructed object holds the Java
     * default 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;

    /**
     * 仓库ID
     */
    private String BaseID;
    /**
     * 仓库code
     */
    private String BaseCode;
    /**
     * 仓库名称
     */
    private String BaseName;
    /**
     * 仓库照片
     */
    private String BaseImg;
    /**
     * 库商品ID
     */
    private String GoodsID;
    /**
     * 库商品code
     */
    private String GoodsCode;
    /**
     * 结存数量
     */
    private String BalQua;
    /**
     * 修改时间
     */
    private String ModifyDate;
    /**
     * 总数量
     */
    private long AllCount;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseCode() {
        return BaseCode;
    }

    public void setBaseCode(String baseCode) {
        BaseCode = baseCode;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getBaseImg() {
        return BaseImg;
    }

    public void setBaseImg(String baseImg) {
        BaseImg = baseImg;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String balQua) {
        BalQua = balQua;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public long getAllCount() {
        return AllCount;
    }

    public void setAllCount(long allCount) {
        AllCount = allCount;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends on GoodsID alone, ignoring case. If either GoodsID is null, the result
        // is false, unless an object is compared with itself.
        if(obj==this){
            return true;
        }
        // Any object that is not a BaseStock, null included, falls through to the final false.
        if(obj instanceof BaseStock){
            BaseStock baseStock=(BaseStock)obj;
            if(getGoodsID()!=null&&baseStock.getGoodsID()!=null)
            return getGoodsID().equalsIgnoreCase(baseStock.getGoodsID());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: GoodsID only, ignoring case.
        String goodsID=getGoodsID();
        if(goodsID==null){
            // A null GoodsID hashes to 0; such objects are equal only to themselves, which any
            // fixed hash value satisfies.
            return 0;
        }
        int h=0;
        for(int i=0;i<goodsID.length();i++){
            // Folding each character through upper then lower case matches how equalsIgnoreCase
            // compares characters, so "ab" and "AB" hash alike; the 31*h recurrence follows
            // String.hashCode. Example: "Ab" gives 97, then 31*97+98 = 3105.
            h=31*h+Character.toLowerCase(Character.toUpperCase(goodsID.charAt(i)));
        }
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional, so this write order must match the read order in the
        // Parcel constructor exactly.
        dest.writeLong(this.ID);
        dest.writeString(this.BaseID);
        dest.writeString(this.BaseCode);
        dest.writeString(this.BaseName);
        dest.writeString(this.BaseImg);
        dest.writeString(this.GoodsID);
        dest.writeString(this.GoodsCode);
        dest.writeString(this.BalQua);
        dest.writeString(this.ModifyDate);
    }

    /**
     * Creates an empty record with every string null and both longs 0.
     */
    public BaseStock() {
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them.
     */
    protected BaseStock(Parcel in) {
        this.ID = in.readLong();
        this.BaseID = in.readString();
        this.BaseCode = in.readString();
        this.BaseName = in.readString();
        this.BaseImg = in.readString();
        this.GoodsID = in.readString();
        this.GoodsCode = in.readString();
        this.BalQua = in.readString();
        this.ModifyDate = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<BaseStock> CREATOR = new Creator<BaseStock>() {
        @Override
        public BaseStock createFromParcel(Parcel source) {
            return new BaseStock(source);
        }

        @Override
        public BaseStock[] newArray(int size) {
            return new BaseStock[size];
        }
    };
}
