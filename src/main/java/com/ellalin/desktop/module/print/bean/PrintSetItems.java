/*
 * One print setting row tying a template to a target printer. It holds connection details (IP,
 * MAC, port type and number, timeout), resolution, paper and speed options, order and goods data,
 * and the JSON print payload. Rows are stored in the "PrintSetItems" table through the litesuits
 * ORM annotations and passed between components as a Parcelable. equals and hashCode look only at
 * TemplateID and PrinterID, so rows that differ in ID or any other setting still count as equal
 * when those two match. The parcel is a fixed sequence of 38 values, and writeToParcel and the
 * parcel constructor must keep it in the same order.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("PrintSetItems")
public class PrintSetItems implements Parcelable {
    /**
     * Auto-increment key assigned by the database. It is left out of equals and hashCode, so
     * saving a row does not change its identity.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;
    /**
     * 所属类别ID
     */
    private String PrintSheetTypeID;
    /**
     * 所属类别子ID
     */
    private String PrintSheetTypeChildID;
    /**
     * 模板ID
     */
    private String TemplateID;
    /**
     * 模板名称
     */
    private String TemplateName;
    /**
     * 目标打印机ID
     */
    private String PrinterID;
    /**
     * 目标打印机名称
     */
    private String PrinterName;
    /**
     * 打印输出份数
     */
    private String PrintTimes;
    /**
     * 打印输入数据，所有可能用到的数据都插入此字段，以json格式打包
     */
    private String PrintData;
    /**
     * 企业ID
     */
    private String EntID;
    /**
     * 用户ID
     */
    private String UserID;
    /**
     * PDF文件的下载URL
     */
    private String PrintPDFUrl;
    /**
     * 打印机IP地址
     */
    private String PrinterIP;
    /**
     * 打印机Mac地址
     */
    private String PrinterMac;
    /**
     * 打印机类型
     */
    private String PrinterTypeID;
    /**
     * 接口类型
     */
    private String PortType;
    /**
     * 端口号
     */
    private String PortNumber;
    /**
     * 超时时间
     */
    private int TimeOut;
    /**
     * VPPI and HPPI are plain ints with no range check here. They are parcelled right after
     * TimeOut, while PrinterDPI is kept as a String.
     */
    private int VPPI;
    private int HPPI;
    /**
     * 联网方式
     */
    private String YunBoxName;

    /**
     * 订单类型ID
     */
    private String GoodsClass;

    /**
     * 订单类型名称
     */
    private String GoodsClassName;
    /**
     * 货品ID列表，如 [0A76127A-9FE6-4CFD-B693-ED7A60BFB135,0A76127A-9FE6-4CFD-B693-ED7A60BFB135]
     */
    private String GoodsIDList;

    /**
     * 打印内容格式（pdf、bpl、zpl）
     */
    private String PrintFormat;

    /**
     * 打印联网方式
     */
    private String APIKeyName;

    /**
     * 联网类型ID
     */
    private String TemplatePrinterTypeID;

    /**
     * 打印机dpi
     */
    private String PrinterDPI;

    /**
     * 多组模板顺序
     */
    private String PrinterOrderID;

    /**
     * Parcelled directly after PrinterOrderID.
     */
    private String PrinterOrder;

    /**
     * 打印速度
     */
    private String PrinterSpeedID;

    private String PrinterSpeed;

    /**
     * 纸张类型
     */
    private String PaperTypeID;

    /**
     * Parcelled directly after PaperTypeID.
     */
    private String PaperType;

    /**
     * 纸张间隔
     */
    private String PrinterGap;

    /**
     * 模板组ID
     */
    private String ModelID;

    /**
     * 纸张偏移量
     */
    private String PaperOffset;

    /**
     * 当前打印客户端的版本号
     */
    private String VersionCode;

    /**
     * Leaves every String null and every int 0. ID stays 0 until the database assigns one.
     */
    public PrintSetItems() {
    }

    public long getID() {
        return ID;
    }

    public void setID(long id) {
        this.ID = id;
    }

    public String getPrintSheetTypeID() {
        return PrintSheetTypeID;
    }

    public void setPrintSheetTypeID(String printSheetTypeID) {
        PrintSheetTypeID = printSheetTypeID;
    }

    public String getPrintSheetTypeChildID() {
        return PrintSheetTypeChildID;
    }

    public void setPrintSheetTypeChildID(String printSheetTypeChildID) {
        PrintSheetTypeChildID = printSheetTypeChildID;
    }

    public String getTemplateID() {
        return TemplateID;
    }

    /**
     * TemplateID is part of the identity. Changing it on an item already held in a HashSet, or
     * used as a HashMap key, changes its hash, and a lookup will then miss it.
     */
    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getPrinterID() {
        return PrinterID;
    }

    /**
     * PrinterID is the second identity field. The same caution applies as for TemplateID when the
     * item sits in a hash-based collection.
     */
    public void setPrinterID(String printerID) {
        PrinterID = printerID;
    }

    public String getPrinterName() {
        return PrinterName;
    }

    public void setPrinterName(String printerName) {
        PrinterName = printerName;
    }

    /**
     * The copy count is stored as a String. Nothing here parses it or checks that it is numeric.
     */
    public String getPrintTimes() {
        return PrintTimes;
    }

    public void setPrintTimes(String printTimes) {
        PrintTimes = printTimes;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPrintData() {
        return PrintData;
    }

    /**
     * Stores the JSON payload as raw text. Nothing in this class parses or validates it.
     */
    public void setPrintData(String printData) {
        PrintData = printData;
    }

    public String getPrintPDFUrl() {
        return PrintPDFUrl;
    }

    public void setPrintPDFUrl(String printPDFUrl) {
        PrintPDFUrl = printPDFUrl;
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

    public int getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(int timeOut) {
        TimeOut = timeOut;
    }

    public int getVPPI() {
        return VPPI;
    }

    public void setVPPI(int VPPI) {
        this.VPPI = VPPI;
    }

    public int getHPPI() {
        return HPPI;
    }

    public void setHPPI(int HPPI) {
        this.HPPI = HPPI;
    }

    public String getYunBoxName() {
        return YunBoxName;
    }

    public void setYunBoxName(String yunBoxName) {
        YunBoxName = yunBoxName;
    }

    public String getGoodsClass() {
        return GoodsClass;
    }

    public void setGoodsClass(String goodsClass) {
        GoodsClass = goodsClass;
    }

    public String getGoodsClassName() {
        return GoodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        GoodsClassName = goodsClassName;
    }

    public String getGoodsIDList() {
        return GoodsIDList;
    }

    /**
     * The goods ID list is kept as one String and is not split or checked here.
     */
    public void setGoodsIDList(String goodsIDList) {
        GoodsIDList = goodsIDList;
    }

    public String getPrintFormat() {
        return PrintFormat;
    }

    public void setPrintFormat(String printFormat) {
        PrintFormat = printFormat;
    }

    public String getAPIKeyName() {
        return APIKeyName;
    }

    public void setAPIKeyName(String APIKeyName) {
        this.APIKeyName = APIKeyName;
    }

    public String getTemplatePrinterTypeID() {
        return TemplatePrinterTypeID;
    }

    public void setTemplatePrinterTypeID(String templatePrinterTypeID) {
        TemplatePrinterTypeID = templatePrinterTypeID;
    }

    public String getPrinterOrderID() {
        return PrinterOrderID;
    }

    public void setPrinterOrderID(String printerOrderID) {
        PrinterOrderID = printerOrderID;
    }

    public String getPrinterOrder() {
        return PrinterOrder;
    }

    public void setPrinterOrder(String printerOrder) {
        PrinterOrder = printerOrder;
    }

    public String getPaperTypeID() {
        return PaperTypeID;
    }

    public void setPaperTypeID(String paperTypeID) {
        PaperTypeID = paperTypeID;
    }

    public String getPaperType() {
        return PaperType;
    }

    public void setPaperType(String paperType) {
        PaperType = paperType;
    }

    public String getPrinterSpeedID() {
        return PrinterSpeedID;
    }

    public void setPrinterSpeedID(String printerSpeedID) {
        PrinterSpeedID = printerSpeedID;
    }

    public String getPrinterSpeed() {
        return PrinterSpeed;
    }

    public void setPrinterSpeed(String printerSpeed) {
        PrinterSpeed = printerSpeed;
    }

    public String getPrinterGap() {
        return PrinterGap;
    }

    public void setPrinterGap(String printerGap) {
        PrinterGap = printerGap;
    }

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public String getPaperOffset() {
        return PaperOffset;
    }

    /**
     * Kept as a String, unlike the int paper offset in PrintModel.
     */
    public void setPaperOffset(String paperOffset) {
        PaperOffset = paperOffset;
    }

    public String getPrinterDPI() {
        return PrinterDPI;
    }

    public void setPrinterDPI(String printerDPI) {
        PrinterDPI = printerDPI;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    /**
     * String values for the port type. The PortType field is a plain String that these constants
     * do not restrict, and WIFI holds "Wifi".
     */
    public interface PortType {
        String Local = "Local";
        String WIFI = "Wifi";
        String BLUETOOTH = "Bluetooth";
    }

    /**
     * The same instance is always equal to itself. Otherwise, this item's TemplateID and PrinterID
     * must both be non-null and equal to the other item's. For example, T1/P1 equals another T1/P1
     * with a different ID, but T1/P1 does not equal T1/P2. If this item's TemplateID is null, even
     * a field-by-field copy compares unequal, so such items match in sets or list lookups only by
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PrintSetItems)) return false;

        return (getTemplateID() == null || !getTemplateID().equals(((PrintSetItems) obj).getTemplateID()))
                ? false
                : (getPrinterID() == null || !getPrinterID().equals(((PrintSetItems) obj).getPrinterID())) ? false : true;
    }

    /**
     * Combines the same two fields, treating null as 0. For example, a TemplateID of "T" (hash 84)
     * and a PrinterID of "P" (hash 80) give 31*84+80 = 2684. Items that are equal always share
     * both values, so they always share this hash.
     */
    @Override
    public int hashCode() {
        int result = getTemplateID() != null ? getTemplateID().hashCode() : 0;
        result = 31 * result + (getPrinterID() != null ? getPrinterID().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings, ints and a long, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order starts with ID, EntID, UserID, which differs from the order the fields
        // are declared. Any new field must be added at the same position here and in the parcel
        // constructor.
        dest.writeLong(this.ID);
        dest.writeString(this.EntID);
        dest.writeString(this.UserID);
        dest.writeString(this.PrintSheetTypeID);
        dest.writeString(this.PrintSheetTypeChildID);
        dest.writeString(this.TemplateID);
        dest.writeString(this.TemplateName);
        dest.writeString(this.PrinterID);
        dest.writeString(this.PrinterName);
        dest.writeString(this.PrintTimes);
        dest.writeString(this.PrintData);
        dest.writeString(this.PrintPDFUrl);
        dest.writeString(this.PrinterIP);
        dest.writeString(this.PrinterMac);
        dest.writeString(this.PrinterTypeID);
        dest.writeString(this.PortType);
        dest.writeString(this.PortNumber);
        dest.writeInt(this.TimeOut);
        dest.writeInt(this.VPPI);
        dest.writeInt(this.HPPI);
        dest.writeString(this.YunBoxName);
        dest.writeString(this.GoodsClass);
        dest.writeString(this.GoodsClassName);
        dest.writeString(this.GoodsIDList);
        dest.writeString(this.PrintFormat);
        dest.writeString(this.APIKeyName);
        dest.writeString(this.TemplatePrinterTypeID);
        dest.writeString(this.PrinterDPI);
        dest.writeString(this.PrinterOrderID);
        dest.writeString(this.PrinterOrder);
        // PrinterSpeed is written before PrinterSpeedID, and the constructor reads them in that
        // same order. Swapping them on only one side would exchange the two values.
        dest.writeString(this.PrinterSpeed);
        dest.writeString(this.PrinterSpeedID);
        dest.writeString(this.PaperTypeID);
        dest.writeString(this.PaperType);
        dest.writeString(this.PrinterGap);
        dest.writeString(this.ModelID);
        dest.writeString(this.PaperOffset);
        dest.writeString(this.VersionCode);
    }

    /**
     * Reads in the exact write order: one long, 16 strings, three ints (TimeOut, VPPI, HPPI), then
     * 18 strings ending with VersionCode.
     */
    protected PrintSetItems(Parcel in) {
        this.ID = in.readLong();
        this.EntID = in.readString();
        this.UserID = in.readString();
        this.PrintSheetTypeID = in.readString();
        this.PrintSheetTypeChildID = in.readString();
        this.TemplateID = in.readString();
        this.TemplateName = in.readString();
        this.PrinterID = in.readString();
        this.PrinterName = in.readString();
        this.PrintTimes = in.readString();
        this.PrintData = in.readString();
        this.PrintPDFUrl = in.readString();
        this.PrinterIP = in.readString();
        this.PrinterMac = in.readString();
        this.PrinterTypeID = in.readString();
        this.PortType = in.readString();
        this.PortNumber = in.readString();
        this.TimeOut = in.readInt();
        this.VPPI = in.readInt();
        this.HPPI = in.readInt();
        this.YunBoxName = in.readString();
        this.GoodsClass = in.readString();
        this.GoodsClassName = in.readString();
        this.GoodsIDList = in.readString();
        this.PrintFormat = in.readString();
        this.APIKeyName = in.readString();
        this.TemplatePrinterTypeID = in.readString();
        this.PrinterDPI = in.readString();
        this.PrinterOrderID = in.readString();
        this.PrinterOrder = in.readString();
        this.PrinterSpeed = in.readString();
        this.PrinterSpeedID = in.readString();
        this.PaperTypeID = in.readString();
        this.PaperType = in.readString();
        this.PrinterGap = in.readString();
        this.ModelID = in.readString();
        this.PaperOffset = in.readString();
        this.VersionCode = in.readString();
    }

    /**
     * Rebuilds a PrintSetItems from a parcel through the protected constructor.
     */
    public static final Creator<PrintSetItems> CREATOR = new Creator<PrintSetItems>() {
        @Override
        public PrintSetItems createFromParcel(Parcel source) {
            return new PrintSetItems(source);
        }

        @Override
        public PrintSetItems[] newArray(int size) {
            return new PrintSetItems[size];
        }
    };
}
