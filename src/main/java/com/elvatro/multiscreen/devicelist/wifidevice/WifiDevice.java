package com.elvatro.multiscreen.devicelist.wifidevice;

/**
 * A Wi-Fi network a box can be put on: its SSID, BSSID, security and password.
 */
public class WifiDevice {

	private String ssid;
	private String bssid;
	private String capabilities;
	private String password;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
