package com.velrevel.transport.appstore.dto;

import java.io.Serializable;

/**
 * 应用详情
 */
public class AppDetail implements Serializable {
	private String appId; /** 应用ID */
	private String name; /** 应用名称 */
	private String appFilePackage; /** 包名 */
	private int versionCode; /** 版本号 */
	private String version; /** 版本名称 */
	private long size; /** 安装包大小(KB) */
	private String apkFileUrl; /** 安装包地址 */
	private String[] appLogos; /** 图标地址 */
	private String[] appImages; /** 截图地址 */
	private String appDesc; /** 简介 */
	private String description; /** 详细描述 */
	private String memo; /** 备注 */
	private String tags; /** 标签 */
	private String command; /** 启动命令 */
	private int opMode; /** 操作方式 */
	private String opFileUrl; /** 操作说明文件 */
	private ResourceFile resourceFile; /** 资源文件 */
	private String categoryID; /** 分类ID(上报用) */
	private String subjectID; /** 专题ID(上报用) */
	private String panelID; /** 面板ID(上报用) */
	private String panelType; /** 面板类型(上报用) */

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppFilePackage() {
		return appFilePackage;
	}

	public void setAppFilePackage(String appFilePackage) {
		this.appFilePackage = appFilePackage;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getApkFileUrl() {
		return apkFileUrl;
	}

	public void setApkFileUrl(String apkFileUrl) {
		this.apkFileUrl = apkFileUrl;
	}

	public String[] getAppLogos() {
		return appLogos;
	}

	public void setAppLogos(String[] appLogos) {
		this.appLogos = appLogos;
	}

	public String[] getAppImages() {
		return appImages;
	}

	public void setAppImages(String[] appImages) {
		this.appImages = appImages;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public int getOpMode() {
		return opMode;
	}

	public void setOpMode(int opMode) {
		this.opMode = opMode;
	}

	public String getOpFileUrl() {
		return opFileUrl;
	}

	public void setOpFileUrl(String opFileUrl) {
		this.opFileUrl = opFileUrl;
	}

	public ResourceFile getResourceFile() {
		return resourceFile;
	}

	public void setResourceFile(ResourceFile resourceFile) {
		this.resourceFile = resourceFile;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public String getPanelID() {
		return panelID;
	}

	public void setPanelID(String panelID) {
		this.panelID = panelID;
	}

	public String getPanelType() {
		return panelType;
	}

	public void setPanelType(String panelType) {
		this.panelType = panelType;
	}
}
