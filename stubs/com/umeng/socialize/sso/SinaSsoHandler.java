// Stand-in for the UMeng share SDK (com.umeng.socialize.sso.SinaSsoHandler): Sina Weibo SSO.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public static final int REQUEST_CODE = 5659;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
