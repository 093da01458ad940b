/*
 * Holds the criteria for a filtered list query. These are a date range with a dateType and a
 * last-thirty-days flag, IDs with display names for entity, account, base, shop, follow user,
 * move-out and move-in bases, goods, account type and department, a list of GoodsClass objects, a
 * brand name, sheet status and type items, and a fill-sheet flag. Instances are written to and
 * rebuilt from an Android Parcel; writeToParcel and the Parcel constructor must keep the same
 * field order, and subclasses append their own fields after these. isScreen reports whether any
 * non-date criterion is set, while equals compares the dates and a subset of the fields.
 */
package com.ellalin.desktop.bean.screen;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

public class Screen implements Parcelable {

    /**
     * Rebuilds a plain Screen; a subclass needs its own CREATOR to be rebuilt as itself.
     */
    public static final Parcelable.Creator<Screen> CREATOR = new Parcelable.Creator<Screen>() {
        @Override
        public Screen createFromParcel(Parcel source) {
            return new Screen(source);
        }

        @Override
        public Screen[] newArray(int size) {
            return new Screen[size];
        }
    };
    private String beginDate;
    private String endDate;
    /**
     * Starts at 1 for instances made by either public constructor; the Parcel constructor replaces
     * it with the written value.
     */
    private int dateType = 1;
    private String EntID;
    private String sheetID;
    private String EntName;
    private String AcctID;
    private String AcctName;
    private String BaseID;
    private String BaseName;
    private String ShopID;
    private String ShopName;
    private String FollowUserID;
    private String FollowUserName;
    private String MovOutBaseID;// 调出仓库Id
    private String MovOutBaseName;// 调出仓库名称
    private String MovInBaseID;// 调入仓库Id
    private String MovInBaseName;// 调入仓库名称
    private String GoodsID;
    private String GoodsCode;
    /**
     * Holds GoodsClass objects rather than a single ID string; getGoodsClassIDStr builds the
     * string form when one is needed.
     */
    private List<GoodsClass> GoodsClassID;
    private String AccountTypeID;
    private String AccountTypeName;
    private String DepID;
    private String DepName;
    /**
     * Stored as an int. The setter only ever writes 0 or 1, but a value read from a Parcel is kept
     * as is, and any positive value counts as set.
     */
    private int IsShowFillSheet;
    /**
     * Null means nothing has been chosen; getSheetStatus and getSheetType then return an empty
     * string instead of null.
     */
    private Item<String> sheetStatusItem;
    private Item<String> sheetTypeItem;
    private boolean isLastThirtyDays = false;
    private String BrandName;//品牌名称筛选

    /**
     * Sets only the date range; every other field keeps its default, including dateType 1 and
     * isLastThirtyDays false.
     */
    public Screen(String begin, String end) {
        this.beginDate = begin;
        this.endDate = end;
    }

    public Screen() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, which differs from declaration order: DepID
     * comes before ShopID, and AcctID comes near the end. It is protected so subclasses can chain
     * to it and then read their own fields from the same Parcel.
     */
    protected Screen(Parcel in) {
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.dateType = in.readInt();
        this.EntID = in.readString();
        this.EntName = in.readString();
        this.DepID = in.readString();
        this.DepName = in.readString();
        this.ShopID = in.readString();
        this.ShopName = in.readString();
        this.BaseID = in.readString();
        this.BaseName = in.readString();
        this.FollowUserID = in.readString();
        this.FollowUserName = in.readString();
        this.sheetID = in.readString();
        this.IsShowFillSheet = in.readInt();
        // Item's class loader lets the Parcel locate the concrete Item class to unmarshal. A null
        // written by writeParcelable reads back as null, so these items may still be absent after
        // unparceling.
        this.sheetStatusItem = in.readParcelable(Item.class.getClassLoader());
        this.sheetTypeItem = in.readParcelable(Item.class.getClassLoader());
        this.GoodsID = in.readString();
        this.GoodsCode = in.readString();
        // Pairs with writeTypedList: a null list comes back as null, and an empty list comes back
        // as an empty ArrayList.
        this.GoodsClassID = in.createTypedArrayList(GoodsClass.CREATOR);
        this.MovOutBaseID = in.readString();
        this.MovOutBaseName = in.readString();
        this.MovInBaseID = in.readString();
        this.MovInBaseName = in.readString();
        this.AcctID = in.readString();
        this.AcctName = in.readString();
        this.AccountTypeID = in.readString();
        this.AccountTypeName = in.readString();
        this.BrandName = in.readString();
        // The flag travels as a single byte, and any non-zero byte reads back as true.
        this.isLastThirtyDays = in.readByte() != 0;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dataType) {
        this.dateType = dataType;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        this.EntID = entID;
    }

    public String getSheetID() {
        return sheetID;
    }

    public void setSheetID(String sheetID) {
        this.sheetID = sheetID;
    }

