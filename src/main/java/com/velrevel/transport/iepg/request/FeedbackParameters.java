package com.velrevel.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.FeedbackJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * Feedback request. Box details come from shared preferences, phone details from setters, and
 * login details from the session when the map is built.
 */
public class FeedbackParameters extends BaseParameters {
	private String boxAppkey;
	/**
	 * type and contactWay are Integer, so an unset value is sent as null rather than 0.
	 */
	private Integer type;
	private String detail;
	/**
	 * Box fields are read once, when the instance is constructed, and default to an empty string.
	 * A later change to the preferences only shows up in a new instance.
	 */
	private String tvModel = SKSharePerfance.getInstance().getString(
			"tvModel", "");
	private String boxModel = SKSharePerfance.getInstance().getString(
			"boxModel", "");
	private String boxBrand = SKSharePerfance.getInstance().getString(
			"boxBrand", "");
	private String boxSerialNumber = SKSharePerfance.getInstance().getString(
			"boxSerialNumber", "");
	private String boxMac = SKSharePerfance.getInstance()
			.getString("boxMac", "");
	private String boxIp = SKSharePerfance.getInstance().getString("boxIp", "");
	private String boxRomVersion = SKSharePerfance.getInstance().getString(
			"boxRomVersion", "");
	private String boxAppVersion = SKSharePerfance.getInstance().getString(
			"boxAppVersion", "");
	private String boxAccess = SKSharePerfance.getInstance().getString(
			"boxAccess", "");
	private String phoneBrand;
	private String phoneModel;
	private String phoneMac;
	private String phoneSerialNumber;
	private String phoneAppkey;
	private String phoneAccess;
	private String phoneIp;
	private String romVersion;
	private String appVersion;
	private Integer contactWay;
	private String contactInfo;

	/**
	 * @return the boxAppkey
	 */
	public String getBoxAppkey() {
		return boxAppkey;
	}

	/**
	 * @param boxAppkey
	 *            the boxAppkey to set
	 */
	public void setBoxAppkey(String boxAppkey) {
		this.boxAppkey = boxAppkey;
	}

	/**
	 * @return the phoneAppkey
	 */
	public String getPhoneAppkey() {
		return phoneAppkey;
	}

	/**
	 * @param phoneAppkey
	 *            the phoneAppkey to set
	 */
	public void setPhoneAppkey(String phoneAppkey) {
		this.phoneAppkey = phoneAppkey;
	}

	/**
	 * @return the boxBrand
	 */
	public String getBoxBrand() {
		return boxBrand;
	}

	/**
	 * @param boxBrand
	 *            the boxBrand to set
	 */
	public void setBoxBrand(String boxBrand) {
		this.boxBrand = boxBrand;
	}

	/**
	 * @return the boxSerialNumber
	 */
	public String getBoxSerialNumber() {
		return boxSerialNumber;
	}

	/**
	 * @param boxSerialNumber
	 *            the boxSerialNumber to set
	 */
	public void setBoxSerialNumber(String boxSerialNumber) {
		this.boxSerialNumber = boxSerialNumber;
	}

	/**
	 * @return the boxMac
	 */
	public String getBoxMac() {
		return boxMac;
	}

	/**
	 * @param boxMac
	 *            the boxMac to set
	 */
	public void setBoxMac(String boxMac) {
		this.boxMac = boxMac;
	}

	/**
	 * @return the boxIp
	 */
	public String getBoxIp() {
		return boxIp;
	}

	/**
	 * @param boxIp
	 *            the boxIp to set
	 */
	public void setBoxIp(String boxIp) {
		this.boxIp = boxIp;
	}

	/**
	 * @return the boxRomVersion
	 */
	public String getBoxRomVersion() {
		return boxRomVersion;
	}

	/**
	 * @param boxRomVersion
	 *            the boxRomVersion to set
	 */
	public void setBoxRomVersion(String boxRomVersion) {
		this.boxRomVersion = boxRomVersion;
	}

	/**
	 * @return the boxAppVersion
	 */
	public String getBoxAppVersion() {
		return boxAppVersion;
	}

	/**
	 * @param boxAppVersion
	 *            the boxAppVersion to set
	 */
	public void setBoxAppVersion(String boxAppVersion) {
		this.boxAppVersion = boxAppVersion;
	}

	/**
	 * @return the boxAccess
	 */
	public String getBoxAccess() {
		return boxAccess;
	}

	/**
	 * @param boxAccess
	 *            the boxAccess to set
	 */
	public void setBoxAccess(String boxAccess) {
		this.boxAccess = boxAccess;
	}

	/**
	 * @return the phoneBrand
	 */
	public String getPhoneBrand() {
		return phoneBrand;
	}

	/**
	 * @param phoneBrand
	 *            the phoneBrand to set
	 */
	public void setPhoneBrand(String phoneBrand) {
		this.phoneBrand = phoneBrand;
	}

	/**
	 * @return the phoneModel
	 */
	public String getPhoneModel() {
		return phoneModel;
	}

	/**
	 * @param phoneModel
	 *            the phoneModel to set
	 */
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	/**
	 * @return the phoneMac
	 */
	public String getPhoneMac() {
		return phoneMac;
	}

	/**
	 * @param phoneMac
	 *            the phoneMac to set
	 */
	public void setPhoneMac(String phoneMac) {
		this.phoneMac = phoneMac;
	}

	/**
	 * @return the phoneSerialNumber
	 */
	public String getPhoneSerialNumber() {
		return phoneSerialNumber;
	}

	/**
	 * @param phoneSerialNumber
	 *            the phoneSerialNumber to set
	 */
	public void setPhoneSerialNumber(String phoneSerialNumber) {
		this.phoneSerialNumber = phoneSerialNumber;
	}

