package com.elvatro.stbadapte.sk.tvengine.util;

import android.util.Base64;

import com.velrevel.util.log.SKLog;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) for the parameters the box's encrypted port 10080 takes and for
 * titles sent to the box; the cipher text travels as URL-safe Base64 without line breaks.
 */
public class DESCoder {

	/** The key shared with the TV-side app (8 bytes used). */
	private static final String KEY = "ebotong1";

	private static DESCoder instance;

	private DESCoder() {
	}

	public static synchronized DESCoder getInstance() {
		if (instance == null) {
			instance = new DESCoder();
		}
		return instance;
	}

	/** Encrypts; null gives null, and on failure the text is returned as it is. */
	public String ebotongEncrypto(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			SKLog.e(e);
			return text;
		}
	}
}
