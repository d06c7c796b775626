package com.soltevel.app;

import com.soltevel.R;

/**
 * 服务器地址（以 "/" 结尾）：系统属性 soltevel.server，未设置时取 R.string.server_domain
 */
public class Server {

	public static String getDomain() {
		String domain = System.getProperty("soltevel.server");
		return domain != null ? domain : AppManager.getInstance().getString(R.string.server_domain);
	}

	/** 聊天图片等文件的地址前缀（以 "/" 结尾）：系统属性 soltevel.files，未设置时取 R.string.file_domain */
	public static String getFileDomain() {
		String domain = System.getProperty("soltevel.files");
		return domain != null ? domain : AppManager.getInstance().getString(R.string.file_domain);
	}
}
