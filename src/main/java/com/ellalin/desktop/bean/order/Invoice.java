/*
 * Holds invoice settings such as header, tax number, address, phone and bank details, plus sheet,
 * customer and supplier ids. It is stored as a row of the ORM table Invoice and can be passed
 * between Android components through Parcel. The Parcel constructor and writeToParcel must list
 * fields in the same order. The two Integer fields are written with writeInt, so they need a value
 * whenever the object is parcelled. String fields start as empty strings rather than null.
 */
package com.ellalin.desktop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("Invoice")
public class Invoice implements Parcelable {


    /**
     * The ORM fills this auto-incremented key when the row is inserted; before that it holds the
     * Java default of 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    private String SheetID = "";


    private Integer InvoiceType;
    private Integer InvoiceHeaderType;

    private int IsInvoiceOn = 0;
    private String InvoiceHeader = "";
    private String InvoiceTaxNo = "";//发票税号
    private String InvoiceAddress = "";//地址
    private String InvoicePhone = "";//电话
    private String InvoiceBankName = "";//开户行
    private String InvoiceBankAcctID = "";//开户银行账号
    private String CustEntID = "";//客户Id
    private String SuppEntID = "";//供应商Id

    /**
     * Sets both Integer fields to 0, so a new invoice can be parcelled without unboxing null.
     */
    public Invoice() {
        InvoiceType = 0;
        InvoiceHeaderType = 0;
    }


    /**
     * Reads in the exact order writeToParcel writes: id as a long, then SheetID, CustEntID, three
     * ints, the remaining strings, and SuppEntID last. A string written as null comes back as null
     * and replaces its empty-string default.
     */
    protected Invoice(Parcel in) {
        id = in.readLong();
        SheetID = in.readString();
        CustEntID = in.readString();
        IsInvoiceOn = in.readInt();
        InvoiceType = in.readInt();
        InvoiceHeaderType = in.readInt();
        InvoiceHeader = in.readString();
        InvoiceTaxNo = in.readString();
        InvoiceAddress = in.readString();
        InvoicePhone = in.readString();
        InvoiceBankName = in.readString();
        InvoiceBankAcctID = in.readString();
        SuppEntID = in.readString();
    }

    /**
     * Android uses this to rebuild invoices from a Parcel; createFromParcel hands the Parcel to
     * the protected constructor, and newArray only allocates the array.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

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

    public Integer getInvoiceType() {
        return InvoiceType;
    }

    /**
     * Accepts null, but writeToParcel unboxes this value with writeInt, so a null here makes
     * parcelling throw NullPointerException.
     */
    public void setInvoiceType(Integer invoiceType) {
        InvoiceType = invoiceType;
    }

    public Integer getInvoiceHeaderType() {
        return InvoiceHeaderType;
    }

    public void setInvoiceHeaderType(Integer invoiceHeaderType) {
        InvoiceHeaderType = invoiceHeaderType;
    }

    public int getIsInvoiceOn() {
        return IsInvoiceOn;
    }

    public void setIsInvoiceOn(int isInvoiceOn) {
        IsInvoiceOn = isInvoiceOn;
    }

    public String getInvoiceHeader() {
        return InvoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        InvoiceHeader = invoiceHeader;
    }

    public String getInvoiceTaxNo() {
        return InvoiceTaxNo;
    }

    public void setInvoiceTaxNo(String invoiceTaxNo) {
        InvoiceTaxNo = invoiceTaxNo;
    }

    public String getInvoiceAddress() {
        return InvoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        InvoiceAddress = invoiceAddress;
    }

    public String getInvoicePhone() {
        return InvoicePhone;
    }

    public void setInvoicePhone(String invoicePhone) {
        InvoicePhone = invoicePhone;
    }

    public String getInvoiceBankName() {
        return InvoiceBankName;
    }

    public void setInvoiceBankName(String invoiceBankName) {
        InvoiceBankName = invoiceBankName;
    }

    public String getInvoiceBankAcctID() {
        return InvoiceBankAcctID;
    }

    public void setInvoiceBankAcctID(String invoiceBankAcctID) {
        InvoiceBankAcctID = invoiceBankAcctID;
    }

    public String getCustEntID() {
        return CustEntID;
    }

    public void setCustEntID(String custEntID) {
        CustEntID = custEntID;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String suppEntID) {
        SuppEntID = suppEntID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CustEntID is written third rather than beside SuppEntID to match the read order; moving it
     * on one side only would shift every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(SheetID);
        dest.writeString(CustEntID);
        dest.writeInt(IsInvoiceOn);
        dest.writeInt(InvoiceType);
        dest.writeInt(InvoiceHeaderType);
        dest.writeString(InvoiceHeader);
        dest.writeString(InvoiceTaxNo);
        dest.writeString(InvoiceAddress);
        dest.writeString(InvoicePhone);
        dest.writeString(InvoiceBankName);
        dest.writeString(InvoiceBankAcctID);
        dest.writeString(SuppEntID);
    }
}
