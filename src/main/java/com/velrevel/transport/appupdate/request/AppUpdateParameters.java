/*
 * Carries the inputs of an app-update check, built either through the seven-argument constructor
 * or through setters, and hands them on as a sorted parameter map. checkParams requires four of
 * the fields to be present before it reports success. fromJson decodes the server reply into
 * AppUpdateJson and returns null when decoding throws.
 */
package com.velrevel.transport.appupdate.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.appupdate.response.AppUpdateJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppUpdateParameters extends BaseParameters {
	private String version;
	private String mac;
	private String application;
	private String imei;
	private Integer terminaltype;
	private String system;
	private String channelId;
	/** 地区Code */
	private String areacode;
	

	/**
	 * areacode is not a constructor argument, so it stays null until setAreacode is called.
	 */
	public AppUpdateParameters(String version, String mac, String application,
                               String imei, Integer terminaltype, String system, String channelId) {
		this.version = version;
		this.mac = mac;
		this.application = application;
		this.imei = imei;
		this.terminaltype = terminaltype;
		this.system = system;
		this.channelId = channelId;
	}


	public String getSystem() {
		return system;
	}


	public void setSystem(String system) {
		this.system = system;
	}


	/**
	 * The no-argument form leaves every field null; set version, application, terminaltype and
	 * system before calling checkParams, or it reports an error.
	 */
	public AppUpdateParameters() {
	}
	
	
	/**
	 * Overrides the BaseParameters accessor so that the version is read from this class's own
	 * field.
	 */
	@Override
	public String getVersion() {
		return version;
	}

	public String getMac() {
		return mac;
	}

	public String getApplication() {
		return application;
	}

	public String getImei() {
		return imei;
	}

	public Integer getTerminaltype() {
		return terminaltype;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setTerminaltype(Integer terminaltype) {
		this.terminaltype = terminaltype;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	@Override
	public SKError checkParams() {
		// The checks run in a fixed order and return only the first failure, so with both version
		// and system missing the SKError names version. mac, imei, channelId and areacode are
		// never checked.
		if (SKTextUtil.isNull(version)) {
			return new SKError(SKError.CHECK_ERROR,"version","version不能为空");
		}
		if (SKTextUtil.isNull(application)) {
			return new SKError(SKError.CHECK_ERROR,"application","application不能为空");
		}
		if (SKTextUtil.isNull(terminaltype)) {
			return new SKError(SKError.CHECK_ERROR,"terminaltype","terminaltype不能为空");
		}
		if (SKTextUtil.isNull(system)) {
			return new SKError(SKError.CHECK_ERROR,"system","system不能为空");
		}
		// null means every required field passed.
		return null;
	}
	
	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders the keys alphabetically: application, areacode, channelId, imei, mac,
		// system, terminaltype, version. Optional fields are put even when null.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("version", this.version);
		paramsMap.put("mac", this.mac);
		paramsMap.put("application", this.application);
		paramsMap.put("imei", this.imei);
		paramsMap.put("terminaltype", this.terminaltype);
		paramsMap.put("system", this.system);
		paramsMap.put("channelId", this.channelId);
		paramsMap.put("areacode", this.areacode);
		return paramsMap;
	}
	
	
	@Override
	public AppUpdateJson fromJson(String jsonData) {
		AppUpdateJson appUpdateJson=null;
		try {
			// Any exception from gson, such as one from malformed JSON, is caught and logged and
			// leaves a null result; there is no test-data branch here, so parsing is always
			// attempted.
			appUpdateJson=gson.fromJson(jsonData, new TypeToken<AppUpdateJson>(){}.getType());
		} catch (Exception e) {
			SKLog.e("转换getAppUpdate对象时出错"+e.getStackTrace());
		}
		return appUpdateJson;
	}
}
