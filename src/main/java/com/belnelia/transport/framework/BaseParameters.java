/*
 * Base for request parameter objects: subclasses supply their own parameter map, validation and
 * JSON parsing, and this class holds the fields common to every request. The constructor copies
 * defaults from the shared SKServiceAgentConfig singleton over the field initialisers.
 * getBaseParamsMap turns the common fields into a sorted map, which SKAsyncTask combines with the
 * subclass map to build a cache key. The Gson instance is available to subclasses for parsing.
 */
package com.belnelia.transport.framework;

import com.google.gson.Gson;
import com.belnelia.enums.VersionType;
import com.belnelia.transport.framework.enums.DataType;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.Session;

import java.util.Map;
import java.util.TreeMap;

public abstract class BaseParameters {

	/**
	 * Request-specific parameters. SKAsyncTask appends this map's toString after the base map's to
	 * form the cache key.
	 */
	public abstract Map<String,Object> getParamsMap();

	/**
	 * Returns null when the parameters are valid. SKAsyncTask treats any non-null result as a
	 * failure and sends no request.
	 */
	public abstract SKError checkParams();

	/**
	 * Parses a response body into a bean. It is called with the network result, with cached text,
	 * or with null when test data is on.
	 */
	public abstract BaseJsonBean fromJson(String object);

	protected Gson gson = new Gson();
	/**版本**/
	private String version = "V001";
	/**终端类型**/
	private TerminalType terminalType = TerminalType.PHONE;
	/**终端分辨率**/
	private String resolution ="1280*720";
	/**是否压缩**/
	private boolean zip = false;
	
	/**服务类型**/
	private ServiceType serviceType=ServiceType.FUC_URL;
	/**数据类型默认JSON**/
	private DataType  dataType=DataType.JSON;
	/**版本类型**/
	private VersionType customType = VersionType.WK;
	/** 城市Id **/
	private String cityCode="0";
	/**微看账号**/
	private String velrevelID;
	/**是否测试数据**/
	private boolean testData=false;
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public TerminalType getTerminalType() {
		return terminalType;
	}
	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public ServiceType getServiceType() {
		return serviceType;
	}
	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public VersionType getCustomType() {
		return customType;
	}
	public void setCustomType(VersionType customType) {
		this.customType = customType;
	}
	public boolean getZip() {
		return zip;
	}
	public void setZip(boolean zip) {
		this.zip = zip;
	}
	public DataType getDataType() {
		return dataType;
	}
	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}
	public String getVelrevelID() {
		return velrevelID;
	}
	public void setVelrevelID(String velrevelID) {
		this.velrevelID = velrevelID;
	}
	public boolean isTestData() {
		return testData;
	}
	public void setTestData(boolean testData) {
		this.testData = testData;
	}
	/**
	 * 初始化
	 */
	public BaseParameters() {
	    // Field initialisers run before this body, so these config values replace the defaults
	    // above. serviceType, dataType and testData keep their defaults, and velrevelID stays null
	    // until a logged-in call to getBaseParamsMap fills it.
	    SKServiceAgentConfig agentConfig = SKServiceAgentConfig
                .getInstance();
	    this.version=agentConfig.getVersion();
	    this.terminalType=agentConfig.getTerminalType();
	    this.resolution=agentConfig.getResolution();
	    this.zip=agentConfig.getZip();
	    this.customType=agentConfig.getCustomType();
	    this.cityCode=agentConfig.getCityCode();
	}
	
	public Map<String, Object> getBaseParamsMap(){
		// A TreeMap keeps keys sorted, so the same parameters always give the same toString text.
		// This matters because SKAsyncTask builds its cache key from that text.
		Map<String,Object> params  = new TreeMap<String, Object>();
		// For any data type other than JSON the map is returned empty.
		if(getDataType() == DataType.JSON){
			params.put("version", version);
			params.put("terminalType",terminalType.getValue());
			params.put("resolution", resolution);
			// zip is sent as "1" or "0" rather than as a boolean. The enum fields terminalType and
			// customType are sent through getValue.
			params.put("zip", zip ? "1" : "0");
			params.put("customType", customType.getValue());
			params.put("cityCode", cityCode);

			 // velrevelID is refreshed and sent only while logged in; otherwise the key is left out
			 // and the field keeps its earlier value.
			 Session session = Session.getInstance();
			if (session.isLogined()) {
				velrevelID=session.getUserInfo().getName();
				params.put("velrevelID", velrevelID);
			}

		}
		return params;

	}
}
