/*
 * Holds process-wide network settings in one lazily created instance that request code reaches
 * through getInstance. Most values are public fields with plain getters and setters. For example,
 * SKHttpRequest reads the HTTP timeout each time it hands out its client. The class also keeps two
 * sets of cacheable URLs, joined into ||-separated strings on request, and takes the cache
 * database, creating its table and pruning old rows when it is set. The city code is read from
 * shared preferences, with fallbacks.
 */
package com.velrevel.transport.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.db.CacheManager;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.WKUtilConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络访问 基础配置
 */
public class SKServiceAgentConfig {

	/**
	 * 单例
	 */
	private volatile static SKServiceAgentConfig agentConfig = null;

	/**
	 * Private, so getInstance is the only way to get the config.
	 */
	private SKServiceAgentConfig() {
	}

	/**
	 * 单例
	 * 
	 * @return SKServiceAgentConfig
	 */
	public static SKServiceAgentConfig getInstance() {
		// Double-checked locking: the lock stops two threads from both creating an instance, and
		// the volatile field makes the one built inside the lock visible to other threads.
		if (agentConfig == null) {
			synchronized (SKServiceAgentConfig.class) {
				if (agentConfig == null) {
					agentConfig = new SKServiceAgentConfig();
				}
			}
		}
		return agentConfig;
	}

	/**
	 * context
	 */
	public Context context = null;

	/**
	 * 是否打开提示
	 */
	public boolean openHint = false;

	/**
	 * 是否开启验签功能
	 */
	public boolean openChecKout = false;

	/**
	 * http 超时
	 */
	public int timeout = 20000;

	/**
	 * Milliseconds, 20000 by default. It is applied as the socket read timeout of the shared HTTP
	 * client.
	 */
	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/*
	 * 客户端型号
	 */
	public TerminalType terminalType = TerminalType.PHONE;

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	/**
	 * 是否zip打包
	 */
	public boolean zip = false;
	/**
	 * 客户端分辨率
	 */
	public String resolution = "1280*720";
	/**
	 * 接口版本
	 */
	public String version = "V002";

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 需要cache urls
	 */
	public Set<String> cacheUrls = new HashSet<String>();

	/**
	 * 版本更新缓存cache urls
	 */
	public Set<String> cacheNoUpdateUrls = new HashSet<String>();

	/**
	 * 获取 需要缓存的urls,以||分隔
	 * 
	 * @return
	 */
	public String getCacheUrls() {
		// Works on a copy, so adding the no-update URLs leaves cacheUrls itself unchanged. Each
		// URL is followed by ||, so {a, b} gives a||b|| in the set's iteration order.
		Set<String> cacheSet = cacheUrls == null ? null : new HashSet<String>(cacheUrls);
		if (!SKTextUtil.isNull(cacheNoUpdateUrls))
			cacheSet.addAll(cacheNoUpdateUrls);
		StringBuffer cacheBuffer = new StringBuffer();
		String cacheUrls = "";
		// Returns an empty string when both sets hold nothing.
		if (cacheSet == null || cacheSet.isEmpty()) {
			cacheUrls = "";
		} else {
			for (Object value : cacheSet) {
				if (value == null) {
					value = "";
				}
				cacheBuffer.append(value).append("||");
			}
			cacheUrls = cacheBuffer.toString();

		}
		return cacheUrls;
	}

	/**
	 * 外网认证url
	 */
	public Set<String> extranetAuthSet = new HashSet<String>();

	/**
	 * 获取外网认证url
	 * 
	 * @return
	 */
	public Set<String> getExtranetAuthSet() {
		return extranetAuthSet;
	}

	/**
	 * 添加外网认证url
	 * 
	 * @param extranetAuth
	 */
	public void addExtranetAuthSet(String extranetAuth) {
		this.extranetAuthSet.add(extranetAuth);
	}

	/**
	 * 是否内网
	 */
	public boolean isLAN = false;

	/**
	 * 获取内网
	 * 
	 * @return
	 */
	public boolean getLAN() {
		return isLAN;
	}

	/**
	 * 设置内网
	 * 
	 * @param isLAN
	 */
	public void setLAN(boolean isLAN) {
		this.isLAN = isLAN;
	}

	/**
	 * 添加 缓存url
	 * 
	 * @param url
	 */
	public void addCacheUrls(String url) {
		this.cacheUrls.add(url);
	}

