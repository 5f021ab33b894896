/*
 * String helpers: an emptiness test that most other methods use to reject blank input, parsers
 * that split key=value&key=value text into a HashMap, Base64 encoding and decoding, and a dotted
 * IPv4 pattern check. Every method is static and keeps no state.
 */
package com.velrevel.util;

import Decoder.BASE64Decoder;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class SKTextUtil {

    /**
     *
     * 功能描述：判断对象是否为空
     *
     * @param obj
     * @return
     */
    public static boolean isNull(Object obj) {
        // True for null, an empty or whitespace-only String, and an empty Map, List, Set or object
        // array. Anything else, including an empty primitive array such as byte[], counts as not
        // null.
        if (obj == null || "".equals(obj)) {
            return true;
        } else if (obj instanceof String
                && "".equals(((String) obj).trim())) {
            return true;
        } else if (obj instanceof Map<?, ?>) {
            Map<?, ?> em = (Map<?, ?>) obj;
            if (em.size() < 1) {
                return true;
            }
        } else if (obj instanceof List<?>) {
            List<?> em = (List<?>) obj;
            if (em.size() < 1) {
                return true;
            }
        } else if (obj instanceof Set<?>) {
            Set<?> em = (Set<?>) obj;
            if (em.size() < 1) {
                return true;
            }
        } else if (obj instanceof Object[]) {
            Object[] em = (Object[]) obj;
            if (em.length < 1) {
                return true;
            }
        }
        return false;
    }

    public static HashMap<String, String> getString2Map(String data) {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(data)) {
            String[] dataArr = data.split("&");
            if (!isNull(dataArr)) {
                for (String pair : dataArr) {
                    // Only pairs with a value after = are kept: a=1 stays, c= and d are dropped,
                    // and k=v=w keeps v. Later duplicates replace earlier ones.
                    String[] argArr = pair.split("=");
                    if (!isNull(argArr) && argArr.length > 1) {
                        dataMap.put(argArr[0], argArr[1]);
                    }
                }
            }
        }
        return dataMap;
    }

    public static String encodeByBase64(String src) {
        String res = "";
        if (isNull(src)) {
            return res;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android, and NO_WRAP keeps
        // the output on one line. Blank input returns an empty string.
        res = android.util.Base64.encodeToString(
                src.getBytes(), android.util.Base64.NO_WRAP);//默认utf-8编码
        return res;
    }

    public static String encodeBase64ByByte(byte[] bytes) {
        String encode = "";
        if (isNull(bytes)) {
            return encode;
        }
        // Because isNull ignores byte[], an empty array reaches the encoder and yields an empty
        // string as well.
        encode = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        return encode;
    }

    public static String decoderBase64(String s) {
        String res = null;
        if (s != null) {
            // Decoded bytes are read as UTF-8. Null input or any decoding error returns null.
            BASE64Decoder decoder = new BASE64Decoder();
            try {
                byte[] b = decoder.decodeBuffer(s);
                res = new String(b, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     *
     * 功能描述：检查IP地址是否合法
     *
     * @param val
     * @return
     */
    public static boolean checkIP(String val) {
        if (isNull(val)) {
            return false;
        }
        Pattern patt = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
        return patt.matcher(val).matches();
    }

    public static HashMap<String, String> url2Map(String info) {
        if (isNull(info)) {
            return null;
        }
        // The query is taken only when exactly one ? is present. With none, the whole string is
        // parsed, so a=1&b=2 gives {a=1, b=2}. Blank input returns null rather than an empty map.
        String[] temp = info.split("\\?");
        if (temp.length == 2) {
            info = temp[1];
        }
        HashMap<String, String> dataMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(info)) {
            String[] dataArr = info.split("&");
            if (dataArr != null && dataArr.length > 0) {
                // Same pair rule as getString2Map: a pair without a value after = is skipped.
                for (String pair : dataArr) {
                    String[] argArr = pair.split("=");
                    if (argArr != null && argArr.length > 1) {
                        String key = argArr[0];
                        String value = argArr[1];
                        dataMap.put(key, value);
                    }
                }
            }
        }
        return dataMap;
    }
}
