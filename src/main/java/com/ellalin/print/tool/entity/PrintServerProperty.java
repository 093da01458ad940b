/*
 * Holder for a print server's own properties (address, mask, gateway, version, model and its
 * ports), delivered through OnServerPropertyRequestListener.OnPropertyRequestSucc. Fields are set
 * independently through plain setters.
 */
package com.ellalin.print.tool.entity;

public class PrintServerProperty {

	private String ServerAddress;
	private String Mask;
	private String GateWay;
	private String Version;
	private String Model;
	/**
	 * Set separately from Ports; nothing keeps PortCount equal to Ports.length.
	 */
	private int PortCount;
	private int[] Ports;

	public String getServerAddress() {
		return ServerAddress;
	}

	public void setServerAddress(String serverAddress) {
		ServerAddress = serverAddress;
	}

	public int getPortCount() {
		return PortCount;
	}

	public void setPortCount(int portCount) {
		PortCount = portCount;
	}

	public String getMask() {
		return Mask;
	}

	public void setMask(String mask) {
		Mask = mask;
	}

	/**
	 * Returns the stored array itself, so a caller's edits change this object; null until setPorts
	 * is called.
	 */
	public int[] getPorts() {
		return Ports;
	}

	public void setPorts(int[] ports) {
		Ports = ports;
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
