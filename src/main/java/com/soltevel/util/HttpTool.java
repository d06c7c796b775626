/*
 * Points the process-wide HTTP proxy system properties at the account's saved proxy, so later
 * HttpURLConnection requests go through it.
 */
package com.soltevel.util;

import android.text.TextUtils;

import com.soltevel.app.AppManager;

/**
 * 网络代理设置：使用帐户中保存的代理参数（域名、端口），没有时清除代理
 */
public class HttpTool {

	public static void setProxySettings() {
		// getAgentParameters: {domain, port, ua key}
		String[] agent = AppManager.getInstance().getAccount().getAgentParameters();
		// Host and port must both be present; otherwise the properties are cleared so an earlier
		// proxy does not linger.
		if (!TextUtils.isEmpty(agent[0]) && !TextUtils.isEmpty(agent[1])) {
			System.setProperty("http.proxyHost", agent[0]);
			System.setProperty("http.proxyPort", agent[1]);
		} else {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
