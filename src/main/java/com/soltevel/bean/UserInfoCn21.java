package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼登录（帐号、IMSI）与注册的返回结果
 */
public class UserInfoCn21 extends BaseResult {

	private String accessToken;

	public UserInfoCn21(JSONObject json) throws JSONException {
		super(json);
		accessToken = json.optString("accessToken");
	}

	public String getAccessToken() {
		return accessToken;
	}
}
