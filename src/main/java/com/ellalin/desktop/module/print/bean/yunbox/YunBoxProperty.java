/*
 * Holds the full state of one box: its id, the attached printer, schedule, wifi, USB, system and
 * network parts, plus three status flags. It passes between Android components as a Parcel and
 * uses a Gson annotation to rename one JSON key. The three string flags status, printerStatus and
 * workStatus, each "0" or "1", are combined by the static checks into four states: online, box
 * offline, printer disconnected and busy. equals and hashCode look only at id. Nested parts are
 * written with writeParcelable and read back in the same order.
 */
package com.ellalin.desktop.module.print.bean.yunbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ellalin.desktop.module.print.bean.YunBoxPrinter;

public class YunBoxProperty implements Parcelable {

    /**
     * The flags are strings, not ints, and are compared with equals. For the work flag, "0" means
     * idle and "1" busy, whereas for the other two flags "1" means online.
     */
    public final static String STATUS_ONLINE = "1";
    public final static String STATUS_OFFLINE = "0";
    public static final String PRINTER_STATUS_ONLINE = "1";
    public static final String PRINTER_STATUS_OFFLINE = "0";
    public static final String WORK_STATUS_IDLE = "0";
    public static final String WORK_STATUS_BUSY = "1";

    private String id;
    private String secret;
    private YunBoxPrinter printer;
    private YunBoxSchedule schedule;
    private YunBoxWifi wifi;
    private String status;
    private String statusInfo;
    private String printerStatus;
    private String workStatus;
    private YunBoxUsb  usb;
    private YunBoxSystem system;
    /**
     * interface is a Java keyword, so the field is named boxInterface and the annotation makes
     * Gson map it to the JSON key "interface".
     */
    @SerializedName("interface")
    private YunBoxInterface boxInterface;


    /**
     * 判断云宝是否在线
     *
     * @param property  打印机属性
     * @return true: 在线
     */
    public static boolean isOnline(YunBoxProperty property) {
        // All three flags must match: status "1", printerStatus "1" and workStatus "0". The
        // constant is the receiver of equals, so a null flag gives false rather than an exception,
        // but property itself must not be null. Example: flags "1","1","1" give false here and
        // true in isBoxBusy.
        return STATUS_ONLINE.equals(property.getStatus())
                && PRINTER_STATUS_ONLINE.equals(property.getPrinterStatus())
                && WORK_STATUS_IDLE.equals(property.getWorkStatus());
    }

    /**
     * 判断云宝是否离线
     *
     * @return true 云宝离线
     */
    public static boolean isBoxOffline(YunBoxProperty property) {
        // Needs status "0", printerStatus "0" and workStatus "0". A box reporting status "0" with
        // printerStatus "1" matches none of the four checks.
        return STATUS_OFFLINE.equals(property.getStatus())
                && PRINTER_STATUS_OFFLINE.equals(property.getPrinterStatus())
                && WORK_STATUS_IDLE.equals(property.getWorkStatus());
    }

    /**
     * 判断打印机断线
     */
    public static boolean isPrinterOffline(YunBoxProperty property) {
        // Needs status "1", printerStatus "0" and workStatus "0". It differs from isOnline only in
        // printerStatus.
        return STATUS_ONLINE.equals(property.getStatus())
                && PRINTER_STATUS_OFFLINE.equals(property.getPrinterStatus())
                && WORK_STATUS_IDLE.equals(property.getWorkStatus());
    }

    /**
     * 判断云宝繁忙
     */
    public static boolean isBoxBusy(YunBoxProperty property) {
        // Needs status "1", printerStatus "1" and workStatus "1". Any two of the four checks
        // differ in at least one flag, so at most one of them is true for a given property.
        return STATUS_ONLINE.equals(property.getStatus())
                && PRINTER_STATUS_ONLINE.equals(property.getPrinterStatus())
                && WORK_STATUS_BUSY.equals(property.getWorkStatus());
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, three nested objects, four
     * strings, then three more nested objects. Each nested object is loaded with its own class
     * loader and may be null.
     */
    protected YunBoxProperty(Parcel in) {
        id = in.readString();
        secret = in.readString();
        printer = in.readParcelable(YunBoxPrinter.class.getClassLoader());
        schedule = in.readParcelable(YunBoxSchedule.class.getClassLoader());
        wifi = in.readParcelable(YunBoxWifi.class.getClassLoader());
        status = in.readString();
        statusInfo = in.readString();
        printerStatus = in.readString();
        workStatus = in.readString();
        usb = in.readParcelable(YunBoxUsb.class.getClassLoader());
        system = in.readParcelable(YunBoxSystem.class.getClassLoader());
        boxInterface = in.readParcelable(YunBoxInterface.class.getClassLoader());
    }

    public static final Creator<YunBoxProperty> CREATOR = new Creator<YunBoxProperty>() {
        @Override
        public YunBoxProperty createFromParcel(Parcel in) {
            return new YunBoxProperty(in);
        }

        @Override
        public YunBoxProperty[] newArray(int size) {
            return new YunBoxProperty[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public YunBoxPrinter getPrinter() {
        return printer;
    }

    public void setPrinter(YunBoxPrinter printer) {
        this.printer = printer;
    }

    public YunBoxSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(YunBoxSchedule schedule) {
        this.schedule = schedule;
    }

    public YunBoxWifi getWifi() {
        return wifi;
    }

    public void setWifi(YunBoxWifi wifi) {
        this.wifi = wifi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getPrinterStatus() {
        return printerStatus;
    }

    public void setPrinterStatus(String printerStatus) {
        this.printerStatus = printerStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public YunBoxUsb getUsb() {
        return usb;
    }

    public void setUsb(YunBoxUsb usb) {
        this.usb = usb;
    }

    public YunBoxSystem getSystem() {
        return system;
    }

    public void setSystem(YunBoxSystem system) {
        this.system = system;
    }

    public YunBoxInterface getBoxInterface() {
        return boxInterface;
    }

    public void setBoxInterface(YunBoxInterface boxInterface) {
        this.boxInterface = boxInterface;
    }

    /**
     * True for the same reference, or for another YunBoxProperty with an equal non-null id. A
     * property with a null id equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof YunBoxProperty)) {
            return false;
        } else {
            if (this.getId() != null
                    && this.getId().equals(((YunBoxProperty) obj).getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the id hash, or 0 when id is null, keeping it consistent with equals.
     */
    @Override
    public int hashCode() {
        if (this.getId() != null) {
            return this.getId().hashCode();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field for field. Nested parts go through writeParcelable,
     * which stores their class name so readParcelable can find the right CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(secret);
        dest.writeParcelable(printer, flags);
        dest.writeParcelable(schedule, flags);
        dest.writeParcelable(wifi, flags);
        dest.writeString(status);
        dest.writeString(statusInfo);
        dest.writeString(printerStatus);
        dest.writeString(workStatus);
        dest.writeParcelable(usb, flags);
        dest.writeParcelable(system, flags);
        dest.writeParcelable(boxInterface, flags);
    }
}
