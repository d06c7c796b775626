/*
 * Date helpers: the current time in milliseconds, a compact timestamp for file names, and parsing
 * of yyyy-MM-dd HH:mm:ss text that falls back to the current time.
 */
package com.soltevel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

	/**
	 * 当前时间（毫秒）
	 */
	public static long getDateMillisecond() {
		return System.currentTimeMillis();
	}

	/**
	 * 当前时间，用于文件名，例如 20240307153000123
	 */
	public static String nowDate() {
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 格式的时间，解析失败返回当前时间
	 */
	public static Date getDate(String timeText) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeText);
		} catch (ParseException e) {
			e.printStackTrace();
			// Callers get the current time on bad input, with no error raised.
			return new Date();
		}
	}
}
