/*
 * Holds one coupon record as plain fields with getters and setters, and lets it act as an item in
 * a sectioned multi-type list through its SectionMultiEntity parent and the itemType override. It
 * can pass between Android components as a Parcelable. writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The header flag and header text handed to the parent are not written, so a parceled copy
 * is rebuilt through the no-argument constructor. CardCouponBeginType names the text codes
 * documented for BeginType.
 */
package com.ellalin.desktop.module.coupon.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.SectionMultiEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 优惠券
 */
public class Coupon extends SectionMultiEntity implements Parcelable {

    /**
     * Factory Android uses to rebuild Coupon objects from a Parcel; it must stay public, static
     * and named CREATOR for the platform to find it.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel parcel) {
            // Delegates to the protected Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new Coupon(parcel);
        }

        @Override
        public Coupon[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform fills when
            // unparceling arrays of coupons.
            return new Coupon[size];
        }
    };

    /**
     * 卡券开始时间类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardCouponBeginType {
        /**
         * 固定时间
         */
        String FIX_TIME = "0";//BeginDate、EndDate
        /**
         * 从今日起
         */
        String FROM_TODAY = "1";//BeginType
        /**
         * 从明日起
         */
        String FROM_TOMORROW = "2";//BeginType
    }

    /**
     * Record ID, separate from CardID and CardItemID; it is the first value written to and read
     * from the parcel.
     */
    private String ID;
    /**
     * 优惠券ID：CardID
     */
    private String CardID;
    /**
     * 优惠券编号
     */
    private String CardCode;
    /**
     * 优惠券名称
     */
    private String CardName;
    /**
     * 优惠券类型
     */
    private String CardType;
    /**
     * 优惠券面值
     */
    private String CardValue;
    /**
     * 发售数量
     */
    private int Count;
    /**
     * 个人可持有数量
     */
    private int PerCount;
    /**
     * 满多少金额可用
     */
    private String LimitAmo;
    /**
     * 开始时间
     */
    private String BeginDate;
    /**
     * 结束时间
     */
    private String EndDate;
    /**
     * 状态
     */
    private int Status;
    /**
     * 备注
     */
    private String Remark;
    /**
     * 创建人
     */
    private String CreatedName;
    /**
     * 创建时间
     */
    private String CreatedDate;
    /**
     * 生效类型:参见{@link CardCouponBeginType}
     */
    private String BeginType;
    /**
     * 生效天数：仅当生效类型为从今日起、从明日起才会有值
     */
    private String BeginDays;
    /**
     * 可兑换商品IDs：仅当卡券类型为赠送商品的优惠券时才会有值
     */
    private String ExChangeGoods;
    /**
     * 使用会员类型IDs
     */
    private String BaseList;
    /**
     * 使用会员等级
     */
    private String VipClassList;
    /**
     * 可用商品ID
     */
    private String GoodsList;
    /**
     * 卡券系列
     */
    private String SysCardID;
    /**
     * 已领取张数
     */
    private String ReceivedCount;
    /**
     * 剩余张数
     */
    private String ResidueCount;
    /**
     * 可用商品
     */
    private String GoodsListName;
    /**
     * 归属类型
     */
    private String BaseListName;
    /**
     * 归属等级
     */
    private String VipClassListName;
    /**
     * 兑换商品名称
     */
    private String ExChangeGoodsName;
    /**
     * 销售单位
     */
    private String PUnit;
    /**
     * 商品单位
     */
    private String Unit;
    /**
     * 总数
     */
    private String AllCount;
    /**
     * 优惠券票券ID
     */
    private String CardItemID;
    /**
     * 企业ID
     */
    private String EntID;
    /**
     * 持有会员名字
     */
    private String VipName;
    /**
     * 持有会员手机号码
     */
    private String VipCode;
    /**
     * 领取日期
     */
    private String TakeDate;
    /**
     * 核销日期
     */
    private String AccDate;
    /**
     * 持有会员ID
     */
    private String VipID;
    /**
     * 消费的订单
     */
    private String PosSalSheetID;
    /**
     * 关联类型
     */
    private String LinkType;
    /**
     * 关联的助力ID
     */
    private String LinkSheetID;
    /**
     * 卡券类型名称
     */
    private String CardTypeName;
    /**
     * 未领取张数
     */
    private String NoReceivedCount;
    /**
     * 有效期模板
     */
    private String TemplateTitle;
    /**
     * 有效期模板说明
     */
    private String TemplateDescription;

    /**
     * 当前使用张数
     */
    private int CardTakeCount;

    /**
     * 自定义逻辑-只与本地数据交换
     */
    private int itemType;
    /**
     * Availability is kept as text, not as a boolean, so callers compare strings; it is parceled
     * right after itemType.
     */
    private String IsAvailable;
    /**
     * Integer use count, 0 until set; it is the last value in the parcel.
     */
    private int UsedCount;

    public String getCardID() {
        return CardID;
    }

    public void setCardID(String cardID) {
        CardID = cardID;
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardValue() {
        return CardValue;
    }

    public void setCardValue(String cardValue) {
        CardValue = cardValue;
    }

    /**
     * Issued quantity as an int; it reads 0 both when never set and when the source value was 0.
     */
    public int getCount() {
        return Count;
    }

    /**
     * An int, unlike the String-typed ReceivedCount and ResidueCount, so it can be used in
     * arithmetic without parsing.
     */
    public int getCardTakeCount() {
        return CardTakeCount;
    }

    public void setCardTakeCount(int cardTakeCount) {
        CardTakeCount = cardTakeCount;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getPerCount() {
        return PerCount;
    }

    /**
     * No range check is made, so zero or negative limits are stored as given.
     */
    public void setPerCount(int perCount) {
        PerCount = perCount;
    }

    /**
     * Threshold amount kept as text; parse it before any numeric comparison and handle null when
     * it is unset.
     */
    public String getLimitAmo() {
        return LimitAmo;
    }

    public void setLimitAmo(String limitAmo) {
        LimitAmo = limitAmo;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    /**
     * Status is an int here, while CouponDetailFilter carries its Status as a String; convert when
     * copying between them.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * Returns the raw text code; compare it with the CardCouponBeginType constants using equals,
     * because those constants are Strings, not ints.
     */
    public String getBeginType() {
        return BeginType;
    }

    public void setBeginType(String beginType) {
        BeginType = beginType;
    }

    /**
     * Day count held as text; callers must parse it and handle null, which is what both an unset
     * field and an unparceled null yield.
     */
    public String getBeginDays() {
        return BeginDays;
    }

    public void setBeginDays(String beginDays) {
        BeginDays = beginDays;
    }

    public String getExChangeGoods() {
        return ExChangeGoods;
    }

    public void setExChangeGoods(String exChangeGoods) {
        ExChangeGoods = exChangeGoods;
    }

    public String getBaseList() {
        return BaseList;
    }

    public void setBaseList(String baseList) {
        BaseList = baseList;
    }

    public String getVipClassList() {
        return VipClassList;
    }

    public void setVipClassList(String vipClassList) {
        VipClassList = vipClassList;
    }

    public String getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(String goodsList) {
        GoodsList = goodsList;
    }

    public String getSysCardID() {
        return SysCardID;
    }

    public void setSysCardID(String sysCardID) {
        SysCardID = sysCardID;
    }

    /**
     * Received, remaining and unreceived counts are all Strings, so each must be parsed before
     * arithmetic.
     */
    public String getReceivedCount() {
        return ReceivedCount;
    }

    public void setReceivedCount(String receivedCount) {
        ReceivedCount = receivedCount;
    }

    public String getResidueCount() {
        return ResidueCount;
    }

    public void setResidueCount(String residueCount) {
        ResidueCount = residueCount;
    }

    public String getGoodsListName() {
        return GoodsListName;
    }

    public void setGoodsListName(String goodsListName) {
        GoodsListName = goodsListName;
    }

    public String getBaseListName() {
        return BaseListName;
    }

    public void setBaseListName(String baseListName) {
        BaseListName = baseListName;
    }

    public String getVipClassListName() {
        return VipClassListName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setVipClassListName(String vipClassListName) {
        VipClassListName = vipClassListName;
    }

    public String getExChangeGoodsName() {
        return ExChangeGoodsName;
    }

    public void setExChangeGoodsName(String exChangeGoodsName) {
        ExChangeGoodsName = exChangeGoodsName;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }

    public String getCardItemID() {
        return CardItemID;
    }

    public void setCardItemID(String cardItemID) {
        CardItemID = cardItemID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getVipName() {
        return VipName;
    }

    public void setVipName(String vipName) {
        VipName = vipName;
    }

    public String getVipCode() {
        return VipCode;
    }

    public void setVipCode(String vipCode) {
        VipCode = vipCode;
    }

    public String getTakeDate() {
        return TakeDate;
    }

    public void setTakeDate(String takeDate) {
        TakeDate = takeDate;
    }

    public String getAccDate() {
        return AccDate;
    }

    public void setAccDate(String accDate) {
        AccDate = accDate;
    }

    public String getVipID() {
        return VipID;
    }

    public void setVipID(String vipID) {
        VipID = vipID;
    }

    public String getPosSalSheetID() {
        return PosSalSheetID;
    }

    public void setPosSalSheetID(String posSalSheetID) {
        PosSalSheetID = posSalSheetID;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        LinkType = linkType;
    }

    public String getLinkSheetID() {
        return LinkSheetID;
    }

    public void setLinkSheetID(String linkSheetID) {
        LinkSheetID = linkSheetID;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        CardTypeName = cardTypeName;
    }

    public String getNoReceivedCount() {
        return NoReceivedCount;
    }

    public void setNoReceivedCount(String noReceivedCount) {
        NoReceivedCount = noReceivedCount;
    }

    public String getTemplateTitle() {
        return TemplateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        TemplateTitle = templateTitle;
    }

    public String getTemplateDescription() {
        return TemplateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        TemplateDescription = templateDescription;
    }

    /**
     * Overrides the parent's item type, so the value stored by setItemType decides this row's type
     * in the multi-type list; it is 0 until set.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Set this before the item reaches a list; the value is stored as given with no check against
     * known types.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getIsAvailable() {
        return IsAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        IsAvailable = isAvailable;
    }

    public int getUsedCount() {
        return UsedCount;
    }

    public void setUsedCount(int usedCount) {
        UsedCount = usedCount;
    }

    /**
     * Builds a non-header item by passing false and an empty string to SectionMultiEntity; the
     * Parcel constructor also starts here.
     */
    public Coupon() {
        super(false, "");
    }

    /**
     * Lets a caller mark the instance as a section header while the header text stays empty; all
     * other fields stay null or 0.
     */
    public Coupon(boolean isHeader) {
        super(isHeader, "");
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content-flags mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Every field goes out in one fixed sequence with no tags, so the Parcel constructor must
        // read the same types in the same order. Inserting, removing or reordering a line here
        // without the matching change there shifts every later value. The flags argument is
        // ignored.
        parcel.writeString(this.ID);
        parcel.writeString(this.CardID);
        parcel.writeString(this.CardCode);
        parcel.writeString(this.CardName);
        parcel.writeString(this.CardType);
        parcel.writeString(this.CardValue);
        // Ints go out with writeInt and must come back with readInt; a String read at an int
        // position misaligns everything after it.
        parcel.writeInt(this.Count);
        parcel.writeInt(this.PerCount);
        parcel.writeString(this.LimitAmo);
        parcel.writeString(this.BeginDate);
        parcel.writeString(this.EndDate);
        parcel.writeInt(this.Status);
        parcel.writeString(this.Remark);
        parcel.writeString(this.CreatedName);
        parcel.writeString(this.CreatedDate);
        parcel.writeString(this.BeginType);
        parcel.writeString(this.BeginDays);
        parcel.writeString(this.ExChangeGoods);
        parcel.writeString(this.BaseList);
        parcel.writeString(this.VipClassList);
        parcel.writeString(this.GoodsList);
        parcel.writeString(this.SysCardID);
        parcel.writeString(this.ReceivedCount);
        parcel.writeString(this.ResidueCount);
        parcel.writeString(this.GoodsListName);
        parcel.writeString(this.BaseListName);
        parcel.writeString(this.VipClassListName);
        parcel.writeString(this.ExChangeGoodsName);
        parcel.writeString(this.PUnit);
        parcel.writeString(this.Unit);
        parcel.writeString(this.AllCount);
        parcel.writeString(this.CardItemID);
        parcel.writeString(this.EntID);
        parcel.writeString(this.VipName);
        parcel.writeString(this.VipCode);
        parcel.writeString(this.TakeDate);
        parcel.writeString(this.AccDate);
        parcel.writeString(this.VipID);
        parcel.writeString(this.PosSalSheetID);
        parcel.writeString(this.LinkType);
        parcel.writeString(this.LinkSheetID);
        parcel.writeString(this.CardTypeName);
        parcel.writeString(this.NoReceivedCount);
        parcel.writeString(this.TemplateTitle);
        parcel.writeString(this.TemplateDescription);
        // itemType travels with the data, so an unparceled coupon keeps its list row type;
        // IsAvailable, CardTakeCount and UsedCount follow at the tail.
        parcel.writeInt(this.itemType);
        parcel.writeString(this.IsAvailable);
        parcel.writeInt(this.CardTakeCount);
        parcel.writeInt(this.UsedCount);
    }

    /**
     * Rebuilds a coupon from a parcel produced by writeToParcel; each read consumes the next
     * value, so this list mirrors the write list line for line.
     */
    protected Coupon(Parcel parcel) {
        // Runs the no-argument constructor first so the parent gets its arguments; since those are
        // not parceled, the copy is always a non-header item, even if the source was built with
        // Coupon(true).
        this();
        // A String written as null comes back as null from readString, so null checks made on the
        // source still apply to the copy.
        this.ID = parcel.readString();
        this.CardID = parcel.readString();
        this.CardCode = parcel.readString();
        this.CardName = parcel.readString();
        this.CardType = parcel.readString();
        this.CardValue = parcel.readString();
        this.Count = parcel.readInt();
        this.PerCount = parcel.readInt();
        this.LimitAmo = parcel.readString();
        this.BeginDate = parcel.readString();
        this.EndDate = parcel.readString();
        this.Status = parcel.readInt();
        this.Remark = parcel.readString();
        this.CreatedName = parcel.readString();
        this.CreatedDate = parcel.readString();
        this.BeginType = parcel.readString();
        this.BeginDays = parcel.readString();
        this.ExChangeGoods = parcel.readString();
        this.BaseList = parcel.readString();
        this.VipClassList = parcel.readString();
        this.GoodsList = parcel.readString();
        this.SysCardID = parcel.readString();
        this.ReceivedCount = parcel.readString();
        this.ResidueCount = parcel.readString();
        this.GoodsListName = parcel.readString();
        this.BaseListName = parcel.readString();
        this.VipClassListName = parcel.readString();
        this.ExChangeGoodsName = parcel.readString();
        this.PUnit = parcel.readString();
        this.Unit = parcel.readString();
        this.AllCount = parcel.readString();
        this.CardItemID = parcel.readString();
        this.EntID = parcel.readString();
        this.VipName = parcel.readString();
        this.VipCode = parcel.readString();
        this.TakeDate = parcel.readString();
        this.AccDate = parcel.readString();
        this.VipID = parcel.readString();
        this.PosSalSheetID = parcel.readString();
        this.LinkType = parcel.readString();
        this.LinkSheetID = parcel.readString();
        this.CardTypeName = parcel.readString();
        this.NoReceivedCount = parcel.readString();
        this.TemplateTitle = parcel.readString();
        this.TemplateDescription = parcel.readString();
        // Read as an int at the same position where writeInt stored itemType, so the copy keeps
        // its list row type.
        this.itemType = parcel.readInt();
        this.IsAvailable = parcel.readString();
        this.CardTakeCount = parcel.readInt();
        // Last read; a new field needs its write and read appended at the ends of both lists to
        // keep the positions aligned.
        this.UsedCount = parcel.readInt();
    }
}
