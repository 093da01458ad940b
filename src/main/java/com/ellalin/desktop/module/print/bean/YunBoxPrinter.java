/*
 * Holds one cloud print box together with the printer attached to it as a flat record of strings
 * and ints, plus status codes, and copies it through an Android Parcel. The Parcel constructor and
 * writeToParcel handle the same thirty fields in the same order. Adding, removing or moving a
 * field means changing both together, or every later value lands in the wrong field. Identity
 * comes from PrinterID alone, so two records with the same printer ID but different box data count
 * as one entry in a set or map.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The status constants form one scale. Zero is unconfirmed, one (online) is the only positive
 * value, and every fault state, from -1 to -4, is negative.
 */
public class YunBoxPrinter implements Parcelable {
    // 未确认状态
    public final static int STATUS_UNKNOWN = 0;
    // 打印机在线
    public final static int STATUS_ON_LINE = 1;
    // 打印机离线
    public final static int STATUS_NO_RESPONSE = -1;
    // 云打印机离线
    public final static int STATUS_YUN_BOX_OFF_LINE = -2;
    // 打印机断线
    public final static int STATUS_PRINTER_OFF_LINE = -3;
    // 云打印机繁忙
    public final static int STATUS_YUN_BOX_BUSY = -4;

    private String YunBoxID;
    private String YunBoxName;
    private String PrinterID;
    private String PrinterName;
    private String PrinterIP;
    private String PrinterMac;
    private String PrinterTypeID;
    private String PrinterTypeName;
    private String PortType;
    private String PortNumber;
    private String YunBoxWifi;
    private String YunBoxWifiPwd;
    private String YunBoxIP;
    private String YunBoxMac;
    private String YunBoxPublicIP;
    private String YunBoxCountry;
    private String YunBoxProvince;
    private String YunBoxCity;
    private String YunBoxDistrict;
    private String YunBoxAddress;
    /**
     * Left at 0 unless set or read from a Parcel; no range is checked.
     */
    private int YunBoxPortCount;
    /**
     * A plain int whose setter accepts any value. It is kept apart from printerConnectStatus, and
     * both are written to the Parcel.
     */
    private int Status;
    private String mStatusInfo; // 云打印机状态的错误信息
    private String BuyDate;
    private String ActivateDate;
    private String LastOnlineDate;
    private String DepID;
    private String DepName;
    private String SortBy;
    // 当前网络打印机连接状态
    private int printerConnectStatus = STATUS_UNKNOWN;


    /**
     * Leaves every String null, both plain ints at 0 and printerConnectStatus at STATUS_UNKNOWN.
     */
    public YunBoxPrinter () { }

