/*
 * Parses a response envelope: "result" is required, so a missing or non-integer value throws
 * JSONException, while a missing "msg" becomes "".
 */
package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼接口的返回结果：result 为 0 表示成功，msg 为提示信息
 */
public class BaseResult {

	private int result;
	private String msg;

	public BaseResult(JSONObject json) throws JSONException {
		result = json.getInt("result");
		msg = json.optString("msg");
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
