/*
 * Describes one device record as a mutable bean of string and int fields that can be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed
 * sequence, and the Parcel constructor, called through CREATOR, reads them back in that same
 * sequence, so the two must change together. Two source-only annotation types hold the int codes
 * for the device kind and for its running state.
 */
package com.ellalin.desktop.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 系统设备
 */
public class EntDevice implements Parcelable {

    /**
     * Int codes for the device kind. With SOURCE retention the annotation is dropped at compile
     * time, so only the constant values reach runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Device {

        /**
         * 普屏
         */
        int COMMON = 0;

        /**
         * 阿里
         */
        int ALI = 1;

        /**
         * KIOS
         */
        int KIOS = 2;
    }

    /**
     * Int codes for the running state: 0 for stopped, 1 for open.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceStatus {

        int STOP = 0;

        int OPEN = 1;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 20 values, 18 strings and 2 ints. DeviceID is written twice, in the second and
     * seventeenth slots, so any change here must be mirrored slot for slot in EntDevice(Parcel),
     * or every later field will be read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.DeviceID);
        dest.writeString(this.DeviceSerialNumber);
        dest.writeInt(this.DeviceType);
        dest.writeString(this.DeviceTypeName);
        dest.writeString(this.AdminUserID);
        dest.writeString(this.UserName);
        dest.writeString(this.DeviceName);
        dest.writeString(this.BaseID);
        dest.writeString(this.BaseName);
        dest.writeString(this.WXPayAcctId);
        dest.writeString(this.WXPayAcctName);
        dest.writeString(this.AliPayAcctId);
        dest.writeString(this.AliPayAcctName);
        dest.writeString(this.Remark);
        dest.writeInt(this.Status);
        dest.writeString(this.DeviceID);
        dest.writeString(this.DeviceIP);
        dest.writeString(this.DeviceModel);
        dest.writeString(this.DevicePort);
    }

    /**
     * No-arg constructor for code that builds the bean and fills it through setters. All strings
     * start null and both ints start at 0.
     */
    public EntDevice() {
    }

    /**
     * Rebuilds a device by reading the values in exactly the order writeToParcel wrote them, with
     * readString or readInt matching the type written at each slot. DeviceID is read twice, so the
     * value from the seventeenth slot is the one kept.
     */
    protected EntDevice(Parcel in) {
        this.EntID = in.readString();
        this.DeviceID = in.readString();
        this.DeviceSerialNumber = in.readString();
        this.DeviceType = in.readInt();
        this.DeviceTypeName = in.readString();
        this.AdminUserID = in.readString();
        this.UserName = in.readString();
        this.DeviceName = in.readString();
        this.BaseID = in.readString();
        this.BaseName = in.readString();
        this.WXPayAcctId = in.readString();
        this.WXPayAcctName = in.readString();
        this.AliPayAcctId = in.readString();
        this.AliPayAcctName = in.readString();
        this.Remark = in.readString();
        this.Status = in.readInt();
        this.DeviceID = in.readString();
        this.DeviceIP = in.readString();
        this.DeviceModel = in.readString();
        this.DevicePort = in.readString();
    }

    /**
     * Factory the Android framework looks up by this exact field name to recreate EntDevice
     * objects from a parcel.
     */
    public static final Parcelable.Creator<EntDevice> CREATOR = new Parcelable.Creator<EntDevice>() {
        @Override
        public EntDevice createFromParcel(Parcel source) {
            return new EntDevice(source);
        }

        @Override
        public EntDevice[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new EntDevice[size];
        }
    };

    /**
     * Fields are declared in a different order from the parcel order. Only the parcel order has to
     * agree between writeToParcel and the Parcel constructor.
     */
    private String DeviceIP;

    private String DevicePort;

    private String DeviceModel;

    private String EntID;

    private String DeviceID;

    private String DeviceSerialNumber;

    /**
     * Written with writeInt, so an unset value parcels as 0, which equals the COMMON code in
     * Device.
     */
    private int DeviceType;

    private String DeviceTypeName;

    private String AdminUserID;

    private String UserName;

    private String DeviceName;

    private String BaseID;

    private String BaseName;

    private String WXPayAcctId;

    private String WXPayAcctName;

    private String AliPayAcctId;

    private String AliPayAcctName;

    private String Remark;

    /**
     * Written with writeInt, so an unset value parcels as 0, which equals DeviceStatus.STOP.
     */
    private int Status;

    public String getDeviceIP() {
        return DeviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        DeviceIP = deviceIP;
    }

    public String getDevicePort() {
        return DevicePort;
    }

    public void setDevicePort(String devicePort) {
        DevicePort = devicePort;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public String getDeviceSerialNumber() {
        return DeviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        DeviceSerialNumber = deviceSerialNumber;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return DeviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        DeviceTypeName = deviceTypeName;
    }

    public String getAdminUserID() {
        return AdminUserID;
    }

    public void setAdminUserID(String adminUserID) {
        AdminUserID = adminUserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getWXPayAcctId() {
        return WXPayAcctId;
    }

    public void setWXPayAcctId(String WXPayAcctId) {
        this.WXPayAcctId = WXPayAcctId;
    }

    public String getWXPayAcctName() {
        return WXPayAcctName;
    }

    public void setWXPayAcctName(String WXPayAcctName) {
        this.WXPayAcctName = WXPayAcctName;
    }

    public String getAliPayAcctId() {
        return AliPayAcctId;
    }

    public void setAliPayAcctId(String aliPayAcctId) {
        AliPayAcctId = aliPayAcctId;
    }

    public String getAliPayAcctName() {
        return AliPayAcctName;
    }

    public void setAliPayAcctName(String aliPayAcctName) {
        AliPayAcctName = aliPayAcctName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
