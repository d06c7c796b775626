/*
 * AES/CBC/PKCS5Padding with the built-in key and IV. encrypt turns bytes into Base64 text and
 * decrypt turns that text back into a UTF-8 string, so EncryptTool can round-trip text.
 */
package com.soltevel.util.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密钥固定在应用中（加密结果上传服务器，可在其他设备上解密），
 * 密文以 Base64 文本表示
 */
public class AES {

	private static final byte[] KEY = "Soltevel#Parent1".getBytes();
	private static final byte[] IV = "0102030405060708".getBytes();

	private SecretKeySpec key;
	private IvParameterSpec iv;

	public AES() throws Exception {
		key = new SecretKeySpec(KEY, "AES");
		iv = new IvParameterSpec(IV);
	}

	public String encrypt(byte[] data) throws Exception {
		// A fresh Cipher per call means one AES instance can be reused without carrying cipher
		// state between calls.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		// NO_WRAP on both sides keeps the Base64 text on a single line.
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}
}
