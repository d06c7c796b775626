// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): the vendor jar is not served by
// any registry. The real call loads the native map engine and checks the key; this stand-in has no
// engine, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
