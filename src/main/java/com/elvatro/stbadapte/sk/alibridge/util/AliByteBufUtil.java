package com.elvatro.stbadapte.sk.alibridge.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 *********************************************************************
 *
 * Title: ByteBuffer Utilities
 *
 * Description: Utilities for user to operate packet body memory field
 *
 *
 *********************************************************************
 *
 */
public class AliByteBufUtil {

    /**
     * Decode a String from the memory
     *
     * @param buf
     *            The memory block you want to decode from
     *
     * @return Target String
     */
    public static String decodeStringFromByteBuffer(ByteBuffer buf) {
        // Only a zero prefix is treated specially. Any other value decodes strLen bytes, or every
        // remaining byte when strLen is negative or too large. The position is not advanced. buf
        // must be array-backed with its data starting at array index 0.
        String dec = null;
        int strLen = buf.getInt();
        if (strLen == 0) {
            dec = new String();
        } else {
            int readableLeft = buf.remaining();
            int offset = buf.position();
            try {
                dec = new String(buf.array(), offset, (strLen > 0 && strLen < readableLeft) ? strLen : readableLeft, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return dec;
    }

    /**
     * Decode a byte array from the memory
     *
     * @param buf
     *            The memory block you want to decode from
     *
     * @return Target byte array
     */
    public static byte[] decodeByteArrFromByteBuffer(ByteBuffer buf) {
        // Returns null for a negative length or when fewer than arrLen bytes remain. The position
        // then stays just after the prefix.
        byte[] ret = null;
        int arrLen = buf.getInt();
        if (arrLen < 0) {
            // negative length: nothing to decode
        } else if (arrLen == 0) {
            ret = new byte[0];
        } else {
            int readableLeft = buf.remaining();
            if (readableLeft >= arrLen) {
                ret = new byte[arrLen];
                buf.get(ret);
            }
        }
        return ret;
    }

    /**
     * Get the encode length of a string in IDC Packet description
     *
     * @param value
     *            The target string
     *
     * @return encode length
     */
    public static int getStringEncodeSize(String value) {
        // 4-byte prefix plus the string bytes: "abc" gives 7. A string StrUtil rejects counts 4.
        return 4 + (StrUtil.isValidStr(value) ? value.getBytes(Charset.forName("UTF-8")).length : 0);
    }

    /**
     * Get the encode length of a byte array in IDC Packet description
     *
     * @param value
     *            The target byte array
     *
     * @return encode length
     */
    public static int getByteArrEncodeSize(byte[] value) {
        return 4 + (null == value ? 0 : value.length);
    }

    /**
     * Encode String into Memory with prefix length in IDC Packet
     *
     * @param value
     *            The target string
     * @param buf
     *            The target memory block you want to put
     */
    public static void encodeStringToByteBuffer(String value, ByteBuffer buf) {
        // A string StrUtil rejects writes only a zero prefix.
        if (StrUtil.isValidStr(value)) {
            try {
                byte[] byteStr = value.getBytes("UTF-8");
                buf.putInt(byteStr.length);
                buf.put(byteStr);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        } else {
            buf.putInt(0);
        }
    }

    /**
     * Encode Byte Array into Memory with prefix length in IDC Packet
     *
     * @param value
     *            The target bytes array
     * @param buf
     *            The target memory block you want to put
     */
    public static void encodeByteArrToByteBuffer(byte[] value, ByteBuffer buf) {
        // null and empty both write length 0, which decodes back as an empty array, not null.
        if (null == value || value.length <= 0) {
            buf.putInt(0);
        } else {
            buf.putInt(value.length);
            buf.put(value);
        }
    }
}
