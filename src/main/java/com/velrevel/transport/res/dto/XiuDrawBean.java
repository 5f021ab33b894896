package com.velrevel.transport.res.dto;

import java.io.Serializable;

/**
 * 抽红包结果
 */
public class XiuDrawBean implements Serializable {
	private String drawId; /** 抽奖ID */
	private boolean needVerifyCode; /** 是否需要验证码 */
	private int wait; /** 下次抽取需等待的秒数 */
	private int adShowType; /** 广告展示方式 */
	private String templateType; /** 广告模板类型 */
	private String templateUrl; /** 广告模板地址 */
	private String adMasterName; /** 广告主名称 */
	private String adMasterLogoUrl; /** 广告主图标 */
	private RedContentBean content; /** 红包内容 */

	public String getDrawId() {
		return drawId;
	}

	public void setDrawId(String drawId) {
		this.drawId = drawId;
	}

	public boolean isNeedVerifyCode() {
		return needVerifyCode;
	}

	public void setNeedVerifyCode(boolean needVerifyCode) {
		this.needVerifyCode = needVerifyCode;
	}

	public int getWait() {
		return wait;
	}

	public void setWait(int wait) {
		this.wait = wait;
	}

	public int getAdShowType() {
		return adShowType;
	}

	public void setAdShowType(int adShowType) {
		this.adShowType = adShowType;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getTemplateUrl() {
		return templateUrl;
	}

	public void setTemplateUrl(String templateUrl) {
		this.templateUrl = templateUrl;
	}

	public String getAdMasterName() {
		return adMasterName;
	}

	public void setAdMasterName(String adMasterName) {
		this.adMasterName = adMasterName;
	}

	public String getAdMasterLogoUrl() {
		return adMasterLogoUrl;
	}

	public void setAdMasterLogoUrl(String adMasterLogoUrl) {
		this.adMasterLogoUrl = adMasterLogoUrl;
	}

	public RedContentBean getContent() {
		return content;
	}

	public void setContent(RedContentBean content) {
		this.content = content;
	}
}
