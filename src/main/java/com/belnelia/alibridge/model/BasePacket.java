package com.belnelia.alibridge.model;

import java.nio.ByteBuffer;

public abstract class BasePacket {

    public static final int IDC_PACKET_MAGIC_NUMBER = 130311;
    public static final int IDC_PACKET_UNASSIGNED_KEY = -130324; // default key
    /**
     * Header order is magic, key, packet ID, then the total packet length.
     */
    public static final int IDC_PACKET_HEADER_LENGTH = 16; // 4+4+4+4
    public int mKey = IDC_PACKET_UNASSIGNED_KEY;
    public int mPacketID = 9999;

    BasePacket() {
    }

    BasePacket(int aPacketID) {
        setPacketID(aPacketID);
    }

    /**
     * Scans packets one after another until one's params decode. Returns false at a wrong magic
     * number or when the data runs out.
     */
    public final boolean decode(ByteBuffer aBuf) {
        boolean ret = false;
        int decodeLength = 0;
        int decodeStartPos = aBuf.remaining();
        while (decodeLength < decodeStartPos) {
            // parse header
            int magic = aBuf.getInt();
            if (magic != IDC_PACKET_MAGIC_NUMBER) {
                return ret;
            }
            mKey = aBuf.getInt();
            mPacketID = aBuf.getInt();
            // The length field covers header plus params, so the running sum is an absolute
            // offset. This requires the buffer to start at position 0.
            decodeLength += aBuf.getInt();
            // parse param
            if (param_decode(aBuf)) {
                //解析结束后，body中可能有部分参数没有用到，这里确保移动到下一个包的偏移。
                aBuf.position(decodeLength);
                ret = true;
                break;
            }
            aBuf.position(decodeLength);
        }
        return ret;
    }

    public final ByteBuffer encode() {
        // Runs first because length() depends on the fields that param_preEncode fills in.
        param_preEncode();
        int length = length();
        ByteBuffer buf = ByteBuffer.allocate(length);
        buf.putInt(IDC_PACKET_MAGIC_NUMBER);
        buf.putInt(mKey);
        buf.putInt(mPacketID);
        // Total length including the 16-byte header. For example, 20 bytes of params gives 36.
        buf.putInt(length);
        param_encode(buf);
        // The position is left at the end, so rewind or flip the buffer before reading or sending
        // it.
        return buf;
    }

    public abstract boolean param_decode(ByteBuffer buffer);

    public abstract void param_encode(ByteBuffer buffer);

    public abstract int param_length();

    public abstract void param_preEncode();

    public abstract String param_toString();

    public final int getKey() {
        return mKey;
    }

    public final int getPacketID() {
        return mPacketID;
    }

    public final int length() {
        return IDC_PACKET_HEADER_LENGTH + param_length();
    }

    public final void setKey(int aKey) {
        mKey = aKey;
    }

    public final void setPacketID(int aPacketID) {
        mPacketID = aPacketID;
    }

    public final String toString() {
        return "[" + this.getClass().getSimpleName()
                + " (id=" + mPacketID + ", key=" + mKey + ") " + param_toString() + "]";
    }
}
