package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.response.GetProgramTypeJson;
import com.velrevel.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters for program types. None of the six fields is required.
 */
public class GetProgramTypeParameters extends BaseParameters {
	private Integer serviceID;
	private String type;
	private String smartcardID;
	private Integer tsID;
	private Integer networkID;
	private String typeId;

	/**
	 * @return the serviceID
	 */
	public Integer getServiceID() {
		return serviceID;
	}

	/**
	 * @param serviceID
	 *            the serviceID to set
	 */
	public void setServiceID(Integer serviceID) {
		this.serviceID = serviceID;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the smartcardID
	 */
	public String getSmartcardID() {
		return smartcardID;
	}

	/**
	 * @param smartcardID
	 *            the smartcardID to set
	 */
	public void setSmartcardID(String smartcardID) {
		this.smartcardID = smartcardID;
	}

	/**
	 * @return the tsID
	 */
	public Integer getTsID() {
		return tsID;
	}

	/**
	 * @param tsID
	 *            the tsID to set
	 */
	public void setTsID(Integer tsID) {
		this.tsID = tsID;
	}

	/**
	 * @return the networkID
	 */
	public Integer getNetworkID() {
		return networkID;
	}

	/**
	 * @param networkID
	 *            the networkID to set
	 */
	public void setNetworkID(Integer networkID) {
		this.networkID = networkID;
	}

	/**
	 * @return the typeId
	 */
	public String getTypeId() {
		return typeId;
	}

	/**
	 * @param typeId
	 *            the typeId to set
	 */
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * No field is checked, so validation passes even when every field is null.
	 */
	@Override
	public SKError checkParams() {

		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// All six fields are put, nulls included. Sorted key order is networkID, serviceID,
		// smartcardID, tsID, type, typeId.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("smartcardID", smartcardID);
		params.put("tsID", tsID);
		params.put("networkID", networkID);
		params.put("serviceID", serviceID);
		params.put("typeId", typeId);
		params.put("type", type);
		return params;
	}

	@Override
	public GetProgramTypeJson fromJson(String jsonData) {
		// Returns null when parsing throws. The exception is logged.
		GetProgramTypeJson json = null;
		try {
			Type objectType = new TypeToken<GetProgramTypeJson>() {
			}.getType();
			json = gson.fromJson(jsonData, objectType);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
