package com.elvatro.easybus.util;

/**
 * String helpers for easybus message data.
 */
public class StringUtil {

	private StringUtil() {
	}

	/** null becomes "". */
	public static String defaultString(String str) {
		return str == null ? EasyConstants.NULL_STRING : str;
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/** Display length: a Chinese (non-ASCII) character counts 2, others 1; null counts 0. */
	public static int stringLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return len;
	}
}
