/*
 * Abstract base for request parameters: each subclass supplies its own fields, validation and
 * reply parsing, while this class carries the shared request settings copied from
 * SKServiceAgentConfig. getBaseParamsMap turns those settings plus session and channel data into a
 * sorted map. SKAsyncTask calls checkParams first, then builds both maps, and passes the server
 * reply to fromJson. The text of the sorted maps also forms the cache key, so their key order
 * stays the same from one call to the next.
 */
package com.velrevel.transport.framework;

import com.google.gson.Gson;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.transport.framework.enums.DataType;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;

import java.util.Map;
import java.util.TreeMap;

/** 请求参数抽象类 */
public abstract class BaseParameters {
  /**
   * Shared Gson instance that subclasses use in fromJson.
   */
  protected Gson gson = new Gson();
  /** 接口版本号 */
  private String version = "V001";
  /** 终端类型（平板、手机） */
  private TerminalType terminalType = TerminalType.PHONE;
  /** 分辨率 */
  private String resolution = "1280*720";
  /** 请求的服务地址 */
  private ServiceType serviceType = ServiceType.FUC_URL;
  /** 是否对返回数据进行压缩 */
  private boolean zip = false;
  /** 返回的数据的类型 */
  private DataType dataType = DataType.JSON;
  /** 微看用户Code */
  private String velrevelID;

  /**
   * For search and app services, getBaseParamsMap fills this from ApplicationUtil.channelId, which
   * replaces any value given to the setter.
   */
  private String field_channelId;
  /** 用来标识自定义的版本 */
  private VersionTypeEnum customType = VersionTypeEnum.WK;
  /** 地区Code */
  private String cityCode = "0";

  private String appKey;
  /** 测试用 */
  private boolean testData = false;

  /**
   * Config values replace the field initializers above; serviceType, dataType, velrevelID and
   * testData keep their defaults until set.
   */
  public BaseParameters() {
    SKServiceAgentConfig agentConfig = SKServiceAgentConfig.getInstance();
    version = agentConfig.getVersion();
    terminalType = agentConfig.getTerminalType();
    resolution = agentConfig.getResolution();
    zip = agentConfig.getZip();
    customType = agentConfig.getCustomType();
    cityCode = agentConfig.getCityCode();
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public TerminalType getTerminalType() {
    return terminalType;
  }

  public void setTerminalType(TerminalType terminalType) {
    this.terminalType = terminalType;
  }

  /**
   * 获取分辨率
   *
   * @return 如"800*600"
   */
  public String getResolution() {
    return resolution;
  }

  /**
   * 设置分辨率
   *
   * @param resolution 如"800*600"
   */
  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public ServiceType getServiceType() {
    return serviceType;
  }

  public String checkServiceAddr(String addr) {
    if (!SKTextUtil.isNull(addr)) {
      if (addr.startsWith("http://") || addr.startsWith("https://")) {
        if (!addr.endsWith("/")) {
          addr = addr + "/";
        }
      } else {
        if (addr.endsWith("/")) {
          addr = "http://" + addr;
        } else {
          addr = "http://" + addr + "/";
        }
      }
    }
    return addr;
  }

  /**
   * 设置服务地址
   *
   * @param serviceType 服务类型
   */
  public void setServiceType(ServiceType serviceType) {
    this.serviceType = serviceType;
  }

  /**
   * 城市Code
   *
   * @return
   */
  public String getCityCode() {
    return cityCode;
  }

  /**
   * 设置城市地区Code
   *
   * @param cityCode 城市地区Code
   */
  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  /**
   * 自定义
   *
   * @return
   */
  public VersionTypeEnum getCustomType() {
    return customType;
  }

  /**
   * 设置自定义类型
   *
   * @param customType 自定义类型
   */
  public void setCustomType(VersionTypeEnum customType) {
    this.customType = customType;
  }

  /**
   * 是否对返回的数据进行压缩
   *
   * @return 是否压缩
   */
  public boolean getZip() {
    return zip;
  }

  /**
   * 设置是否对返回的数据进行压缩
   *
   * @param zip 是否压缩
   */
  public void setZip(boolean zip) {
    this.zip = zip;
  }

  public DataType getDataType() {
    return dataType;
  }

  public void setDataType(DataType dataType) {
    this.dataType = dataType;
  }

  public String getVelrevelID() {
    return velrevelID;
  }

  public void setVelrevelID(String velrevelID) {
    this.velrevelID = velrevelID;
  }

  public boolean isTestData() {
    return testData;
  }

  public void setTestData(boolean testData) {
    this.testData = testData;
  }

  public String getFieldChannelId() {
    return field_channelId;
  }

  public void setFieldChannelId(String field_channelId) {
    this.field_channelId = field_channelId;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public Map<String, Object> getBaseParamsMap() {
    Map<String, Object> map = new TreeMap<String, Object>();
    // Only JSON requests get base parameters; for any other data type the returned map is empty.
    if (getDataType() == DataType.JSON) {
      map.put("version", version);
      map.put("terminalType", terminalType.getValue());
      map.put("resolution", resolution);
      map.put("cityCode", cityCode);
      // The appkey is also stored on this object, so getAppKey returns the value from the last map
      // built for a YNM_URL request.
      if (ServiceType.YNM_URL.equals(serviceType)) {
        String appkey = ApplicationUtil.getPhoneAppkey();
        setAppKey(appkey);
        map.put("appkey", appkey);
      }

      if (Session.getInstance().isLogined()) {
        // Overwrites velrevelID with the logged-in user's name on every call. When no user is logged
        // in, velrevelID is not sent.
        velrevelID = Session.getInstance().getUserInfo().getName();
        map.put("velrevelID", velrevelID);
        // The session ticket is added only for FUC_URL requests.
        if (serviceType == ServiceType.FUC_URL) {
          map.put("ticket", Session.getInstance().getUserInfo().getTicket());
        }
      }
      // Both services take the same channel id under different keys: field_channelId for search
      // and channelId for app.
      if (serviceType == ServiceType.SEARCH_URL || serviceType == ServiceType.APP_URL) {
        field_channelId = ApplicationUtil.channelId;
        if (serviceType == ServiceType.SEARCH_URL) {
          map.put("field_channelId", field_channelId);
        } else if (serviceType == ServiceType.APP_URL) {
          map.put("channelId", field_channelId);
        }
      }
    }
    if (customType != VersionTypeEnum.UNKNOWN) {
    }
    return map;
  }

  /**
   * Request-specific parameters; SKAsyncTask uses the text of this map as part of the cache key
   * and in error logs.
   */
  public abstract Map<String, Object> getParamsMap();

  /**
   * Parses a server reply; SKAsyncTask treats a null return as an unparseable reply, and in test
   * mode passes null as the input.
   */
  public abstract BaseJsonBean fromJson(String jsonData);

  /**
   * Returns null when the parameters are valid; a non-null error stops SKAsyncTask before any
   * network call and is passed to onError.
   */
  public abstract SKError checkParams();
}
