package com.elvatro.multiscreen.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (CBC, PKCS5 padding, Base64 text) for password text typed on the phone for the
 * box's input method, so it does not travel in the clear.
 */
public class Des3 {

	/** Key (24 bytes) and IV (8 bytes) shared with the box's input method. */
	private static final String SECRET_KEY = "momokan-ime-secret-key!!";
	private static final String IV = "01234567";
	private static final String ENCODING = "UTF-8";

	private Des3() {
	}

	public static String encode(String plainText) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes(ENCODING)), Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE);
		return new String(cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP)), ENCODING);
	}

	private static Cipher cipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec), new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}
}
