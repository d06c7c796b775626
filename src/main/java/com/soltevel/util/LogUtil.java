/*
 * Debug-only log wrappers; d(String) uses the shared TAG.
 */
package com.soltevel.util;

import android.util.Log;

import com.soltevel.BuildConfig;

/**
 * 日志，只在调试版输出
 */
public class LogUtil {

	private static final String TAG = "soltevel";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		// BuildConfig.DEBUG is false in release builds, so nothing is written there, though
		// callers still build the message.
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
