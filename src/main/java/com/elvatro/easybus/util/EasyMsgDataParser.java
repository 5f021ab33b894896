package com.elvatro.easybus.util;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Parses easybus message data of the form key=value&key=value.
 */
public class EasyMsgDataParser {

	private EasyMsgDataParser() {
	}

	/**
	 * A pair without "=" is skipped; a value may itself contain "=" (only the first one splits).
	 * null or empty data gives an empty map.
	 */
	public static Map<String, String> parserMsgDataByTokenizer(String msgData) {
		Map<String, String> map = new HashMap<String, String>();
		if (msgData == null || msgData.length() == 0) {
			return map;
		}
		StringTokenizer tokenizer = new StringTokenizer(msgData, EasyConstants.SEPARATING_CHARACTER);
		while (tokenizer.hasMoreTokens()) {
			String pair = tokenizer.nextToken();
			int index = pair.indexOf(EasyConstants.EQUALS_SIGN_CHARACTER);
			if (index <= 0) {
				continue;
			}
			map.put(pair.substring(0, index), pair.substring(index + 1));
		}
		return map;
	}
}
