/*
 * Packet 10000 carries a client's name and type as a length-prefixed UTF-8 JSON string inside the
 * BasePacket framing. Decoding reads that string and then parses both fields from it. Encoding
 * works only after param_preEncode has rebuilt mJStr from the fields, and BasePacket.encode always
 * calls it before measuring and writing. mJStr is the state that param_preEncode, param_length and
 * param_encode share.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *********************************************************************
 * Title:终端接受设备发消息 Packet ID: 10000
 * 
 * <br>Description:
 *  <b>Payload Body:</b>
 * 
 * <table border="1">
 * <tr>
 * <td colspan="5">JSON String</td>
 * </tr>
 * </table>
 * <br>
 *  <b>Where Json inner struct is :</b>
 * <br>
 * {"name":"ClientName","client_type":"type"}
 * <br>
 * ClientName is a String
 * <br>
 * type is a String
 * 
 *********************************************************************
 */

public class AliLoginPacket extends BasePacket {

    public String mName;
    public String mClientType;

    private String mJStr;
    
    public AliLoginPacket(){
        super();
        // The no-arg base constructor leaves the default id 9999, so the id has to be set here.
        setPacketID(10000);
    }

    public boolean param_decode(ByteBuffer buf) {
        boolean ret = true;
        int readableNum = buf.remaining();
        // An empty body skips the read, so mJStr keeps whatever value it held before.
        if (readableNum > 0) {
            mJStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
        }
        JSONObject jo;
        try {
            jo = new JSONObject(mJStr);
            mName = jo.getString("name");
            mClientType = jo.getString("client_type");
        } catch (JSONException e) {
            // A bad JSON string or a missing key sets both fields to "undefined" and returns
            // false, so BasePacket.decode moves on to the next block.
            ret = false;
            mName = "undefined";
            mClientType = "undefined";
        }
        return ret;
    }

    public void param_encode(ByteBuffer buf) {
        AliByteBufUtil.encodeStringToByteBuffer(mJStr, buf);
    }

    public int param_length() {
        // The result is a 4-byte prefix plus the UTF-8 size of mJStr, so a 30-byte JSON text gives
        // 34.
        return AliByteBufUtil.getStringEncodeSize(mJStr);
    }

    public void param_preEncode() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("name", mName);
            jo.put("client_type", mClientType);
            mJStr = jo.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public String param_toString() {
        return "name: " + mName + ", client type: " + mClientType;
    }    
}
