// Stand-in for the push SDK's logger (com.lbslm.util.LogUtil): writes to the Android log.
package com.lbslm.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "lbslm";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
