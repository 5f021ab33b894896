package com.elvatro.keyinfo.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import com.elvatro.keyinfo.keycode.KeyValue;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

/**
 * The phone's infrared emitter and the helpers that turn a Pronto-style code ("0000 006d ..."
 * hex words: 0000, carrier code, two burst counts, then on/off durations in carrier cycles) into
 * a pattern for ConsumerIrManager. The IR remote protocol chosen by the user is kept in the
 * preference "current_ir_type" (KeyValue.Type_*, Type_NONE = none).
 */
public class IrUtil {

	public static final String PREF_IR_TYPE = "current_ir_type";

	private IrUtil() {
	}

	private static ConsumerIrManager getIrManager() {
		Context context = WKUtilConfig.mContext;
		if (context == null) {
			return null;
		}
		return (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
	}

	public static boolean hasIrEmitter() {
		try {
			ConsumerIrManager ir = getIrManager();
			return ir != null && ir.hasIrEmitter();
		} catch (Exception e) {
			SKLog.e(e);
			return false;
		}
	}

	/**
	 * Sends decimal Pronto words ("0,109,34,2,338,170,...", as hex2dec gives them). Returns false
	 * without an emitter or for a code too short or malformed.
	 */
	public static boolean irSend(String irData) {
		ConsumerIrManager ir = getIrManager();
		if (ir == null || !ir.hasIrEmitter() || irData == null) {
			return false;
		}
		try {
			String[] words = irData.split(",");
			if (words.length < 6) {
				return false;
			}
			int freqCode = Integer.parseInt(words[1].trim());
			if (freqCode <= 0) {
				return false;
			}
			// Pronto carrier: 1 / (code * 0.241246 us)
			int frequency = (int) (1000000 / (freqCode * 0.241246));
			int[] pattern = new int[words.length - 4];
			for (int i = 4; i < words.length; i++) {
				int cycles = Integer.parseInt(words[i].trim());
				pattern[i - 4] = (int) ((long) cycles * 1000000L / frequency);
			}
			ir.transmit(frequency, pattern);
			return true;
		} catch (Exception e) {
			SKLog.e(e);
			return false;
		}
	}

	/** Space-separated hex words to comma-separated decimals: "0000 006d" -> "0,109". */
	public static String hex2dec(String hex) {
		StringBuilder sb = new StringBuilder();
		for (String word : hex.trim().split("\\s+")) {
			if (word.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Integer.parseInt(word, 16));
		}
		return sb.toString();
	}

	/** Each hex digit as four bits, most significant first: "1a" -> "00011010". */
	public static String hex2BinaryString(String hexStr) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hexStr.length(); i++) {
			int v = Character.digit(hexStr.charAt(i), 16);
			if (v < 0) {
				continue;
			}
			String bits = Integer.toBinaryString(v);
			for (int j = bits.length(); j < 4; j++) {
				sb.append('0');
			}
			sb.append(bits);
		}
		return sb.toString();
	}

	/**
	 * Reverses the bit order of each byte (8 bits), since the frame sends the least significant
	 * bit first: "00011010" -> "01011000". A tail shorter than 8 bits is reversed on its own.
	 */
	public static String inversionString(String binaryStr) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < binaryStr.length(); i += 8) {
			String part = binaryStr.substring(i, Math.min(i + 8, binaryStr.length()));
			sb.append(new StringBuilder(part).reverse());
		}
		return sb.toString();
	}

	/** The complement of a bit string: 0 and 1 swapped, other characters kept. */
	public static String binaryInversion(String binaryStr) {
		StringBuilder sb = new StringBuilder(binaryStr.length());
		for (int i = 0; i < binaryStr.length(); i++) {
			char c = binaryStr.charAt(i);
			sb.append(c == '0' ? '1' : c == '1' ? '0' : c);
		}
		return sb.toString();
	}

	public static int getCurrentIrType() {
		return SKSharePerfance.getInstance().getInt(PREF_IR_TYPE, KeyValue.Type_NONE);
	}

	public static void setCurrentIrType(int type) {
		SKSharePerfance.getInstance().putInt(PREF_IR_TYPE, type);
	}

	/** Sends keyCode (hex) with userId by the protocol of irType; false for an unknown type. */
	public static boolean changeChannels(int irType, String userId, String keyCode) {
		if (irType == KeyValue.Type_TopWay_1) {
			return IrTopWay_1.irSend(userId, keyCode);
		} else if (irType == KeyValue.Type_TopWay_2) {
			return IrTopWay_2.irSend(userId, keyCode);
		} else if (irType == KeyValue.Type_NEC) {
			return IrNec.irSend(userId, keyCode);
		}
		return false;
	}
}
