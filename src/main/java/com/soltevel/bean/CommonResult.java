package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用返回结果（只表示请求成功，不带数据）
 */
public class CommonResult {

	public CommonResult(JSONObject json) throws JSONException {
	}
}
