package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 海报信息
 */
public class PosterInfo implements Serializable {
	private int type; /** 海报类型(1:频道图标) */
	private int shapeType; /** 0:竖图 1:横图 */
	private String localPath; /** 海报地址 */

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
