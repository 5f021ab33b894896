/*
 * Collects the inputs of an add-favorite request through setters, turns them into a sorted
 * parameter map for sending, and parses the reply into a FavoriteJson. checkParams does no
 * validation, so any combination of fields is accepted, including all of them null. fromJson
 * either skips parsing in test-data mode or decodes the reply with the gson instance inherited
 * from BaseParameters.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserAddFavoriteParameters extends BaseParameters {
	private String iconUrl;
	private String command;
	private String objDesc;
	private String ticket;
	private String objId;
	private String name;
	private String logoUrl;
	private String type;
	private String data;
	/**
	 * networkID, tsID and serviceID are primitives, so an unset value goes into the map as 0
	 * rather than being left out, and the map holds it as an autoboxed Integer.
	 */
	private int networkID;
	private int tsID;
	private int serviceID;
	private String logicNumber;
	private String customTypes;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getObjDesc() {
		return objDesc;
	}

	public void setObjDesc(String objDesc) {
		this.objDesc = objDesc;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getNetworkID() {
		return networkID;
	}

	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}

	public int getTsID() {
		return tsID;
	}

	public void setTsID(int tsID) {
		this.tsID = tsID;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps the keys in natural String order, so iteration yields command,
		// customTypes, data, iconUrl, logicNumber, logoUrl, name, networkID, objDesc, objId,
		// serviceID, ticket, tsID, type whatever the put order; null strings are still put as
		// entries.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("objId", this.objId);
		paramsMap.put("name", this.name);
		paramsMap.put("logoUrl", this.logoUrl);
		paramsMap.put("type", this.type);
		paramsMap.put("ticket", this.ticket);
		paramsMap.put("objDesc", this.objDesc);
		paramsMap.put("data", this.data);
		paramsMap.put("command", this.command);
		paramsMap.put("networkID", this.networkID);
		paramsMap.put("tsID", this.tsID);
		paramsMap.put("serviceID", this.serviceID);
		paramsMap.put("iconUrl", this.iconUrl);
		paramsMap.put("logicNumber", this.logicNumber);
		paramsMap.put("customTypes", this.customTypes);
		return paramsMap;
	}

	@Override
	public SKError checkParams() {
		// Returning null signals that no check failed, so every instance passes validation.
		return null;
	}

	@Override
	public FavoriteJson fromJson(String jsonData) {
		FavoriteJson favoriteJson=null;
		// In test-data mode jsonData is ignored and a new default FavoriteJson is returned, so the
		// caller never receives null on this path.
		if(this.isTestData()){
			favoriteJson = new FavoriteJson();
		}else{
			// A parse failure is logged with the exception and yields null.
			try {
				// The anonymous TypeToken subclass supplies the target Type that gson decodes
				// into.
				favoriteJson=gson.fromJson(jsonData, new TypeToken<FavoriteJson>(){}.getType());
			} catch (Exception e) {
				SKLog.e("转换FavoriteJson对象时出错: " + e);
			}
		}
		return favoriteJson;
	}

}