	/**
	 * 添加缓存默认url,常用接口缓存
	 * 
	 * @param set
	 */
	public void addCacheUrls(Set<String> set) {
		this.cacheUrls.addAll(set);
	}

	/**
	 * 版本更新缓存cache cacheNoUpdateUrls
	 * 
	 * @param url
	 */
	public void addCacheNoUpdateUrls(String url) {
		this.cacheNoUpdateUrls.add(url);
	}

	/**
	 * 获取 版本更新缓存cache url,以||分隔
	 * 
	 * @return
	 */
	public String getCacheNoUpdateUrls() {
		// Same format as getCacheUrls, but for the no-update set alone, which is read directly
		// rather than copied.
		Set<String> cacheSet = cacheNoUpdateUrls;
		StringBuffer cacheBuffer = new StringBuffer();
		String noUpdateUrls = "";
		if (cacheSet == null || cacheSet.isEmpty()) {
			noUpdateUrls = "";
		} else {
			for (Object value : cacheSet) {
				if (value == null) {
					value = "";
				}
				cacheBuffer.append(value).append("||");
			}
			noUpdateUrls = cacheBuffer.toString();

		}
		return noUpdateUrls;
	}

	/**
	 * 自定义客户端类型(VersionTypeEnum)
	 */
	private VersionTypeEnum customType = VersionTypeEnum.WK;

	/**
	 * 获取 自定义客户端类型
	 */
	public VersionTypeEnum getCustomType() {
		return customType;
	}

	/**
	 * 设置自定义客户端类型
	 */
	public void setCustomType(VersionTypeEnum customType) {
		this.customType = customType;
	}

	/**
	 * 用户所在的城市代码
	 */
	private String cityCode = "0";

	/**
	 * 获取 用户所在的城市代码
	 */
	public String getCityCode() {
		// A citycodeConfig preference wins. If it is empty, FFK builds use a fixed code, and other
		// builds fall back to the city_code preference and then to the cityCode field, which is 0.
		String citycode = SKSharePerfance.getInstance().getString(
				"citycodeConfig", "");
		if (SKTextUtil.isNull(citycode)) {
			if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
				citycode = "0755999";
			} else {
				citycode = SKSharePerfance.getInstance().getString(
						"city_code", cityCode);
			}
		}
		return citycode;
	}

	/**
	 * 数据缓存数据库
	 */
	public SQLiteDatabase sqLiteDatabase;

	/**
	 * 获取数据缓存数据库
	 */
	public SQLiteDatabase getSqLiteDatabase() {
		return sqLiteDatabase;
	}

	/**
	 * 设置数据缓存数据库,建表并清理过期缓存
	 */
	public void setSqLiteDatabase(SQLiteDatabase sqLiteDatabase) {
		// The table is created before cleanup so the pruning has a table to work on. cacheSaveDays
		// is read at this point, so setCacheSaveDays must be called first for its value to affect
		// this pruning.
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cache( _id integer primary key,cacheUrl varchar,cacheData varchar,cacheTime varchar)");
		CacheManager.cleanCacheByDate(sqLiteDatabase, this.getCacheSaveDays());
		// The field is assigned only after both statements succeed. If either throws, the previous
		// database stays in place.
		this.sqLiteDatabase = sqLiteDatabase;
	}

	/**
	 * 数据缓存天数
	 */
	public int cacheSaveDays = 30;

	/**
	 * 获取缓存天数
	 */
	public int getCacheSaveDays() {
		return cacheSaveDays;
	}

	/**
	 * 设置缓存天数
	 */
	public void setCacheSaveDays(int cacheSaveDays) {
		this.cacheSaveDays = cacheSaveDays;
	}

	/**
	 * Returns WKUtilConfig.mContext, not the context field written by setContext.
	 */
	public Context getContext() {
		return WKUtilConfig.mContext;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean getOpenHint() {
		return openHint;
	}

	public void setOpenHint(boolean openHint) {
		this.openHint = openHint;
	}

	public boolean getOpenChecKout() {
		return openChecKout;
	}

	public void setOpenChecKout(boolean openChecKout) {
		this.openChecKout = openChecKout;
	}

	public boolean getZip() {
		return zip;
	}

	public void setZip(boolean zip) {
		this.zip = zip;
	}

}
