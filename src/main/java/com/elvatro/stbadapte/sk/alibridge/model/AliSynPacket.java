/*
 * Packet 20200 keeps a module in sync, with a length-prefixed JSON body {"mid":moduleId} that uses
 * the same key for reading and writing. param_preEncode must fill mJStr before the length is
 * measured and the body is written.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *********************************************************************
 * Title:保持同步ID:20200
 * <br>Description:
 * 
 * <br>
 *  <b>Payload Body:</b>
 * 
 * <table border="1">
 * <tr>
 * <td colspan="5">String of JSON</td>
 * </tr>
 * 
 * 
 * </table>
 * <br>
 * <b>Where Json Struct is:</b><br>
 * {mid:ModuleID}<br>
 * 
 * 
 *********************************************************************
 */

public class AliSynPacket extends BasePacket {

	public int mModuleID; //模块id
    private String mJStr;

    public AliSynPacket() {
        super(20200);
    }

    public boolean param_decode(ByteBuffer buf) {
        mJStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
        boolean ret = true;
        try {
            JSONObject jo = new JSONObject(mJStr);
            // A missing or non-integer "mid" returns false and leaves mModuleID unchanged.
            mModuleID = jo.getInt("mid");
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public void param_encode(ByteBuffer buf) {
        AliByteBufUtil.encodeStringToByteBuffer(mJStr, buf);
    }

    public int param_length() {
        // For module id 5, {"mid":5} is 9 bytes, giving a body of 13 and a packet of 29.
        return AliByteBufUtil.getStringEncodeSize(mJStr);
    }

    public void param_preEncode() {
        JSONObject jo = new JSONObject();
        try {
        	jo.put("mid", mModuleID);
            mJStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String param_toString() {
        return "syn to module ID: " + mModuleID;
    }
}
