package com.ellalin.print.tool.entity;

/**
 * 打印服务器（云盒）: a print server found on the local network, with its host name, MAC address,
 * the token its commands need, and the IP address it answered from.
 */
public class PrintServerClient {
    private String hostName;
    private String macAddress;
    private String token;
    private String ipAddress;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