	/**
	 * @return the phoneAccess
	 */
	public String getPhoneAccess() {
		return phoneAccess;
	}

	/**
	 * @param phoneAccess
	 *            the phoneAccess to set
	 */
	public void setPhoneAccess(String phoneAccess) {
		this.phoneAccess = phoneAccess;
	}

	/**
	 * @return the phoneIp
	 */
	public String getPhoneIp() {
		return phoneIp;
	}

	/**
	 * @param phoneIp
	 *            the phoneIp to set
	 */
	public void setPhoneIp(String phoneIp) {
		this.phoneIp = phoneIp;
	}

	/**
	 * @return the romVersion
	 */
	public String getRomVersion() {
		return romVersion;
	}

	/**
	 * @param romVersion
	 *            the romVersion to set
	 */
	public void setRomVersion(String romVersion) {
		this.romVersion = romVersion;
	}

	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @return the tvModel
	 */
	public String getTvModel() {
		return tvModel;
	}

	/**
	 * @param tvModel
	 *            the tvModel to set
	 */
	public void setTvModel(String tvModel) {
		this.tvModel = tvModel;
	}

	/**
	 * @return the boxModel
	 */
	public String getBoxModel() {
		return boxModel;
	}

	/**
	 * @param boxModel
	 *            the boxModel to set
	 */
	public void setBoxModel(String boxModel) {
		this.boxModel = boxModel;
	}

	/**
	 * @return the contactWay
	 */
	public Integer getContactWay() {
		return contactWay;
	}

	/**
	 * @param contactWay
	 *            the contactWay to set
	 */
	public void setContactWay(Integer contactWay) {
		this.contactWay = contactWay;
	}

	/**
	 * @return the contactInfo
	 */
	public String getContactInfo() {
		return contactInfo;
	}

	/**
	 * @param contactInfo
	 *            the contactInfo to set
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion
	 *            the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * 校验参数是否合规，合规返回null，不合规返回SKError
	 * 
	 * @return SKError
	 */
	@Override
	public SKError checkParams() {

		// Only type, detail and appVersion are required. The first one missing, in this order, is
		// the one reported.
		if (SKTextUtil.isNull(type)) {
			return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
		}
		if (SKTextUtil.isNull(detail)) {
			return new SKError(SKError.CHECK_ERROR, "detail", "detail不能为空");
		}
		if (SKTextUtil.isNull(appVersion)) {
			return new SKError(SKError.CHECK_ERROR, "appVersion", "appVersion不能为空");
		}

		return null;
	}

	/**
	 * 获取参数MAP
	 * 
	 * @return Map
	 */
	@Override
	public Map<String, Object> getParamsMap() {

		// Null values are kept as map entries. Only boxAppkey and the login fields are ever left
		// out.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("type", type);
		paramsMap.put("detail", detail);
		paramsMap.put("tvModel", tvModel);
		paramsMap.put("boxModel", boxModel);
		paramsMap.put("boxBrand", boxBrand);
		paramsMap.put("boxSerialNumber", boxSerialNumber);
		paramsMap.put("boxMac", boxMac);
		paramsMap.put("boxIp", boxIp);
		paramsMap.put("boxRomVersion", boxRomVersion);
		paramsMap.put("boxAppVersion", boxAppVersion);
		paramsMap.put("boxAccess", boxAccess);
		paramsMap.put("phoneBrand", phoneBrand);
		paramsMap.put("phoneModel", phoneModel);
		paramsMap.put("phoneMac", phoneMac);
		paramsMap.put("phoneSerialNumber", phoneSerialNumber);

		// The boxAppkey sent is read from preferences, not from the boxAppkey field. It is omitted
		// when the stored value is empty.
		String boxAppkey = SKSharePerfance.getInstance().getString("boxAppkey",
				"");
		if (!SKTextUtil.isNull(boxAppkey)) {
			paramsMap.put("boxAppkey", boxAppkey);
		}

		// phoneAppkey likewise comes from ApplicationUtil, so a value passed to setPhoneAppkey is
		// not what gets sent.
		String appKey = ApplicationUtil.getPhoneAppkey();
		paramsMap.put("phoneAppkey", appKey);
		paramsMap.put("phoneAccess", phoneAccess);
		paramsMap.put("phoneIp", phoneIp);
		paramsMap.put("romVersion", romVersion);
		paramsMap.put("appVersion", appVersion);
		paramsMap.put("contactWay", contactWay);
		paramsMap.put("contactInfo", contactInfo);

		// velrevelID and nickname are added only for a logged-in session. Feedback sent while logged
		// out carries neither key.
		if (Session.getInstance().isLogined()) {
			paramsMap.put("velrevelID", Session.getInstance().getUserInfo()
					.getName());
			paramsMap.put("nickname", Session.getInstance().getUserInfo()
					.getNickname());
		}
		// customType is always sent, and its value comes from the base class.
		paramsMap.put("customType", getCustomType().getValue());
		return paramsMap;
	}

	/**
	 * 解析参数类
	 * 
	 * @param json 待解析字段
	 * 
	 */
	@Override
	public FeedbackJson fromJson(String json) {

		FeedbackJson result = null;
		// In test-data mode the json is ignored and an empty FeedbackJson is returned.
		if (isTestData()) {
			result = new FeedbackJson();
		} else {
			try {
				// Malformed json is logged and the method returns null.
				result = gson.fromJson(json, new TypeToken<FeedbackJson>() {
				}.getType());
			} catch (Exception e) {
				SKLog.e(e);
			}
		}
		return result;

	}
}
