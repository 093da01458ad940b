/*
 * Serializable record of one nearby Wi-Fi hotspot (SSID, MAC address, quality, encryption,
 * password, level), with a plain getter and setter per field. It is the element type of the list
 * passed to OnWifiScanListener.OnScanSucc.
 */
package com.ellalin.print.tool.entity;

import java.io.Serializable;

public class AroundWifiHostport implements Serializable{

	/**
	 * Network name; the setter's parameter is spelled sSID to match this upper-case field.
	 */
	private String SSID;
	// mac地址
	private String MacAddress;
	// 强度
	private int Quality;
	// 加密方式
	private int Encryption;
	// 密码
	private String Password;
	// 最大强度
	private int level;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public void setMacAddress(String macAddress) {
		MacAddress = macAddress;
	}

	public int getQuality() {
		return Quality;
	}

	public void setQuality(int quality) {
		Quality = quality;
	}

	public int getEncryption() {
		return Encryption;
	}

	public void setEncryption(int encryption) {
		Encryption = encryption;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
