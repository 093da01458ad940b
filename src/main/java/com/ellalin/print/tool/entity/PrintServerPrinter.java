/*
 * Data holder for one printer found through a print server: name, MAC, network address, mask,
 * gateway, version, model and port. Lists of it are handed to
 * OnPrinterDiscoverListener.OnPrinterDiscoveried; each field has a plain getter and setter with no
 * checks.
 */
package com.ellalin.print.tool.entity;

public class PrintServerPrinter {
	
	private String PrinterName;
	private String Mac;
	/**
	 * Address, Mask and GateWay are kept as raw strings, never parsed or validated here.
	 */
	private String Address;
	private String Mask;
	private String GateWay;
	private String Version;
	private String Model;
	/**
	 * Plain int with no range check; it reads 0 until setPort is called.
	 */
	private int Port;
	
	public String getMac() {
		return Mac;
	}
	public void setMac(String mac) {
		Mac = mac;
	}
	public String getPrinterName() {
		return PrinterName;
	}
	public void setPrinterName(String printerName) {
		PrinterName = printerName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getMask() {
		return Mask;
	}
	public void setMask(String mask) {
		Mask = mask;
	}
	public int getPort() {
		return Port;
	}
	public void setPort(int port) {
		Port = port;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getGateWay() {
		return GateWay;
	}
	public void setGateWay(String gateWay) {
		GateWay = gateWay;
	}
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		Model = model;
	}
	
	
}
