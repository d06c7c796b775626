/*
 * Encryption helpers. RSAEncrypt2Base64 encrypts text for the server with the embedded public key,
 * and AESEncrypt and AESDecrypt wrap the AES class for stored passwords. Every method catches
 * exceptions, prints the stack trace and returns an empty string.
 */
package com.soltevel.util;

import android.util.Base64;

import com.soltevel.util.aes.AES;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 加密工具：登录密码 RSA 加密（服务器公钥），本地保存的密码 AES 加密
 */
public class EncryptTool {

	/** 服务器 RSA 公钥（X.509，Base64） */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpAr7CDuKezczxVauxyw/resj1ubPqM/3/wWggSWnImkpRyToyKOeHnGaEnWbAtEhF94WFciVmEAT3q8vmXIcZBmjkO+ZCt4jcusC5hjO2/Di3ic8y2KEwNKbLQ12M6rT8ejjoaXPYR1L2/2bdPoZbLyiT/yQv+xTEG8YYes3S5QIDAQAB";

	/**
	 * RSA/ECB/PKCS1Padding 加密后 Base64 编码；失败返回 ""
	 */
	public static String RSAEncrypt2Base64(String text) {
		try {
			// The public key is decoded from Base64 and parsed as X.509 on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// With PKCS#1 v1.5 padding, the UTF-8 bytes must be at most the key's modulus length
			// minus 11; longer text throws inside doFinal and ends in the catch. NO_WRAP keeps the
			// Base64 on one line.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * AES 加密（固定密钥）；失败返回 ""
	 */
	public static String AESEncrypt(String text) {
		try {
			// Text is turned into UTF-8 bytes, matching the UTF-8 decoding in AES.decrypt.
			return new AES().encrypt(text.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * AES 解密；失败返回 ""
	 */
	public static String AESDecrypt(String text) {
		try {
			return new AES().decrypt(text);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
