/*
 * Holds one payment or installment row of an order, which the litesuits ORM annotations map to the
 * "OrderPayItems" table with a generated long key. The same object can cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, or values land in the wrong fields. Every value is a String except id and the
 * two editability flags. Each flag can be reached through two getter/setter pairs.
 */
package com.ellalin.desktop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 订单支付详情对象
 */
@Table("OrderPayItems")
public class OrderPayItems implements Parcelable {
    /**
     * These are the codes that PayType holds, as noted on that field. Compare them with equals,
     * because they are Strings.
     */
    public static final String DAILY = "0";
    public static final String MONTHLY = "1";

    /**
     * Android looks up this public static field named CREATOR to rebuild instances. Each rebuild
     * goes through the protected Parcel constructor.
     */
    public static final Creator<OrderPayItems> CREATOR = new Creator<OrderPayItems>() {
        @Override
        public OrderPayItems createFromParcel(Parcel in) {
            return new OrderPayItems(in);
        }

        @Override
        public OrderPayItems[] newArray(int size) {
            // The returned array is filled with nulls; the framework fills the slots afterwards.
            return new OrderPayItems[size];
        }
    };
    /**
     * The ORM assigns this key, so a new object holds Java's default 0 until a value is set.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String SheetID;
    private String Installment;
    private String PayPercent;
    private String PayAmo;
    private String PayType;//分期付款:0=按日，1=按月
    private String Settlement;
    private String SettlePeriod;
    private String Payment;
    /**
     * Starts as "" rather than null, but the eight-argument constructor overwrites it with
     * whatever is passed, including null.
     */
    private String PaymentName = "";
    private String InstallmentName;
    private String PayTypeName;
    /**
     * Declared here but parceled last, after SettlementName, in both writeToParcel and the Parcel
     * constructor.
     */
    private String CurrentDate;//创建日期

    /**
     * Both flags default to true, so new objects allow editing until a setter clears them. Each
     * flag travels through the Parcel as one byte.
     */
    private boolean IsPercentChange = true;//分期付款比例是否可输入
    private boolean IsTypeChange = true;//分期付款方式是否可选择
    private String PayPercentName;//分期付款比例显示
    private String IsAllowCredit;
    private String CreditAmo;//信控金额
    private String SettleDate;
    private String SettlementName;

    /**
     * Leaves every field at its default: null for Strings, 0 for id, "" for PaymentName, and true
     * for both flags.
     */
    public OrderPayItems(){
    }

    /**
     * Sets only the payment, installment, pay type, amount and percent fields. SheetID, the
     * settlement, credit and date fields stay null, and id stays 0. The parameters alternate code
     * and display name, which differs from the field declaration order.
     */
    public OrderPayItems(String payment,String paymentName,String Installment ,String installmentName,
                         String payType,String payTypeName,String payAmo,String payPercent){
        this.Payment = payment;
        this.PaymentName = paymentName;
        this.Installment = Installment;
        this.InstallmentName = installmentName;
        this.PayType = payType;
        this.PayTypeName = payTypeName;
        this.PayAmo = payAmo;
        this.PayPercent = payPercent;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to or moved in one method
     * must be changed the same way in the other.
     */
    protected OrderPayItems(Parcel in) {
        id = in.readLong();
        SheetID = in.readString();
        Installment = in.readString();
        PayPercent = in.readString();
        PayAmo = in.readString();
        PayType = in.readString();
        Settlement = in.readString();
        SettlePeriod = in.readString();
        Payment = in.readString();
        PaymentName = in.readString();
        InstallmentName = in.readString();
        PayTypeName = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        IsPercentChange = in.readByte() != 0;
        IsTypeChange = in.readByte() != 0;
        PayPercentName = in.readString();
        IsAllowCredit = in.readString();
        CreditAmo = in.readString();
        SettleDate = in.readString();
        SettlementName = in.readString();
        CurrentDate = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getInstallment() {
        return Installment;
    }

    public void setInstallment(String installment) {
        Installment = installment;
    }

    public String getPayPercent() {
        return PayPercent;
    }

    public void setPayPercent(String payPercent) {
        PayPercent = payPercent;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getSettlement() {
        return Settlement;
    }

    public void setSettlement(String settlement) {
        Settlement = settlement;
    }

    public String getSettlePeriod() {
        return SettlePeriod;
    }

    public void setSettlePeriod(String settlePeriod) {
        SettlePeriod = settlePeriod;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getPaymentName() {
        return PaymentName;
    }

    public void setPaymentName(String paymentName) {
        PaymentName = paymentName;
    }

    public String getInstallmentName() {
        return InstallmentName;
    }

    public void setInstallmentName(String installmentName) {
        InstallmentName = installmentName;
    }

    public String getPayTypeName() {
        return PayTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        PayTypeName = payTypeName;
    }

    /**
     * isIsPercentChange/setIsPercentChange and isPercentChange/setPercentChange share one field. A
     * change made through either pair is seen by the other.
     */
    public boolean isIsPercentChange() {
        return IsPercentChange;
    }

    public void setIsPercentChange(boolean percentChange) {
        IsPercentChange = percentChange;
    }

    public boolean isIsTypeChange() {
        return IsTypeChange;
    }

    public void setIsTypeChange(boolean typeChange) {
        IsTypeChange = typeChange;
    }

    public String getPayPercentName() {
        return PayPercentName;
    }

    public void setPayPercentName(String payPercentName) {
        PayPercentName = payPercentName;
    }

    public String getCreditAmo() {
        return CreditAmo;
    }

    public void setCreditAmo(String creditAmo) {
        CreditAmo = creditAmo;
    }

    public String getIsAllowCredit() {
        return IsAllowCredit;
    }

    public void setIsAllowCredit(String isAllowCredit) {
        IsAllowCredit = isAllowCredit;
    }

    public String getSettleDate() {
        return SettleDate;
    }

    public void setSettleDate(String settleDate) {
        SettleDate = settleDate;
    }

    /**
     * Second accessor pair for IsTypeChange, sharing the field with
     * isIsTypeChange/setIsTypeChange.
     */
    public boolean isTypeChange() {
        return IsTypeChange;
    }

    public void setTypeChange(boolean typeChange) {
        IsTypeChange = typeChange;
    }

    public boolean isPercentChange() {
        return IsPercentChange;
    }

    public void setPercentChange(boolean percentChange) {
        IsPercentChange = percentChange;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public String getSettlementName() {
        return SettlementName;
    }

    public void setSettlementName(String settlementName) {
        SettlementName = settlementName;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here fixes the Parcel layout that the protected constructor reads back. id
        // first, then Strings, with the two flags as bytes in the middle.
        dest.writeLong(id);
        dest.writeString(SheetID);
        dest.writeString(Installment);
        dest.writeString(PayPercent);
        dest.writeString(PayAmo);
        dest.writeString(PayType);
        dest.writeString(Settlement);
        dest.writeString(SettlePeriod);
        dest.writeString(Payment);
        dest.writeString(PaymentName);
        dest.writeString(InstallmentName);
        dest.writeString(PayTypeName);
        // Flags are written as 1 for true and 0 for false, one byte each.
        dest.writeByte((byte) (IsPercentChange ? 1 : 0));
        dest.writeByte((byte) (IsTypeChange ? 1 : 0));
        dest.writeString(PayPercentName);
        dest.writeString(IsAllowCredit);
        dest.writeString(CreditAmo);
        dest.writeString(SettleDate);
        dest.writeString(SettlementName);
        dest.writeString(CurrentDate);
    }
}
