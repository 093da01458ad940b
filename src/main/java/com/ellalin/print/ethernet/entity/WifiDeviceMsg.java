/*
 * Holds one Wi-Fi access point's scan details (BSSID, SSID, capabilities, signal level and
 * frequency), plus the password and security kind used to join it and a checked flag. It
 * implements Serializable, so instances can be written out as objects. isTargetWifi ties a record
 * to the live connection by comparing BSSIDs.
 */
package com.ellalin.print.ethernet.entity;

import android.net.wifi.WifiInfo;

import java.io.Serializable;

public class WifiDeviceMsg implements Serializable{

	/**
	 * Fixing the version at 1 lets serialized objects be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String BSSID;
	private String SSID;
	private String capabilities;
	private String Password;
	private String Security;
	private int    SecurityType;
	private int level;
	private int frequency;
	private boolean isChecked;

	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getSecurity() {
		return Security;
	}
	public void setSecurity(String security) {
		Security = security;
	}
	public int getSecurityType() {
		return SecurityType;
	}
	public void setSecurityType(int securityType) {
		SecurityType = securityType;
	}
	public String getBSSID() {
		return BSSID;
	}
	public void setBSSID(String bssid) {
		this.BSSID = bssid;
	}
	public String getSSID() {
		return SSID;
	}
	public void setSSID(String ssid) {
		this.SSID = ssid;
	}
	public String getCapabilities() {
		return capabilities;
	}
	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	/**
	 * Matches this record against the current connection by BSSID alone, so the SSID plays no
	 * part. A null info gives false. A null BSSID inside info throws a NullPointerException that
	 * is caught, so it also gives false. Example: a stored BSSID equal to the connection's BSSID
	 * returns true, and any other value returns false.
	 */
	public boolean isTargetWifi(WifiInfo info){
		boolean isTarget = false;
		try {
			if (info != null) {
				if (info.getBSSID().toString().equals(getBSSID()))
					isTarget = true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return isTarget;
	}

}
