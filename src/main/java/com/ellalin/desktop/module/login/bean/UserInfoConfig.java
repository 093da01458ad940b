/*
 * Extends User with app, device and GPS fields, so one object carries both the person signing in
 * or out and the app and device they use. Every added field is a String with a plain getter and
 * setter, and nothing here fills them in. UploadUserInfoManager sets the user, app and device
 * values before sending, but it never sets the GPS fields, so they stay null in its uploads.
 */
package com.ellalin.desktop.module.login.bean;

import com.ellalin.desktop.bean.User;

/**
 * The enterprise, user and phone values it is given come through the inherited User setters; only
 * the extra fields are declared here.
 */
public class UserInfoConfig extends User{

    /**
     * Coordinates are kept as text, not numbers, so no range or format is enforced on them.
     */
    private String GPS_Lng; //gps 经度
    private String GPS_Lat; //gps 纬度
    private String GPS_Address; //gps 地址

    /**
     * The uploader fills this with a fixed constant, not with a value read from the installed
     * package.
     */
    private String AppName;
    /**
     * Holds the text form of whatever the app version helper returns.
     */
    private String AppVersion;

    private String MobileManufacturer; //设备厂商； Build.MANUFACTURER
    private String MobileModel;	// Build.MODEL
    private String MobileDevice;	//Build.DEVICE
    private String MobileVersion;//Build.VERSION.RELEASE
    private String MobileToken;//androidID

    /**
     * Holds the result of the device helpers as given, with no check on format or emptiness.
     */
    private String IMEI;
    private String SerialNumber; //android 序列号

    public String getGPS_Lng() {
        return GPS_Lng;
    }

    public void setGPS_Lng(String GPS_Lng) {
        this.GPS_Lng = GPS_Lng;
    }

    public String getGPS_Lat() {
        return GPS_Lat;
    }

    public void setGPS_Lat(String GPS_Lat) {
        this.GPS_Lat = GPS_Lat;
    }

    public String getGPS_Address() {
        return GPS_Address;
    }

    public void setGPS_Address(String GPS_Address) {
        this.GPS_Address = GPS_Address;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getMobileManufacturer() {
        return MobileManufacturer;
    }

    public void setMobileManufacturer(String mobileManufacturer) {
        MobileManufacturer = mobileManufacturer;
    }

    public String getMobileModel() {
        return MobileModel;
    }

    public void setMobileModel(String mobileModel) {
        MobileModel = mobileModel;
    }

    public String getMobileDevice() {
        return MobileDevice;
    }

    public void setMobileDevice(String mobileDevice) {
        MobileDevice = mobileDevice;
    }

    public String getMobileVersion() {
        return MobileVersion;
    }

    public void setMobileVersion(String mobileVersion) {
        MobileVersion = mobileVersion;
    }

    public String getMobileToken() {
        return MobileToken;
    }

    public void setMobileToken(String mobileToken) {
        MobileToken = mobileToken;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }
}
