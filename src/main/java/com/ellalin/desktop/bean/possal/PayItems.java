/*
 * One payment record of a POS sale, stored by LiteOrm in the PayItems table and passed between
 * Android components as a Parcelable. Identity rests on ItemID alone: it is the primary key and
 * the sole input to equals and hashCode, so collections treat two records with the same ItemID as
 * one. Amounts, rates and counts are held as strings. PayType, PayMethod, Type and Status are ints
 * whose named values sit in the nested constant types and the PAY_METHOD constants. writeToParcel
 * and the Parcel constructor, reached through CREATOR, share one fixed field order.
 */
package com.ellalin.desktop.bean.possal;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("PayItems")
public class PayItems implements Parcelable {

    /**
     * Assigned by the caller, not generated by the ORM; also the only field equals and hashCode
     * look at.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ItemID;// 交易id
    private String PosSignSheetID;	// POS营业签到单ID
    private String SheetID;// 登记单ID
    private String PayTypeID;// 营业流水支付明细ID
    private String PayTypeCode;// 营业支付类型编号
    private String PayTypeName;// 营业支付类型名称
    private int PayType;	 // 付款类型: 0 平台会员账户,  1 平台账户, 2 银行卡转账  3 现金 4 POS机刷卡 5 微信 6 商家微信 7 支付宝 8 商家支付宝 9 POS机微信 10 POS机支付宝  11 面对面支付  HBB_ACCOUNT = 1 BANK_TRANSFER = 2  CASH = 3 POS = 4  WECHAT = 5  MERCHANT_WECHAT = 6  ALIPAY = 7  MERCHANT_ALIPAY = 8  POS_WECHAT = 9  POS_ALIPAY = 10   FACE_ALIPAY = 11
    private int PayMethod;// PAY_METHOD_DEFAULT = 0 默认的支付方式 PAY_METHOD_PAY_CODE = 1 用支付码支付
    private String SourceType;	// 数据生成方式
    private int Type;// 1支付|2充值
    private String PayAmo;// 支付金额
    private String PayTotalAmo;// 付款总金额
    private String ChangeAmo;// 找零
    private String RechargeAmo;// 充值
    private String PaySheetID;// 营业卡支付明细ID
    private String RefundSheetID;//退货的订单ID
    private long CreatedTime;// 创建时间
    private String CurrencyAmo;// 支付的币别金额
    private String Currency;// 币别
    private String ExchangeRate;// 汇率
    private int Status;// 0待支付 1已支付 2待退款
    private String FillPaySheetID;// 补单时的关联订单ID
    private String SheetCount;// 数量
    private String Code;// 唯一码

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getPosSignSheetID() {
        return PosSignSheetID;
    }

    public void setPosSignSheetID(String posSignSheetID) {
        PosSignSheetID = posSignSheetID;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(String payTypeID) {
        PayTypeID = payTypeID;
    }

    public String getPayTypeCode() {
        return PayTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        PayTypeCode = payTypeCode;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public int getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(int payMethod) {
        PayMethod = payMethod;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }


    public String getPayTotalAmo() {
        return PayTotalAmo;
    }

    public void setPayTotalAmo(String payTotalAmo) {
        PayTotalAmo = payTotalAmo;
    }

    /**
     * True only when PayMethod is 1. A record made with new PayItems() has PayMethod 0 and returns
     * false until setPayMethod(PAY_METHOD_PAY_CODE) is called.
     */
    public boolean isPayCodeMethod() {
        return PayMethod == PayItems.PAY_METHOD_PAY_CODE ;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getChangeAmo() {
        return ChangeAmo;
    }

    public void setChangeAmo(String changeAmo) {
        ChangeAmo = changeAmo;
    }

    public String getRechargeAmo() {
        return RechargeAmo;
    }

    public void setRechargeAmo(String rechargeAmo) {
        RechargeAmo = rechargeAmo;
    }

    public String getPaySheetID() {
        return PaySheetID;
    }

    public void setPaySheetID(String paySheetID) {
        PaySheetID = paySheetID;
    }

    public long getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(long createdTime) {
        CreatedTime = createdTime;
    }

    public String getCurrencyAmo() {
        return CurrencyAmo;
    }

    public void setCurrencyAmo(String currencyAmo) {
        CurrencyAmo = currencyAmo;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getExchangeRate() {
        return ExchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getFillPaySheetID() {
        return FillPaySheetID;
    }

    public void setFillPaySheetID(String fillPaySheetID) {
        FillPaySheetID = fillPaySheetID;
    }

    public String getRefundSheetID() {
        return RefundSheetID;
    }

    public void setRefundSheetID(String refundSheetID) {
        RefundSheetID = refundSheetID;
    }

    public String getSheetCount() {
        return SheetCount;
    }

    public void setSheetCount(String sheetCount) {
        SheetCount = sheetCount;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Values for PayMethod, tested by isPayCodeMethod.
     */
    public static final int PAY_METHOD_DEFAULT = 0; // 默认的支付方式
    public static final int PAY_METHOD_PAY_CODE = 1; // 用支付码支付 例如微信、支付宝


    /**
     * Named values for the PayType field, from 0 to 14. Java keeps field and type names apart, so
     * PayType in an expression is the int field, while PayItems.PayType.CASH is the constant 3.
     */
    public interface PayType {
        int VIP_ACCOUNT =  0;
        int HBB_ACCOUNT = 1;
        int BANK_TRANSFER = 2;
        int CASH = 3;
        int POS = 4;
        int WECHAT = 5;
        int MERCHANT_WECHAT = 6;
        int ALIPAY = 7;
        int MERCHANT_ALIPAY = 8;
        int POS_WECHAT = 9;
        int POS_ALIPAY = 10;
        int FACE_ALIPAY = 11;
        int HONGKONG_MERCHANT_WECHAT = 12;
        int MACAO_MERCHANT_WECHAT = 13;
        int BANK_GUIZHOU = 14;
    }

    /**
     * Named values for the Type field: 1 for a payment, 2 for a recharge.
     */
    public interface Type {
        int PAY = 1;
        int RECHARGE = 2;
    }

    /**
     * Named values for the Status field. A new PayItems has Status 0, which is WAIT_PAY.
     */
    public interface Status {
        int WAIT_PAY = 0;
        int PAY_COMPLETE = 1;
        int WAIT_REFUND = 2;
    }
    /**
     * Leaves every field at its Java default: null strings, 0 ints and a CreatedTime of 0.
     */
    public PayItems() {

    }

    /**
     * Compares by ItemID only, so two records with ItemID "A" but different PayAmo are equal.
     * Anything that is not a PayItems, or one whose ItemID is null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PayItems){
            PayItems other = (PayItems) obj;
            return other.getItemID() != null && other.getItemID().equals(this.getItemID());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes ItemID alone, matching equals; a null ItemID hashes to 0.
        return ItemID != null ? ItemID.hashCode() : 0;
    }

    /**
     * 0 means no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the Parcel format and must stay in step with the Parcel constructor. Note
     * that RefundSheetID goes after FillPaySheetID here, not where it is declared.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ItemID);
        dest.writeString(this.PosSignSheetID);
        dest.writeString(this.SheetID);
        dest.writeString(this.PayTypeID);
        dest.writeString(this.PayTypeCode);
        dest.writeString(this.PayTypeName);
        dest.writeInt(this.PayType);
        dest.writeInt(this.PayMethod);
        dest.writeString(this.SourceType);
        dest.writeInt(this.Type);
        dest.writeString(this.PayAmo);
        dest.writeString(this.PayTotalAmo);
        dest.writeString(this.ChangeAmo);
        dest.writeString(this.RechargeAmo);
        dest.writeString(this.PaySheetID);
        // CreatedTime is a long and needs writeLong and readLong; an int call here would misalign
        // every later value.
        dest.writeLong(this.CreatedTime);
        dest.writeString(this.CurrencyAmo);
        dest.writeString(this.Currency);
        dest.writeString(this.ExchangeRate);
        dest.writeInt(this.Status);
        dest.writeString(this.FillPaySheetID);
        dest.writeString(this.RefundSheetID);
        dest.writeString(this.SheetCount);
        dest.writeString(this.Code);
    }

    /**
     * Reads in the exact order of writeToParcel, because moving one read shifts every later field.
     * For instance, reading PayType before PayTypeName would take a string slot as an int.
     */
    protected PayItems(Parcel in) {
        this.ItemID = in.readString();
        this.PosSignSheetID = in.readString();
        this.SheetID = in.readString();
        this.PayTypeID = in.readString();
        this.PayTypeCode = in.readString();
        this.PayTypeName = in.readString();
        this.PayType = in.readInt();
        this.PayMethod = in.readInt();
        this.SourceType = in.readString();
        this.Type = in.readInt();
        this.PayAmo = in.readString();
        this.PayTotalAmo = in.readString();
        this.ChangeAmo = in.readString();
        this.RechargeAmo = in.readString();
        this.PaySheetID = in.readString();
        this.CreatedTime = in.readLong();
        this.CurrencyAmo = in.readString();
        this.Currency = in.readString();
        this.ExchangeRate = in.readString();
        this.Status = in.readInt();
        this.FillPaySheetID = in.readString();
        this.RefundSheetID = in.readString();
        this.SheetCount = in.readString();
        this.Code = in.readString();
    }

    /**
     * Parcel finds this field by the name CREATOR. createFromParcel calls the protected
     * constructor, and newArray returns a null-filled array of the given size.
     */
    public static final Creator<PayItems> CREATOR = new Creator<PayItems>() {
        @Override
        public PayItems createFromParcel(Parcel source) {
            return new PayItems(source);
        }

        @Override
        public PayItems[] newArray(int size) {
            return new PayItems[size];
        }
    };
}