    /**
     * Tests for greater than zero, so a stored 2 counts as set, while 0 or a negative value does
     * not.
     */
    public boolean isShowFillSheet() {
        return IsShowFillSheet > 0;
    }

    /**
     * Normalizes through isShowFillSheet: a stored 2 returns 1, and zero or a negative value
     * returns 0.
     */
    public int getIsShowFillSheet() {
        return isShowFillSheet() ? 1 : 0;
    }

    public void setIsShowFillSheet(boolean showFillSheet) {
        this.IsShowFillSheet = showFillSheet ? 1 : 0;
    }

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        this.EntName = entName;
    }

    public String getAcctID() {
        return AcctID;
    }

    public void setAcctID(String acctID) {
        this.AcctID = acctID;
    }

    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String acctName) {
        this.AcctName = acctName;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        this.BaseID = baseID;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        this.BaseName = baseName;
    }

    public String getFollowUserID() {
        return FollowUserID;
    }

    public void setFollowUserID(String followUserID) {
        this.FollowUserID = followUserID;
    }

    public String getFollowUserName() {
        return FollowUserName;
    }

    public void setFollowUserName(String followUserName) {
        this.FollowUserName = followUserName;
    }

    public String getMovOutBaseID() {
        return MovOutBaseID;
    }

    public void setMovOutBaseID(String movOutBaseID) {
        this.MovOutBaseID = movOutBaseID;
    }

    public String getMovOutBaseName() {
        return MovOutBaseName;
    }

    public void setMovOutBaseName(String movOutBaseName) {
        this.MovOutBaseName = movOutBaseName;
    }

    public String getMovInBaseID() {
        return MovInBaseID;
    }

    public void setMovInBaseID(String movInBaseID) {
        this.MovInBaseID = movInBaseID;
    }

    public String getMovInBaseName() {
        return MovInBaseName;
    }

    public void setMovInBaseName(String movInBaseName) {
        this.MovInBaseName = movInBaseName;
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

    public List<GoodsClass> getGoodsClassID() {
        return GoodsClassID;
    }

    /**
     * Passes the list, a "," separator and GoodsClass::getClassID to IterableFactory.joinToString.
     * How a null or empty list is handled depends on that helper.
     */
    public String getGoodsClassIDStr() {
        return IterableFactory.joinToString(getGoodsClassID(), ",", GoodsClass::getClassID);
    }

    public void setGoodsClassID(List<GoodsClass> goodsClassID) {
        GoodsClassID = goodsClassID;
    }

    public String getAccountTypeID() {
        return AccountTypeID;
    }

    public void setAccountTypeID(String accountTypeID) {
        this.AccountTypeID = accountTypeID;
    }

    public String getAccountTypeName() {
        return AccountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.AccountTypeName = accountTypeName;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        this.DepID = depID;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        this.DepName = depName;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        this.ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        this.ShopName = shopName;
    }

    /**
     * Falls back to "" when no status item is chosen, so callers always get a string here without
     * checking the item first.
     */
    public String getSheetStatus() {
        return sheetStatusItem != null ? sheetStatusItem.getValue() : "";
    }

    public String getSheetType() {
        return sheetTypeItem != null ? sheetTypeItem.getValue() : "";
    }

    public Item getSheetStatusItem() {
        return sheetStatusItem;
    }

    public void setSheetStatusItem(Item sheetStatusItem) {
        this.sheetStatusItem = sheetStatusItem;
    }

    public Item getSheetTypeItem() {
        return sheetTypeItem;
    }

    public void setSheetTypeItem(Item sheetTypeItem) {
        this.sheetTypeItem = sheetTypeItem;
    }

    public boolean isLastThirtyDays() {
        return isLastThirtyDays;
    }

    public void setLastThirtyDays(boolean lastThirtyDays) {
        isLastThirtyDays = lastThirtyDays;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    /**
     * Only IDs, the sheet status and type values, the brand name, goods classes and the fill-sheet
     * flag are checked. Dates, dateType, isLastThirtyDays, display names and GoodsCode never make
     * this true.
     */
    public boolean isScreen() {
        // A null list and an empty list both count as no goods-class filter.
        boolean goodsClassFlag = GoodsClassID != null && GoodsClassID.size() > 0;
        // A base counts only if BaseID is non-empty and differs from Base.ALL_BASE, so choosing
        // the all-bases entry leaves the screen unfiltered.
        boolean baseFlag = !TextUtils.isEmpty(BaseID) && !Base.ALL_BASE.equals(BaseID);

        return !TextUtils.isEmpty(EntID) || !TextUtils.isEmpty(sheetID) || !TextUtils.isEmpty(getSheetStatus()) ||
                !TextUtils.isEmpty(getSheetType()) || !TextUtils.isEmpty(AcctID) || !TextUtils.isEmpty(GoodsID) ||
                !TextUtils.isEmpty(AccountTypeID) || !TextUtils.isEmpty(DepID) || !TextUtils.isEmpty(FollowUserID) ||
                !TextUtils.isEmpty(MovOutBaseID) || !TextUtils.isEmpty(MovInBaseID) || !TextUtils.isEmpty(ShopID)
                || !TextUtils.isEmpty(BrandName) || baseFlag || goodsClassFlag || isShowFillSheet();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof accepts subclasses, so a PosScreen and a Screen are equal when these base
        // fields match, whatever the subclass's own fields hold.
        if (!(o instanceof Screen)) return false;

        Screen screen = (Screen) o;

        if (!TextUtils.isEmpty(getBeginDate()) ? !getBeginDate().equals(screen.getBeginDate()) : !TextUtils.isEmpty(screen.getBeginDate()))
            return false;
        if (!TextUtils.isEmpty(getEndDate()) ? !getEndDate().equals(screen.getEndDate()) : !TextUtils.isEmpty(screen.getEndDate()))
            return false;
        if (!TextUtils.isEmpty(getEntID()) ? !getEntID().equals(screen.getEntID()) : !TextUtils.isEmpty(screen.getEntID()))
            return false;
        if (!TextUtils.isEmpty(getSheetID()) ? !getSheetID().equals(screen.getSheetID()) : !TextUtils.isEmpty(screen.getSheetID()))
            return false;
        if (!TextUtils.isEmpty(getAcctID()) ? !getAcctID().equals(screen.getAcctID()) : !TextUtils.isEmpty(screen.getAcctID()))
            return false;
        if (!TextUtils.isEmpty(getBaseID()) ? !getBaseID().equals(screen.getBaseID()) : !TextUtils.isEmpty(screen.getBaseID()))
            return false;
        if (!TextUtils.isEmpty(getGoodsID()) ? !getGoodsID().equals(screen.getGoodsID()) : !TextUtils.isEmpty(screen.getGoodsID()))
            return false;
        if (!TextUtils.isEmpty(getFollowUserID()) ? !getFollowUserID().equals(screen.getFollowUserID()) : !TextUtils.isEmpty(screen.getFollowUserID()))
            return false;
        if (!TextUtils.isEmpty(getMovOutBaseID()) ? !getMovOutBaseID().equals(screen.getMovOutBaseID()) : !TextUtils.isEmpty(screen.getMovOutBaseID()))
            return false;
        if (!TextUtils.isEmpty(getMovInBaseID()) ? !getMovInBaseID().equals(screen.getMovInBaseID()) : !TextUtils.isEmpty(screen.getMovInBaseID()))
            return false;
        if (!TextUtils.isEmpty(getAccountTypeID()) ? !getAccountTypeID().equals(screen.getAccountTypeID()) : !TextUtils.isEmpty(screen.getAccountTypeID()))
            return false;
        if (!TextUtils.isEmpty(getDepID()) ? !getDepID().equals(screen.getDepID()) : !TextUtils.isEmpty(screen.getDepID()))
            return false;
        if (!TextUtils.isEmpty(getBaseName()) ? !getBaseName().equals(screen.getBaseName()) : !TextUtils.isEmpty(screen.getBaseName()))
            return false;
        // This last pair returns its result directly, using the same rule as the checks above.
        return !TextUtils.isEmpty(getShopID()) ? getShopID().equals(screen.getShopID()) : TextUtils.isEmpty(screen.getShopID());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.dateType);
        dest.writeString(this.EntID);
        dest.writeString(this.EntName);
        dest.writeString(this.DepID);
        dest.writeString(this.DepName);
        dest.writeString(this.ShopID);
        dest.writeString(this.ShopName);
        dest.writeString(this.BaseID);
        dest.writeString(this.BaseName);
        dest.writeString(this.FollowUserID);
        dest.writeString(this.FollowUserName);
        dest.writeString(this.sheetID);
        dest.writeInt(this.IsShowFillSheet);
        dest.writeParcelable(this.sheetStatusItem, flags);
        dest.writeParcelable(this.sheetTypeItem, flags);
        dest.writeString(this.GoodsID);
        dest.writeString(this.GoodsCode);
        // Writes the list size followed by each element; a null list is written as a marker that
        // createTypedArrayList reads back as null.
        dest.writeTypedList(this.GoodsClassID);
        dest.writeString(this.MovOutBaseID);
        dest.writeString(this.MovOutBaseName);
        dest.writeString(this.MovInBaseID);
        dest.writeString(this.MovInBaseName);
        dest.writeString(this.AcctID);
        dest.writeString(this.AcctName);
        dest.writeString(this.AccountTypeID);
        dest.writeString(this.AccountTypeName);
        dest.writeString(this.BrandName);
        // Booleans are written as one byte, 1 for true and 0 for false, to match readByte in the
        // constructor.
        dest.writeByte(this.isLastThirtyDays ? (byte) 1 : (byte) 0);
    }
}
