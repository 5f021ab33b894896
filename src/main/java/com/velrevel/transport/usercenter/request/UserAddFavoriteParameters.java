/*
 * Collects the description of an item to add to the user's favorites, from object ID, names and
 * URLs to broadcast identifiers, play position and time, and sends all of them as one sorted
 * request map. No field is required: checkParams accepts everything. The reply becomes a
 * FavoriteJson, either parsed from jsonData or, in test-data mode, a fresh empty one.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.FavoriteJson;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class UserAddFavoriteParameters extends BaseParameters {

    private String objId;
    private String name;//资源名称
    private String logoUrl;//图标链接
    private String type;
    private String data;
    /**
     * networkID, tsID and serviceID are primitive ints, so when never set they are sent as 0, not
     * null.
     */
    private int networkID;//公共网络ID
    private int tsID;
    private int serviceID;
    private String command;//资源命令
    private String ticket;
    private String objDesc;
    private String iconUrl;//频道图标icon
    private String logicNumber;//频道LCN号
    private String customTypes;//自定义类型
    /**
     * Primitive like time below; an unset play time goes out as 0.
     */
    private int    playTime;//播放时间
    private String chapters;//章节
    /**
     * A long default of 0 is sent when setTime is not called; the map holds it boxed as a Long.
     */
    private long time;//收藏时间
    private String webName; // 网站/应用名称
    private String webAddress; // 网站/应用地址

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

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

    public String getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(String customTypes){
        this.customTypes=customTypes;
    }

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getChapters() {
		return chapters;
	}

	public void setChapters(String chapters) {
		this.chapters = chapters;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getWebName() {
		return webName;
	}

	public void setWebName(String webName) {
		this.webName = webName;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	@Override
    public Map<String, Object> getParamsMap() {
        // The TreeMap sorts keys in String order, where uppercase sorts before lowercase. The map
        // starts chapters, command, customTypes and ends webAddress, webName, and objDesc precedes
        // objId because 'D' sorts before 'I'.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("objId", objId);
        params.put("name", name);
        params.put("time", time);
        params.put("logoUrl", logoUrl);
        params.put("type", type);
        params.put("ticket", ticket);
        params.put("objDesc", objDesc);
        params.put("data", data);
        params.put("command", command);
        params.put("networkID", networkID);
        params.put("tsID", tsID);
        params.put("serviceID", serviceID);
        params.put("iconUrl", iconUrl);
        params.put("logicNumber", logicNumber);
        params.put("customTypes", customTypes);
        params.put("playTime", playTime);
        params.put("chapters", chapters);
        params.put("webName", webName);
        params.put("webAddress", webAddress);
        return params;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public FavoriteJson fromJson(String jsonData) {
        FavoriteJson json = null;
        // Test-data mode returns a new FavoriteJson with its defaults untouched and ignores
        // jsonData; unlike the BaseJsonBean requests, no ret value is set here.
        if(isTestData()){
            json = new FavoriteJson();
        }else{
            try {
                // A parse exception is logged and leaves json null, which is what the caller
                // receives.
                json = gson.fromJson(jsonData, new TypeToken<FavoriteJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
        return json;
    }

}
