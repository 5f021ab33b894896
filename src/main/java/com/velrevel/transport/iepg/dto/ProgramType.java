package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 直播节目分类
 */
public class ProgramType implements Serializable {
	private String typeId; /** 分类ID */
	private String typeName; /** 分类名称 */

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
