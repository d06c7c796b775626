/*
 * Static helpers that read the active network type and SIM details from Android system services,
 * always returning a string so callers never handle null.
 */
package com.soltevel.statist.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 系统信息：网络类型、SIM 卡信息
 */
public class SystemAid {

	/**
	 * 当前网络类型："WIFI"、"MOBILE" 等，无网络时为 ""
	 */
	public static String getConnectType(Context context) {
		// A missing connectivity service or no active network both yield "".
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// The type name is upper-cased with the default locale, e.g. "wifi" or "WIFI" both become
		// "WIFI".
		return info == null ? "" : info.getTypeName().toUpperCase();
	}

	/**
	 * IMSI，取不到时为 ""
	 */
	public static String getImsi(Context context) {
		// Reading the subscriber id needs phone-state permission; without it a SecurityException
		// is thrown, which is turned into "".
		try {
			String imsi = getTelephonyManager(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 运营商代码 MCC+MNC，例如 "46003"
	 */
	public static String getSimOperator(Context context) {
		// Unlike getImsi this does not catch SecurityException, so any exception from the system
		// call reaches the caller.
		String operator = getTelephonyManager(context).getSimOperator();
		return operator == null ? "" : operator;
	}

	/**
	 * 运营商名称，例如 "中国电信"
	 */
	public static String getSimOperatorNameString(Context context) {
		String name = getTelephonyManager(context).getSimOperatorName();
		return name == null ? "" : name;
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
