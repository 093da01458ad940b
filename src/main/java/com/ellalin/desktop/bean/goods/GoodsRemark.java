/*
 * Models one goods remark option and maps its fields onto the Option contract. getId returns
 * RemarkID, getName returns RemarkName, getGroupId returns ParentRemarkID and getSort returns
 * SortBy. It is also a Parcelable that writes and reads only these four fields.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.option.Option;

/**
 * 商品备注信息
 */
public class GoodsRemark extends Option implements Parcelable {

    /**
     * 备注ID
     */
    private String RemarkID;
    /**
     * 备注名称(订单明细中是RemarkID当做书写间的分隔符)
     */
    private String RemarkName;
    /**
     * 父备注ID
     */
    private String ParentRemarkID;
    /**
     * 排序
     */
    private int SortBy;

    public String getRemarkID() {
        return RemarkID;
    }

    public void setRemarkID(String remarkID) {
        RemarkID = remarkID;
    }

    /**
     * Option users that look up by ID get RemarkID here.
     */
    @Override
    public String getId() {
        return RemarkID;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    @Override
    public String getName() {
        return RemarkName;
    }

    public String getParentRemarkID() {
        return ParentRemarkID;
    }

    public void setParentRemarkID(String parentRemarkID) {
        ParentRemarkID = parentRemarkID;
    }

    /**
     * The parent remark serves as the group, so remarks that share a ParentRemarkID belong to one
     * group.
     */
    @Override
    public String getGroupId() {
        return ParentRemarkID;
    }

    public int getSortBy() {
        return SortBy;
    }

    public void setSortBy(int sortBy) {
        SortBy = sortBy;
    }

    @Override
    public int getSort() {
        return SortBy;
    }

    /**
     * Always returns true, whatever the remark's data.
     */
    @Override
    public boolean isMultiple() {
        return true;
    }

    //region 序列化
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three strings and then an int, in the same order the Parcel constructor reads them. Changing
     * the type of SortBy means changing writeInt and readInt together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RemarkID);
        dest.writeString(this.RemarkName);
        dest.writeString(this.ParentRemarkID);
        dest.writeInt(this.SortBy);
    }

    public GoodsRemark() {
    }

    /**
     * Restores only the four fields written by writeToParcel.
     */
    protected GoodsRemark(Parcel in) {
        this.RemarkID = in.readString();
        this.RemarkName = in.readString();
        this.ParentRemarkID = in.readString();
        this.SortBy = in.readInt();
    }

    public static final Creator<GoodsRemark> CREATOR = new Creator<GoodsRemark>() {
        @Override
        public GoodsRemark createFromParcel(Parcel source) {
            return new GoodsRemark(source);
        }

        @Override
        public GoodsRemark[] newArray(int size) {
            return new GoodsRemark[size];
        }
    };
    //endregion
}
