/*
 * Assembles a JSON request body for an app version check and reads the reply as AppDetailsJson.
 * getParamsMap writes only the non-empty fields into hand-built JSON text and returns it under the
 * single key "StringEntity". While a session is logged in, velrevelID is replaced by the session
 * user's name. channelId starts from ApplicationUtil.channelId, and checkParams rejects the
 * request when packageNames is empty according to SKTextUtil.isNull.
 */
package com.velrevel.transport.appstore.request;

import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.appstore.response.AppDetailsJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppCheckVersionParameters extends BaseParameters {


    private String packageNames;
    private String appIds;
    private String velrevelID;
    private TerminalType terminalType = TerminalType.PHONE;
    /**
     * The static ApplicationUtil.channelId value is copied when the object is created; a later
     * change to it does not reach existing instances.
     */
    private String channelId = ApplicationUtil.channelId;

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    @Override
    public String getVelrevelID() {
        return velrevelID;
    }

    @Override
    public void setVelrevelID(String velrevelID) {
        this.velrevelID = velrevelID;
    }

    @Override
    public TerminalType getTerminalType() {
        return terminalType;
    }

    @Override
    public void setTerminalType(TerminalType terminalType) {
        this.terminalType = terminalType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }



    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<>();
        // String values are written between quotes; velrevelID and channelId are escaped for JSON,
        // while terminalType is written exactly as given.
        StringBuilder content = new StringBuilder();
        content.append("{ ");
        if (!SKTextUtil.isNull(terminalType)) {
            content.append("\"terminalType\": " + "\"" + terminalType.getValue());
            content.append("\",");
        }

        // When logged in, the session user name overwrites the velrevelID field itself. A value from
        // setVelrevelID is therefore only sent while logged out.
        if (Session.getInstance().isLogined()) {
            velrevelID = Session.getInstance().getUserInfo().getName();
        }
        if (!SKTextUtil.isNull(velrevelID)) {
            content.append("\"velrevelID\": "+ "\"" + escapeJson(velrevelID) );
            content.append("\",");
        }
        if (!SKTextUtil.isNull(channelId)) {
            content.append("\"channelId\" :"  + "\"" + escapeJson(channelId));
            content.append("\",");
        }


        if (!SKTextUtil.isNull(packageNames)) {
            // packageNames and appIds are appended without quotes or escaping, so the text must
            // already be valid JSON, for example ["com.a","com.b"], or the body will not parse.
            content.append("\"packageNames\":" + packageNames);
            content.append(",");
        }
        if (!SKTextUtil.isNull(appIds)) {
            content.append("\"appIds\":" + appIds);
            content.append(",");
        }


        // drop the trailing separator before closing the object
        content.deleteCharAt(content.length() - 1);
        // If every field is empty, the deleted character is the space after "{", giving "{" and
        // then "{}". Otherwise, the trailing comma after the last field is removed.
        content.append("}");
        // The StringBuilder itself is stored, not a String, so a reader of "StringEntity" gets the
        // text through its toString.
        params.put("StringEntity", content);
        return  params;
    }

    /**
     * JsonPrimitive.toString gives the value as a quoted, escaped JSON string, so a"b becomes
     * "a\"b". Cutting off the first and last characters leaves a\"b to sit between the quotes
     * already written.
     */
    private static String escapeJson(String value) {
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        AppDetailsJson json = null;

        try {
            // The reply uses the same type as the batch details request. On any exception it is
            // logged and null is returned.
            json = gson.fromJson(jsonData, new TypeToken<AppDetailsJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }

    @Override
    public SKError checkParams() {
        SKError error = null;
        // Only packageNames is required; appIds may be empty. A null return means the parameters
        // passed.
        if (SKTextUtil.isNull(packageNames)){
            error = new SKError(SKError.CHECK_ERROR, "packageNames", "packageNames不能为空");
        }
        return error;
    }
}
