package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 搜索结果海报
 */
public class PosterBean implements Serializable {
	private int shapeType; /** 0:竖图 1:横图 */
	private String localPath; /** 海报相对地址 */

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
