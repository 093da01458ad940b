/*
 * Holds one device identifier; LoginEntity carries a list of these as table4.
 */
package com.ellalin.desktop.module.login.dataentity;

public class DeviceInfo {

    private String DeviceID;

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }
}
