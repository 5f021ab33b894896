package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 数据版本
 */
public class DataVersion implements Serializable {
	private String type; /** 数据类型 */
	private String objectID; /** 对象ID */
	private int version; /** 版本号 */

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