    /**
     * Setting only the printer ID is enough for equals and hashCode. For example, new
     * YunBoxPrinter("P1") equals any record whose PrinterID is "P1", whatever its other fields
     * hold.
     */
    public YunBoxPrinter(String PrinterID) {
        this.PrinterID = PrinterID;
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Twenty strings come first, then
     * YunBoxPortCount and Status as ints, then five more strings. printerConnectStatus and
     * mStatusInfo come last, even though mStatusInfo is declared earlier among the fields.
     */
    protected YunBoxPrinter(Parcel in) {
        YunBoxID = in.readString();
        YunBoxName = in.readString();
        PrinterID = in.readString();
        PrinterName = in.readString();
        PrinterIP = in.readString();
        PrinterMac = in.readString();
        PrinterTypeID = in.readString();
        PrinterTypeName = in.readString();
        PortType = in.readString();
        PortNumber = in.readString();
        YunBoxWifi = in.readString();
        YunBoxWifiPwd = in.readString();
        YunBoxIP = in.readString();
        YunBoxMac = in.readString();
        YunBoxPublicIP = in.readString();
        YunBoxCountry = in.readString();
        YunBoxProvince = in.readString();
        YunBoxCity = in.readString();
        YunBoxDistrict = in.readString();
        YunBoxAddress = in.readString();
        YunBoxPortCount = in.readInt();
        Status = in.readInt();
        BuyDate = in.readString();
        ActivateDate = in.readString();
        LastOnlineDate = in.readString();
        DepID = in.readString();
        DepName = in.readString();
        SortBy = in.readString();
        printerConnectStatus = in.readInt();
        mStatusInfo = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild single instances and arrays when a YunBoxPrinter is
     * read back from a Parcel.
     */
    public static final Creator<YunBoxPrinter> CREATOR = new Creator<YunBoxPrinter>() {
        @Override
        public YunBoxPrinter createFromParcel(Parcel in) {
            return new YunBoxPrinter(in);
        }

        @Override
        public YunBoxPrinter[] newArray(int size) {
            return new YunBoxPrinter[size];
        }
    };

    public String getYunBoxID() {
        return YunBoxID;
    }

    public void setYunBoxID(String yunBoxID) {
        YunBoxID = yunBoxID;
    }

    public String getYunBoxName() {
        return YunBoxName;
    }

    public void setYunBoxName(String yunBoxName) {
        YunBoxName = yunBoxName;
    }

    public String getPrinterID() {
        return PrinterID;
    }

    public void setPrinterID(String printerID) {
        PrinterID = printerID;
    }

    public String getPrinterName() {
        return PrinterName;
    }

    public void setPrinterName(String printerName) {
        PrinterName = printerName;
    }

    public String getPrinterIP() {
        return PrinterIP;
    }

    public void setPrinterIP(String printerIP) {
        PrinterIP = printerIP;
    }

    public String getPrinterMac() {
        return PrinterMac;
    }

    public void setPrinterMac(String printerMac) {
        PrinterMac = printerMac;
    }

    public String getPrinterTypeID() {
        return PrinterTypeID;
    }

    public void setPrinterTypeID(String printerTypeID) {
        PrinterTypeID = printerTypeID;
    }

    public String getPrinterTypeName() {
        return PrinterTypeName;
    }

    public void setPrinterTypeName(String printerTypeName) {
        PrinterTypeName = printerTypeName;
    }

    public String getPortType() {
        return PortType;
    }

    public void setPortType(String portType) {
        PortType = portType;
    }

    public String getPortNumber() {
        return PortNumber;
    }

    public void setPortNumber(String portNumber) {
        PortNumber = portNumber;
    }

    public String getYunBoxWifi() {
        return YunBoxWifi;
    }

    public void setYunBoxWifi(String yunBoxWifi) {
        YunBoxWifi = yunBoxWifi;
    }

    public String getYunBoxWifiPwd() {
        return YunBoxWifiPwd;
    }

    public void setYunBoxWifiPwd(String yunBoxWifiPwd) {
        YunBoxWifiPwd = yunBoxWifiPwd;
    }

    public String getYunBoxIP() {
        return YunBoxIP;
    }

    public void setYunBoxIP(String yunBoxIP) {
        YunBoxIP = yunBoxIP;
    }

    public String getYunBoxMac() {
        return YunBoxMac;
    }

    public void setYunBoxMac(String yunBoxMac) {
        YunBoxMac = yunBoxMac;
    }

    public String getYunBoxPublicIP() {
        return YunBoxPublicIP;
    }

    public void setYunBoxPublicIP(String yunBoxPublicIP) {
        YunBoxPublicIP = yunBoxPublicIP;
    }

    public String getYunBoxCountry() {
        return YunBoxCountry;
    }

    public void setYunBoxCountry(String yunBoxCountry) {
        YunBoxCountry = yunBoxCountry;
    }

    public String getYunBoxProvince() {
        return YunBoxProvince;
    }

    public void setYunBoxProvince(String yunBoxProvince) {
        YunBoxProvince = yunBoxProvince;
    }

    public String getYunBoxCity() {
        return YunBoxCity;
    }

    public void setYunBoxCity(String yunBoxCity) {
        YunBoxCity = yunBoxCity;
    }

    public String getYunBoxDistrict() {
        return YunBoxDistrict;
    }

    public void setYunBoxDistrict(String yunBoxDistrict) {
        YunBoxDistrict = yunBoxDistrict;
    }

    public String getYunBoxAddress() {
        return YunBoxAddress;
    }

    public void setYunBoxAddress(String yunBoxAddress) {
        YunBoxAddress = yunBoxAddress;
    }

    public int getYunBoxPortCount() {
        return YunBoxPortCount;
    }

    public void setYunBoxPortCount(int yunBoxPortCount) {
        YunBoxPortCount = yunBoxPortCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusInfo() {
        return mStatusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        mStatusInfo = statusInfo;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
    }

    public String getActivateDate() {
        return ActivateDate;
    }

    public void setActivateDate(String activateDate) {
        ActivateDate = activateDate;
    }

    public String getLastOnlineDate() {
        return LastOnlineDate;
    }

    public void setLastOnlineDate(String lastOnlineDate) {
        LastOnlineDate = lastOnlineDate;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }

    public int getPrinterConnectStatus() {
        return printerConnectStatus;
    }

    public void setPrinterConnectStatus(int printerConnectStatus) {
        this.printerConnectStatus = printerConnectStatus;
    }

    /**
     * The same reference is always equal. Otherwise the result is true only for another
     * YunBoxPrinter whose PrinterID equals this one's non-null PrinterID. When this PrinterID is
     * null the result is false even if the other's is also null, so a record without an ID equals
     * only itself. Example: A with ID "7" and name "x" against B with ID "7" and name "y" gives
     * true.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof YunBoxPrinter)) {
            return false;
        } else {
            // The cast is safe here because the instanceof test above has already rejected other
            // types.
            if (this.getPrinterID() != null
                    && this.getPrinterID().equals(((YunBoxPrinter) obj).getPrinterID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the PrinterID hash, or 0 when it is null. This agrees with equals: equal objects
     * share a non-null ID and therefore the same hash.
     */
    @Override
    public int hashCode() {
        if (this.getPrinterID() != null) {
            return this.getPrinterID().hashCode();
        }
        return 0;
    }

    /**
     * Returns 0 because every field is a String or int, with no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must mirror the Parcel constructor field for field. Null strings are
     * allowed, since writeString records a null marker that readString turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(YunBoxID);
        dest.writeString(YunBoxName);
        dest.writeString(PrinterID);
        dest.writeString(PrinterName);
        dest.writeString(PrinterIP);
        dest.writeString(PrinterMac);
        dest.writeString(PrinterTypeID);
        dest.writeString(PrinterTypeName);
        dest.writeString(PortType);
        dest.writeString(PortNumber);
        dest.writeString(YunBoxWifi);
        dest.writeString(YunBoxWifiPwd);
        dest.writeString(YunBoxIP);
        dest.writeString(YunBoxMac);
        dest.writeString(YunBoxPublicIP);
        dest.writeString(YunBoxCountry);
        dest.writeString(YunBoxProvince);
        dest.writeString(YunBoxCity);
        dest.writeString(YunBoxDistrict);
        dest.writeString(YunBoxAddress);
        // The two int fields sit between the address strings and the date strings; the constructor
        // reads them with readInt at the same position.
        dest.writeInt(YunBoxPortCount);
        dest.writeInt(Status);
        dest.writeString(BuyDate);
        dest.writeString(ActivateDate);
        dest.writeString(LastOnlineDate);
        dest.writeString(DepID);
        dest.writeString(DepName);
        dest.writeString(SortBy);
        // printerConnectStatus and mStatusInfo are written last, matching the last two reads in
        // the constructor.
        dest.writeInt(printerConnectStatus);
        dest.writeString(mStatusInfo);
    }
}
