/*
 * Defines request type names and the key names of request parameters: the type of content asked
 * for, city and filter settings, set-top box identity fields under "box" keys, and third-party
 * location fields under "third_" keys.
 */
package com.velrevel.ffk.constants;

public class NetWorkConstants {
    /** 请求频道 */
    public static final String TYPE_CHANNEL = "channel";

	/** 请求应用 */
	public static final String TYPE_APP = "app";

	/** 点播 */
	public static final String TYPE_VOD = "vod";

	/**
	 * Unlike the other lower-case type names, this value is camel case ("allVideo") and must be
	 * sent exactly as written.
	 */
	public static final String TYPE_NETWORKVIDEO = "allVideo";

    /** 城市编码 */
    public static final String CITY_CODE = "city_code";
    /** 过滤关键字 **/
    public static final String KEY_LIST="key_list";
    /** 过滤条件 **/
    public static final String FILT_CONDITION = "filt_condition";
	// /////////////////////电信EPG专用的参数///////////////////
	// /////////////////////////////////////////////////////
    /** 电信网管分配根据机顶盒mac地址标识盒子的信息ID **/
    public static final String BOX_MAX = "boxMac";
    /** 电信网管分配根据用户账号来标识用户的信息ID */
    public static final String BOX_ACCESS = "boxAccess";
    /** 产品编码，标识出具体是那一款产品，由电信标准统一分配 */
    public static final String BOX_APPKEY = "boxAppkey";
    /** EPG的版本号，由应用开发商统一规范编号 */
    public static final String BOX_APPVERSION = "boxAppVersion";
    /** 固件版本号由硬件生产厂商统一AD5规范编号 */
    public static final String BOX_ROMVERSION = "boxRomVersion";
    /** 设备序列号 ,机顶盒生产厂商统一规范编号 */
    public static final String BOX_SERIALNUMBER = "boxSerialNumber";
    /** 电信用户ip地址 */
    public static final String BOX_IP = "boxIp";
    /** 涵盖软硬件信息 ,固件AD5规范编号中的部分信息 */
    public static final String BOX_MODEL = "boxModel";
    /** 机顶盒品牌 */
    public static final String BOX_BRAND = "boxBrand";
    /**
     * 用于表明产品属于哪一个电信定制版
     */
    public static final String TV_MODEL = "tvModel";

	/**** 第三方ip ****/
	public static final String THIRD_IP = "third_ip";
	/**
	 * The location keys come in id/name pairs for country, area, county, region and city; THIRD_IP
	 * and THIRD_ISP have no pair.
	 */
	public static final String THIRD_COUNTRY_ID = "third_country_id";
	public static final String THIRD_COUNTRY_NAME = "third_country_name";
	public static final String THIRD_AREA_ID = "third_area_id";
	public static final String THIRD_AREA_NAME = "third_area_name";
	public static final String THIRD_COUNTY_ID = "third_county_id";
	public static final String THIRD_COUNTY_NAME = "third_county_name";
	public static final String THIRD_REGION_ID = "third_region_id";
	public static final String THIRD_REGION_NAME = "third_region_name";
	public static final String THIRD_CITY_ID = "third_city_id";
	public static final String THIRD_CITY_NAME = "third_city_name";
	public static final String THIRD_ISP = "third_isp";

}
