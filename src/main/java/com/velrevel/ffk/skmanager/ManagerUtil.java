package com.velrevel.ffk.skmanager;

import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

/**
 * SKManager 的辅助方法。
 */
public class ManagerUtil {

	/**
	 * 保存服务器下发的服务地址。key 为 ServiceType 的值(如 EPG_URL),
	 * 以后各请求按该 key 从配置中读取服务地址;空的 key 或地址不保存。
	 */
	public static void setServerAddr(String key, String value) {
		if (SKTextUtil.isNull(key) || SKTextUtil.isNull(value)) {
			SKLog.e("服务地址为空:" + key);
			return;
		}
		SKSharePerfance.getInstance().putString(key, value);
	}
}
