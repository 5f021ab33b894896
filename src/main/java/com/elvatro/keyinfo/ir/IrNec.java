/*
 * Builds an infrared pulse string from a user id and a key code and sends it through IrUtil. The
 * string joins STARTCODE, the waveformed bits of the user id, those of the key code and ENDCODE,
 * all space-separated hex words that IrUtil.hex2dec converts before IrUtil.irSend transmits them.
 * Nothing is built, and false is returned, when IrUtil.hasIrEmitter reports no emitter or either
 * argument fails the SKTextUtil.isNull check.
 */
package com.elvatro.keyinfo.ir;

import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

public class IrNec {

	public static final String STARTCODE = "0000 006d 0022 0002 0152 00aa ";// 起始码

	public static final String CODE_0 = "0015 0015 ";
	public static final String CODE_1 = "0015 003f ";
	// 结束码
	public static final String ENDCODE = "0015 003f 0015 0015 0015 003f 0015 003f 0015 003f 0015 003f 0015 003f 0015 003f 0015 0696 0152 0055 0015 0e23";

	public static boolean irSend(String userId, String keyCode) {
		boolean sent = false;

		// 是否有红外功能
		if (IrUtil.hasIrEmitter()) {
			// 判断参数合法性
			if (!SKTextUtil.isNull(keyCode) && !SKTextUtil.isNull(userId)) {
				// Pads the user id to four characters, e.g. 7 becomes 0007.
				if (userId.length() == 1) {
					userId = "000" + userId;
				} else if (userId.length() == 2) {
					userId = "00" + userId;
				} else if (userId.length() == 3) {
					userId = "0" + userId;
				}
				// 将字符串转换成HEX码的二进制
				String useridCmd = "";

				// An id longer than four characters leaves useridCmd empty, so only the key code
				// follows STARTCODE.
				if (userId.length() == 4) {
					useridCmd = waveformString(conversionData(userId.substring(0, 2))
							+ conversionData(userId.substring(2, 4)));
				}
				// A one-character key code gets a leading zero, e.g. 5 becomes 05.
				String keyCodeCmd = conversionData(keyCode.length() == 1 ? "0" + keyCode : keyCode);
				// 将二进制波形化
				keyCodeCmd = waveformString(keyCodeCmd);

				StringBuffer strData = new StringBuffer(STARTCODE);
				strData.append(useridCmd);
				SKLog.d("用户码：" + useridCmd);
				strData.append(keyCodeCmd);
				SKLog.d("数据码：" + keyCodeCmd);
				strData.append(ENDCODE);
				
				// 转换成十进制
				String irData = IrUtil.hex2dec(strData.toString());
				// 发送红外数据
				sent = IrUtil.irSend(irData);
			}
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

	/**
	 * 波形化0和1
	 * @param binaryStr
	 * @return
	 */
	public static String waveformString(String binaryStr) {
		StringBuffer binary = new StringBuffer();
		String bit;
		for (int i = 0; i < binaryStr.length(); i++) {
			bit = binaryStr.substring(i, i + 1);
			// Each 0 bit appends CODE_0 and each 1 bit appends CODE_1, other characters are
			// dropped, so 10 becomes 0015 003f 0015 0015 with a trailing space.
			if ("0".equals(bit)) {
				binary.append(bit.replaceAll("0", CODE_0));
			} else if ("1".equals(bit)) {
				binary.append(bit.replaceAll("1", CODE_1));
			}
		}
		SKLog.d("转化成波形码:::" + binary.toString());
		return binary.toString();
	}
}
