/*
 * Single-method callback that hands implementers a list of APPInfo entries.
 */
package com.elvatro.stbadapte.sk.tvengine.listener;

import com.elvatro.been.APPInfo;

import java.util.List;

public interface AppInfoListener
{
	void onAppInfoLoaded(List<APPInfo> mDeviceInfoList);
}
