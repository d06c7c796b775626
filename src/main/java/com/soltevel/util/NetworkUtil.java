/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package com.soltevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	/**
	 * 是否已连接或正在连接网络
	 */
	public static boolean isConnectedOrConnecting(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null info and false; a connecting network counts as true.
		return info != null && info.isConnectedOrConnecting();
	}
}
