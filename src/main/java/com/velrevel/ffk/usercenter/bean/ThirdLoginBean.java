/*
 * Plain mutable holder for one third-party login option: an icon resource id, a package name, a
 * share-platform type from the Umeng SDK, display and app-specific type strings, and a bound flag.
 * Fields stay at their defaults (0, null, false) until their setters run.
 */
package com.velrevel.ffk.usercenter.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdLoginBean{
	private int resId;
	private String pacakageName;
	/**
	 * Umeng platform enum; null until setType is called.
	 */
	private SHARE_MEDIA type;
	private String typeName;
	private String selfType;
	private boolean isBind;
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public String getPacakageName() {
		return pacakageName;
	}
	public void setPacakageName(String pacakageName) {
		this.pacakageName = pacakageName;
	}
	public SHARE_MEDIA getType() {
		return type;
	}
	public void setType(SHARE_MEDIA type) {
		this.type = type;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public boolean isBind() {
		return isBind;
	}
	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}
	public String getSelfType() {
		return selfType;
	}
	public void setSelfType(String selfType) {
		this.selfType = selfType;
	}
	
	
	
}
