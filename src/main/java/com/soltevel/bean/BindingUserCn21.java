/*
 * Binding record read with optional keys only: a missing ctime gives 0 and a missing userpwd gives
 * "", so absent keys never throw.
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼帐号绑定信息：ctime 绑定时间（秒），userpwd 为 AES 加密后的天翼密码
 */
public class BindingUserCn21 {

	private long ctime;
	private String userpwd;

	public BindingUserCn21(JSONObject json) throws JSONException {
		ctime = json.optLong("ctime");
		userpwd = json.optString("userpwd");
	}

	public long getCtime() {
		return ctime;
	}

	public String getUserpwd() {
		return userpwd;
	}
}
