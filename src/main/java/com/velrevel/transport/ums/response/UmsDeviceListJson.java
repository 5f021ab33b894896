package com.velrevel.transport.ums.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.ums.dto.UmsDevice;

import java.util.List;

/**
 * 已绑定设备列表返回
 */
public class UmsDeviceListJson extends BaseJsonBean {
	private List<UmsDevice> devices;

	public List<UmsDevice> getDevices() {
		return devices;
	}

	public void setDevices(List<UmsDevice> devices) {
		this.devices = devices;
	}
}
