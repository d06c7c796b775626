/*
 * MD5 of a string's UTF-8 bytes as 32 hex characters. The lowercase form is computed first, and
 * the uppercase form is derived from it.
 */
package com.soltevel.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，十六进制字符串
 */
public class MD5 {

	/**
	 * 大写十六进制
	 */
	public static String getDigest2Up(String s) {
		return getDigest2Low(s).toUpperCase();
	}

	/**
	 * 小写十六进制
	 */
	public static String getDigest2Low(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending: byte -1 becomes 255
				// and prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms always provide MD5 and UTF-8, so these checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
