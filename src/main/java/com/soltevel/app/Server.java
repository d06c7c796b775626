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
}
