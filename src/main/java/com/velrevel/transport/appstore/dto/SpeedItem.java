package com.velrevel.transport.appstore.dto;

import java.io.Serializable;

/**
 * 加速/检测项
 */
public class SpeedItem implements Serializable {
	private String name; /** 名称 */
	private String size; /** 大小描述 */
	private boolean complete; /** 是否完成 */
	private boolean OK; /** 是否成功 */
	private String failDesc; /** 失败描述 */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean isOK() {
		return OK;
	}

	public void setOK(boolean OK) {
		this.OK = OK;
	}

	public String getFailDesc() {
		return failDesc;
	}

	public void setFailDesc(String failDesc) {
		this.failDesc = failDesc;
	}
}
