/*
 * Holds one networked device's name, IP address, port and model as strings. The constructor fills
 * all four at once, and each can be replaced later through its setter.
 */
package com.ellalin.desktop.bean;

public class ScaleBean {

    /**
     * DeviceName : HZ-YHS844C2-FT-20180
     * DeviceIP : 192.168.2.110
     * DevicePort : 4001
     * DeviceModel : HZ-YHS844C2-FT-20180
     */
    private String DeviceName;
    private String DeviceIP;
    private String DevicePort;
    private String DeviceModel;

    /**
     * Nothing is validated. The port stays a String, so code that needs a number must parse it and
     * handle null or non-numeric text itself.
     */
    public ScaleBean(String deviceName, String deviceIP, String devicePort, String deviceModel) {
        this.DeviceName = deviceName;
        this.DeviceIP = deviceIP;
        this.DevicePort = devicePort;
        this.DeviceModel = deviceModel;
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

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDeviceIP() {
        return DeviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        DeviceIP = deviceIP;
    }
}
