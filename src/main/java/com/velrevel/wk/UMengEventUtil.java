/*
 * Reports a custom analytics event through MobclickAgent after turning the caller's key into its
 * registered event id.
 */
package com.velrevel.wk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMengEventUtil {


	/**
	 * 上报友盟自定义事件，未知事件或参数为空时不上报
	 */
	public static void registerEvent(Context activity, String eventType, Map<String, String> mapKeyAndValue) {
		// A null or unmatched key resolves to UNKNOWN, and then nothing is sent.
		UMengEventEnum event = UMengEventEnum.getCmdByObject(eventType);
		if (event == UMengEventEnum.UNKNOWN)
			return;
			String eventId = event.getEventId();
		if (mapKeyAndValue != null)
			MobclickAgent.onEvent(activity, eventId, mapKeyAndValue);
	}

}
