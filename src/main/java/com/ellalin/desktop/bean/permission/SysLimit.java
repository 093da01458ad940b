/*
 * Describes one permission entry for a user: its ID, name, class, type, logo and a "1"/"0"
 * selected flag. LiteOrm stores it in the table "SysLimit", and the @Ignore fields are left out of
 * that table. As a SectionEntity it can also be a header row or a data row in a sectioned list.
 * Parcelable lets it pass between Android components with every declared field, including the ones
 * the database skips. Equality and hashing go by LimitID when it is set, so collections treat
 * entries with the same permission ID as one entry.
 */
package com.ellalin.desktop.bean.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.SectionEntity;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("SysLimit")
public class SysLimit extends SectionEntity implements Parcelable {


    /**
     * 选中
     */
    public static final String LIMIT_VALUE_TRUE = "1";
    /**
     * 未选中
     */
    public static final String LIMIT_VALUE_FALSE = "0";

    /**
     * The database generates the row key on insert. Neither equals nor hashCode uses it, so two
     * rows with the same LimitID are still equal.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;
    private String UserID;
    /**
     * 权限ID
     */
    private String LimitID;
    /**
     * 权限名称
     */
    private String LimitName;
    /**
     * 权限等级
     */
    private String LimitClassID;
    private String LimitOpType;
    /**
     * 权限类型
     */
    private String LimitValueType;
    private int SortBy;
    private String CreatedDate;
    private String CreatedBy;
    private String ModifyDate;
    private String ModifyBy;
    private int LimitCount;
    private String LimitClassName;
    private String LimitOpTypeName;
    /**
     * 权限logo
     */
    private String LimitLogo;
    /**
     * 选中为1，否则为0
     */
    private String LimitValue;
    private String LimitParentValue;
    @Ignore
    private String WbType;
    @Ignore
    private String WbTypeName;


    @Ignore
    private int dataType;

    @Ignore
    private int IsShowList;
    @Ignore
    private int Count;

