package com.elvatro.easycontrol.setting.entity;

/**
 * A network of the box (type, e.g. EasyEventKey.WIFI_AP) with its name, MAC and state.
 */
public class NetworkStatusEntity {

	private String type;
	private String name;
	private String mac;
	private String state;

	public NetworkStatusEntity(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
