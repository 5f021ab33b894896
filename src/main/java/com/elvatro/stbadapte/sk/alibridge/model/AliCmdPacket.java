/*
 * Command packet with id 20400 that carries a JSON string holding a launch type, an action and an
 * extra string. param_preEncode serializes the fields into mJStr, which param_length and
 * param_encode then read, so it must run before them. param_decode fills the fields and keeps the
 * received text in mJStr, so a decoded packet re-encodes that same text.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AliCmdPacket extends BasePacket {

    public static final String EXTRA_KEY = "idc_cmd_extra";

    /**
     * The ordinal is what goes on the wire and the constructor ignores its arguments, so
     * declaration order alone fixes the codes 0, 1 and 2.
     */
    public enum AliCmdPacketType {
        ACTIVITY("activity", 0), //
        SERVICE("service", 1), //
        ACTIVITY_NEW("activity_new", 2);

        AliCmdPacketType(String typeName, int typeValue) {
        }
    }

    public String mAction;
    public String mExtraStr;

    public AliCmdPacketType mLaunchType;

    private String mJStr;

    public AliCmdPacket() {
        super(20400);
    }

    @Override
    public boolean param_decode(ByteBuffer buf) {
        boolean retVal = false;
        mJStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
        try {
            JSONObject jObject = new JSONObject(mJStr);

            int launchType = jObject.getInt("launch_type");
            AliCmdPacketType[] types = AliCmdPacketType.values();
            // A launch_type outside 0 to 2 returns false before action and extra_str are read.
            if (launchType < 0 || launchType >= types.length) {
                return false;
            }
            mLaunchType = types[launchType];
            // A missing extra_str or action throws after mLaunchType has been set, which leaves a
            // partly filled packet and returns false.
            mExtraStr = jObject.getString("extra_str");
            mAction = jObject.getString("action");

            retVal = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    @Override
    public void param_encode(ByteBuffer buf) {
        AliByteBufUtil.encodeStringToByteBuffer(mJStr, buf);
    }

    @Override
    public int param_length() {
        return AliByteBufUtil.getStringEncodeSize(mJStr);
    }

    @Override
    public void param_preEncode() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("launch_type", mLaunchType.ordinal());
            jObject.put("action", mAction);
            jObject.put("extra_str", mExtraStr);

            mJStr = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String param_toString() {
        return "AliCmdPacket : launch type: " + mLaunchType + ", action: [" + mAction + "], extra: ["
                + mExtraStr + "]";
    }

}
