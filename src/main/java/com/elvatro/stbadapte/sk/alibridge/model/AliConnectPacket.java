/*
 * Connection packet with id 20100 that carries a module-id JSON followed by the raw bytes of an
 * encoded AbsPacket. encodeVConnPacket must run before param_preEncode, param_length or
 * param_encode, because all three read mUserDataBuf. param_decode instead accepts a module
 * announcement and stores its id.
 */
package com.elvatro.stbadapte.sk.alibridge.model;

import com.elvatro.stbadapte.sk.alibridge.util.AliByteBufUtil;
import com.velrevel.util.log.SKLog;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AliConnectPacket extends BasePacket {

    public String mJStr;
    public ByteBuffer mUserDataBuf;

    public int mModuleID;

    public AliConnectPacket() {
        super(20100);
    }

    /**
     * The function will destroy old mUserDataBuf data
     *
     * @param userPacket
     * @throws Exception
     */
    public void encodeVConnPacket(AbsPacket userPacket) throws Exception {
        if (userPacket != null) {
            int userlen = 0;
            try {
                userPacket.pre_encode();
                userlen = userPacket.length();
                if (userlen <= 0) {
                    throw new Exception("user packet len is " + userlen + ", should be positive");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new buffer replaces any earlier payload; it holds the user packet's header and
            // JSON as pre_encode laid them out.
            mUserDataBuf = ByteBuffer.allocate(userlen);
            userPacket.encode(mUserDataBuf.array());
        }
    }

    @Override
    public boolean param_decode(ByteBuffer buf) {
        boolean retVal = false;

        mJStr = AliByteBufUtil.decodeStringFromByteBuffer(buf);
        try {
            JSONObject jObject = new JSONObject(mJStr);
            if (jObject.has("m_name")) {
                String name = jObject.getString("m_name");
                // Only this one module name is accepted; any other name, or a missing m_name,
                // returns false.
                if ("com.yunos.idc.appstore".equals(name)) {
                    SKLog.d("adb :Jstr = " + mJStr);
                    mModuleID = jObject.getInt("m_id");
                    retVal = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    @Override
    public void param_encode(ByteBuffer buf) {
        AliByteBufUtil.encodeStringToByteBuffer(mJStr, buf);
        buf.put(mUserDataBuf);
    }

    @Override
    public int param_length() {
        // Counts only the unread part of the payload, which is all of it after the rewind in
        // param_preEncode.
        return AliByteBufUtil.getStringEncodeSize(mJStr) + mUserDataBuf.remaining();
    }

    @Override
    public void param_preEncode() {
        JSONObject jObject = new JSONObject();
        try {
            // The id is sent under "mid", while decoding reads it from "m_id".
            jObject.put("mid", mModuleID);

            mJStr = jObject.toString();

            // param_encode's put drains mUserDataBuf, so rewinding here lets each encode count and
            // write the whole payload again.
            mUserDataBuf.rewind();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String param_toString() {
        return "Module ID: " + mModuleID + ", data len " + mUserDataBuf.remaining();
    }

}
