/*
 * Builds an infrared pulse string in a fixed order: STARTCODE, the waveformed user-code characters
 * 2 to 5, the waveformed key code, the raw CONTROLCODE, the waveformed user-code characters 0 and
 * 1, the waveformed key bits after IrUtil.binaryInversion, and ENDCODE. The result is converted
 * with IrUtil.hex2dec and sent with IrUtil.irSend. The int and one-string overloads use USERCODE,
 * and nothing is built when no emitter is present.
 */
package com.elvatro.keyinfo.ir;

import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

public class IrTopWay_2 {

	public static final String STARTCODE = "0000 006d 0022 0002 00E1 004b ";// 起始码

	public static final String CODE_0 = "0015 0015 ";
	public static final String CODE_1 = "0015 002a ";
	// 结束码
	public static final String ENDCODE = "0015 0ea6 0001 0e23";
	// 控制码
	public static final String CONTROLCODE = "007e 007e ";
	// 用户码
	public static final String USERCODE ="545a53";

	public static boolean irSend(int keyCode) {
		// Example: 26 gives 1a, while a one-digit result such as 5 is padded to 05 further on.
		String keycodeString = Integer.toHexString(keyCode);
		return irSend(USERCODE, keycodeString);
	}

	public static boolean irSend(String keyCode) {
		return irSend(USERCODE, keyCode);
	}

	public static boolean irSend(String userId, String keyCode) {
		boolean sent = false;

		// 是否有红外功能
		if (IrUtil.hasIrEmitter()) {
			// 判断参数合法性
			if (SKTextUtil.isNull(keyCode) || SKTextUtil.isNull(userId)) {
				return sent;
			}

			// 将字符串转换成HEX码的二进制
			String useridCmd1 = conversionData(userId.substring(2, 6));

			// The first two characters, 54 for USERCODE, are sent later, after CONTROLCODE.
			String useridCmd2 = conversionData(userId.substring(0, 2));

			String keyCodeHex = keyCode.length() == 1 ? "0" + keyCode : keyCode;

			StringBuffer strData = new StringBuffer(STARTCODE);

			// 用户码数据波形
			SKLog.d("用户码0＋用户码1：" + useridCmd1);
			strData.append(waveformString(useridCmd1));

			// 键码数据波形
			String keyCodeCmd = conversionData(keyCodeHex);
			SKLog.d("键码：" + keyCodeCmd);
			strData.append(waveformString(keyCodeCmd));
			// 控制码数据波形
			strData.append(CONTROLCODE);
			SKLog.d("控制码：" + CONTROLCODE);
			SKLog.d("用户码2：" + useridCmd2);
			// 用户码2数据波形
			strData.append(waveformString(useridCmd2));
			
			// 键码反码2数据波形
			String invStr = IrUtil.binaryInversion(keyCodeCmd);
			SKLog.d("键码反码2：" + invStr);
			strData.append(waveformString(invStr));
			// 结束码
			strData.append(ENDCODE);
			SKLog.d("发送命令码：" + strData.toString());

			// 转换成十进制
			String irData = IrUtil.hex2dec(strData.toString());
			// 发送红外数据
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
				binary.append(bit.replaceAll("0", CODE_0));
			} else if ("1".equals(bit)) {
				binary.append(bit.replaceAll("1", CODE_1));
			}
		}
		return binary.toString();
	}

}