    /**
     * Builds a section header row: the isHeader flag and header text go to SectionEntity, and
     * every permission field stays at its default.
     */
    public SysLimit(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds a data row that wraps the given object in SectionEntity, and every permission field
     * stays at its default.
     */
    public SysLimit(Object data) {
        super(data);
    }

    public SysLimit() {
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getLimitID() {
        return LimitID;
    }

    public void setLimitID(String LimitID) {
        this.LimitID = LimitID;
    }

    public String getLimitName() {
        return LimitName;
    }

    public void setLimitName(String LimitName) {
        this.LimitName = LimitName;
    }

    public String getLimitClassID() {
        return LimitClassID;
    }

    public void setLimitClassID(String LimitClassID) {
        this.LimitClassID = LimitClassID;
    }

    public String getLimitOpType() {
        return LimitOpType;
    }

    public void setLimitOpType(String LimitOpType) {
        this.LimitOpType = LimitOpType;
    }

    public String getLimitValueType() {
        return LimitValueType;
    }

    public void setLimitValueType(String LimitValueType) {
        this.LimitValueType = LimitValueType;
    }

    public int getSortBy() {
        return SortBy;
    }

    public void setSortBy(int SortBy) {
        this.SortBy = SortBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String ModifyDate) {
        this.ModifyDate = ModifyDate;
    }

    public String getModifyBy() {
        return ModifyBy;
    }

    public void setModifyBy(String ModifyBy) {
        this.ModifyBy = ModifyBy;
    }

    public int getLimitCount() {
        return LimitCount;
    }

    public void setLimitCount(int LimitCount) {
        this.LimitCount = LimitCount;
    }

    public String getLimitClassName() {
        return LimitClassName;
    }

    public void setLimitClassName(String LimitClassName) {
        this.LimitClassName = LimitClassName;
    }

    public String getLimitOpTypeName() {
        return LimitOpTypeName;
    }

    public void setLimitOpTypeName(String LimitOpTypeName) {
        this.LimitOpTypeName = LimitOpTypeName;
    }

    public String getLimitLogo() {
        return LimitLogo;
    }

    public void setLimitLogo(String LimitLogo) {
        this.LimitLogo = LimitLogo;
    }

    public String getLimitValue() {
        return LimitValue;
    }

    public void setLimitValue(String LimitValue) {
        this.LimitValue = LimitValue;
    }

    public String getLimitParentValue() {
        return LimitParentValue;
    }

    public void setLimitParentValue(String LimitParentValue) {
        this.LimitParentValue = LimitParentValue;
    }

    public String getWbType() {
        return WbType;
    }

    public void setWbType(String WbType) {
        this.WbType = WbType;
    }

    public String getWbTypeName() {
        return WbTypeName;
    }

    public void setWbTypeName(String WbTypeName) {
        this.WbTypeName = WbTypeName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIsShowList() {
        return IsShowList;
    }

    public void setIsShowList(int isShowList) {
        IsShowList = isShowList;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    /**
     * Only the exact string "1" counts as selected, so "0", null, an empty string or " 1" all give
     * false.
     */
    public boolean isChoice() {
        return LIMIT_VALUE_TRUE.equals(LimitValue);
    }

    /**
     * When both sides have a non-empty LimitID, only the IDs are compared. For example, two
     * entries with LimitID "A" and different names or values are equal. A null or empty ID on
     * either side, or an argument that is not a SysLimit, falls back to super.equals.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof SysLimit) {
            SysLimit other = (SysLimit) obj;
            if (!TextUtils.isEmpty(other.getLimitID()) && !TextUtils.isEmpty(getLimitID())) {
                return other.getLimitID().equals(getLimitID());
            }
        }
            return super.equals(obj);

    }

    /**
     * Hashes the LimitID string whenever one is set, so entries that equals matches by ID share a
     * hash. An empty or null ID uses the superclass hash.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(getLimitID())) {
            return getLimitID().hashCode();
        }
        return super.hashCode();
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, and each value must be read
     * back at the same position with the same type. A field added, removed or reordered in only
     * one of the two places shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeString(this.UserID);
        dest.writeString(this.LimitID);
        dest.writeString(this.LimitName);
        dest.writeString(this.LimitClassID);
        dest.writeString(this.LimitOpType);
        dest.writeString(this.LimitValueType);
        dest.writeInt(this.SortBy);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.ModifyBy);
        dest.writeInt(this.LimitCount);
        dest.writeString(this.LimitClassName);
        dest.writeString(this.LimitOpTypeName);
        dest.writeString(this.LimitLogo);
        dest.writeString(this.LimitValue);
        dest.writeString(this.LimitParentValue);
        dest.writeString(this.WbType);
        dest.writeString(this.WbTypeName);
        dest.writeInt(this.dataType);
        dest.writeInt(this.IsShowList);
        dest.writeInt(this.Count);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: the long ID first, then
     * strings and ints in sequence, ending with dataType, IsShowList and Count.
     */
    protected SysLimit(Parcel in) {
        this.ID = in.readLong();
        this.UserID = in.readString();
        this.LimitID = in.readString();
        this.LimitName = in.readString();
        this.LimitClassID = in.readString();
        this.LimitOpType = in.readString();
        this.LimitValueType = in.readString();
        this.SortBy = in.readInt();
        this.CreatedDate = in.readString();
        this.CreatedBy = in.readString();
        this.ModifyDate = in.readString();
        this.ModifyBy = in.readString();
        this.LimitCount = in.readInt();
        this.LimitClassName = in.readString();
        this.LimitOpTypeName = in.readString();
        this.LimitLogo = in.readString();
        this.LimitValue = in.readString();
        this.LimitParentValue = in.readString();
        this.WbType = in.readString();
        this.WbTypeName = in.readString();
        this.dataType = in.readInt();
        this.IsShowList = in.readInt();
        this.Count = in.readInt();
    }

    /**
     * Android's Parcelable mechanism finds this creator through the static field named CREATOR.
     * The creator rebuilds entries through the protected Parcel constructor and allocates arrays
     * of the requested size.
     */
    public static final Parcelable.Creator<SysLimit> CREATOR = new Parcelable.Creator<SysLimit>() {
        @Override
        public SysLimit createFromParcel(Parcel source) {
            return new SysLimit(source);
        }

        @Override
        public SysLimit[] newArray(int size) {
            return new SysLimit[size];
        }
    };
}
