/*
 * Resolves server base addresses: a JVM system property overrides a string resource read through
 * AppManager's instance.
 */
package com.soltevel.app;

import com.soltevel.R;

/**
 * 服务器地址（以 "/" 结尾）：系统属性 soltevel.server，未设置时取 R.string.server_domain
 */
public class Server {

	public static String getDomain() {
		return setting("soltevel.server", R.string.server_domain);
	}

	/** 聊天图片等文件的地址前缀（以 "/" 结尾）：系统属性 soltevel.files，未设置时取 R.string.file_domain */
	public static String getFileDomain() {
		return setting("soltevel.files", R.string.file_domain);
	}

	/** 地址设置：系统属性优先，未设置时取字符串资源 */
	public static String setting(String property, int resId) {
		String value = System.getProperty(property);
		// Only a null property falls back to the resource; the fallback needs
		// AppManager.getInstance() set, i.e. after the application's onCreate.
		return value != null ? value : AppManager.getInstance().getString(resId);
	}
}
