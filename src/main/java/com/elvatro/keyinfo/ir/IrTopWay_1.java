/*
 * Builds an infrared pulse string from STARTCODE, the waveformed bits of the user code, those of
 * the key code and ENDCODE, then converts it with IrUtil.hex2dec and sends it with IrUtil.irSend.
 * The int and one-string overloads use USERCODE as the user code. The string is assembled and
 * logged before the emitter check, and false is returned when either argument fails
 * SKTextUtil.isNull or no emitter is present.
 */
package com.elvatro.keyinfo.ir;

import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

public class IrTopWay_1 {

	public static final String STARTCODE = "0000 006d 0022 0002 007e 003f ";// 起始码

	public static final String CODE_0 = "000e 000e ";
	public static final String CODE_1 = "000e 0033 ";
	// 结束码
	public static final String ENDCODE = "000e 0753 0001 0e23";
	// 设备码
	public static final String USERCODE = "58535754";

	public static boolean irSend(int keyCode) {
		// Example: 26 gives 1a and 5 gives 5, which the two-argument irSend pads to 05; a negative
		// int gives eight hex digits.
		String keycodeString = Integer.toHexString(keyCode);
		return irSend(USERCODE, keycodeString);
	}
	
	public static boolean irSend(String keyCode) {
		return irSend(USERCODE, keyCode);
	}

	public static boolean irSend(String userId, String keyCode) {
		boolean sent = false;

		// 判断参数合法性
		if (SKTextUtil.isNull(keyCode) || SKTextUtil.isNull(userId)) {
			return sent;
		}

		// 将字符串转换成HEX码的二进制
		String useridCmd = conversionData(userId);
		String keyCodeHex = keyCode.length() == 1 ? "0" + keyCode : keyCode;

		StringBuffer strData = new StringBuffer(STARTCODE);

		// 设备码数据波形
		SKLog.d("设备码：" + useridCmd);
		strData.append(waveformString(useridCmd));

		// 键码数据波形
		String keyCodeCmd = conversionData(keyCodeHex);
		SKLog.d("键码：" + keyCodeCmd);
		strData.append(waveformString(keyCodeCmd));

		// 结束码
		strData.append(ENDCODE);
		SKLog.d("发送命令码：" + strData.toString());

		// 转换成十进制
		String irData = IrUtil.hex2dec(strData.toString());
		// 发送红外数据
		if (IrUtil.hasIrEmitter()) {
			sent = IrUtil.irSend(irData);
		}

		return sent;

	}

	/**
	 * 转换数据 HEX--二进制--反码
	 * 
	 * @param hexStr
	 * @return
	 */
	public static String conversionData(String hexStr) {
		// 转换成二进制
		String binaryStr = IrUtil.hex2BinaryString(hexStr);
		// 转换成反码
		return IrUtil.inversionString(binaryStr);
	}

	public static String waveformString(String binaryStr) {
		StringBuffer binary = new StringBuffer();
		String bit;
		for (int i = 0; i < binaryStr.length(); i++) {
			bit = binaryStr.substring(i, i + 1);
			if ("0".equals(bit)) {
				// Bits map one by one to CODE_0 or CODE_1, and any other character is dropped.
				binary.append(bit.replaceAll("0", CODE_0));
			} else if ("1".equals(bit)) {
				binary.append(bit.replaceAll("1", CODE_1));
			}
		}
		return binary.toString();
	}
}
