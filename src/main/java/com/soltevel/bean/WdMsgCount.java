package com.soltevel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某类腕带消息的条数（api_parent_wd_msg_count.do）。JSON 键与 MsgCount 相同：count（缺少时为 0）。
 */
public class WdMsgCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;

	public WdMsgCount(JSONObject jsonObject) throws JSONException {
		this.count = jsonObject.has("count") ? jsonObject.getInt("count") : 0;
	}

	public int getCount() {
		return count;
	}
}
