/*
 * Holds one bookmark or favorite entry as a mutable serializable bean. It carries identifiers,
 * display text, URLs, timestamps, integer network, TS and service IDs, an attached ProgramInfo,
 * app download fields and UI flags, all reached through plain getters and setters. Serialization
 * writes each field through the default mechanism, except the in-memory Bitmap icon, which a
 * custom writeObject blanks for the length of the write. A deserialized copy therefore comes back
 * with icon null. toString prints only a subset of the fields, for logging.
 */
package com.belnelia.transport.usercenter.dto;

import android.graphics.Bitmap;

import com.belnelia.transport.iepg.dto.ProgramInfo;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * writeObject briefly sets icon to null, so serialize an instance only when no other thread is
 * reading icon at the same time.
 */
public class BookMark implements Serializable {
	private String command;
	private String id;
	private String objId;
	private String name;
	private String logoUrl;
	private long time;
	private int rank;
	private String objDesc;
	private String data;
	private long messageTime;
	private int versionCode;
	private int networkID;
	private int tsID;
	private int serviceID;
	private String terminalType;
	private ProgramInfo programInfo;
	private String iconUrl;
	private String logicNumber;
	private String channelHistoryType;
	/**
	 * Kept out of the serialized form by writeObject, because android.graphics.Bitmap does not
	 * implement Serializable and defaultWriteObject would fail on a non-null value; the field is
	 * not declared transient, so the exclusion depends on that method alone.
	 */
	private Bitmap icon;
	private String appScheme;
	private String apkFileUrl;
	private String appFilePackage;
	private String versionType;
	private String customTypes;
	private boolean isUpdate;
	private int appDownLoadStatus;
	private boolean mark;
	private boolean isOffine;

	public boolean isOffine() {
		return isOffine;
	}

	public void setOffine(boolean isOffine) {
		this.isOffine = isOffine;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public ProgramInfo getProgramInfo() {
		return programInfo;
	}

	public void setProgramInfo(ProgramInfo programInfo) {
		this.programInfo = programInfo;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	/**
	 * Declared apart from the other fields, but serialized and printed by toString in the same way
	 * as them.
	 */
	private boolean haveRed;

	public boolean isHaveRed() {
		return haveRed;
	}

	public void setHaveRed(boolean haveRed) {
		this.haveRed = haveRed;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * The int overload widens its argument into the long field, so setTime(1500) stores 1500L and
	 * callers holding an int need no cast.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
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

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getAppScheme() {
		return appScheme;
	}

	public void setAppScheme(String appScheme) {
		this.appScheme = appScheme;
	}

	public String getApkFileUrl() {
		return apkFileUrl;
	}

	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getAppDownLoadStatus() {
		return appDownLoadStatus;
	}

	public void setAppDownLoadStatus(int appDownLoadStatus) {
		this.appDownLoadStatus = appDownLoadStatus;
	}

	public String getAppFilePackage() {
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage) {
		this.appFilePackage = appFilePackage;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/**
	 * Serialization hook that the object stream calls in place of its default field writing for
	 * this class.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		Bitmap kept = icon;
		// Null the icon so that defaultWriteObject writes null instead of the Bitmap; there is no
		// matching readObject, so the reading side leaves icon null.
		icon = null;
		try {
			out.defaultWriteObject();
		} finally {
			// Restored in finally so the live object keeps its Bitmap even when writing throws an
			// IOException.
			icon = kept;
		}
	}

	public String getChannelHistoryType() {
		return channelHistoryType;
	}

	public void setChannelHistoryType(String channelHistoryType) {
		this.channelHistoryType = channelHistoryType;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	@Override
	public String toString() {
		// Omits icon, programInfo, the app fields and every flag except haveRed; iconUrl and
		// customTypes are printed without quotes, unlike the other strings.
		return "BookMark{" +
				"command='" + command + '\'' +
				", id='" + id + '\'' +
				", objId='" + objId + '\'' +
				", name='" + name + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", time=" + time +
				", rank=" + rank +
				", objDesc='" + objDesc + '\'' +
				", data='" + data + '\'' +
				", messageTime=" + messageTime +
				", haveRed=" + haveRed +
				", networkID=" + networkID +
				", tsID=" + tsID +
				", serviceID=" + serviceID +
				", iconUrl=" + iconUrl +
				", customTypes=" + customTypes +
				'}';
	}
}
