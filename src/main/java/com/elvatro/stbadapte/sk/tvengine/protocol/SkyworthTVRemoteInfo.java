/*
 * Holds one Skyworth remote command (type, cmd, param) and converts it to and from JSON with Gson.
 * Gson uses the field names as JSON keys, so renaming cmd, param or type changes what is sent over
 * the network.
 */
package com.elvatro.stbadapte.sk.tvengine.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrevel.util.SKTextUtil;

import java.io.Serializable;
import java.lang.reflect.Type;

public class SkyworthTVRemoteInfo  implements Serializable {

    String cmd;

    String param;

    String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "type:"+this.type + ",cmd:"+this.cmd+",param:" + this.param;
    }

    // 解码
    public static SkyworthTVRemoteInfo decoding(String jsonData) {
        if (SKTextUtil.isNull(jsonData)) {
            return null;
        }

        SkyworthTVRemoteInfo modle = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<SkyworthTVRemoteInfo>() {
            }.getType();
            modle = gson.fromJson(jsonData, type);
        } catch (Exception e) {
            Log.e("SkyworthTVRemoteInfo", e.getMessage());
        }
        return modle;
    }

    // 编码
    public String coding() {
        String strJSON = "";
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<SkyworthTVRemoteInfo>() {
            }.getType();

            strJSON = gson.toJson(this, type);
        } catch (Exception e) {
            Log.e("SkyworthTVRemoteInfo", e.getMessage());
        }
        return strJSON;
    }



}
