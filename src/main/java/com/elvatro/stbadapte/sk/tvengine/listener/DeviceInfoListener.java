/*
 * Single-method callback that hands implementers a list of DeviceInfo entries.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

import com.elvatro.been.DeviceInfo;

import java.util.List;

public interface DeviceInfoListener
{
	void onDeviceInfoLoaded(List<DeviceInfo> mDeviceInfoList);
}
